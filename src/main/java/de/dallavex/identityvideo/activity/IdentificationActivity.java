/*
 * Moves the call through a fixed chain of callbacks, each starting the next. The permission result
 * starts retrieval. The retrieved data starts the presence service and the Pusher connection, and
 * the Pusher subscription starts the video session. The published camera triggers the ready
 * signal, and the ready answer starts the wait timer. The retrieved IdentificationData, the hash
 * and progressState are shared by all later steps. Every way out ends in finishWithResult, which
 * lets only the first one through; onDestroy then cancels the timer and closes every connection.
 */
package de.dallavex.identityvideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import de.dallavex.identityvideo.FlowManagerActivity;
import de.dallavex.identityvideo.PusherManager;
import de.dallavex.identityvideo.TokBoxManager;
import de.dallavex.identityvideo.activity.chat.ChatFragment;
import de.dallavex.identityvideo.activity.chat.ChatMessage;
import de.dallavex.identityvideo.activity.chat.PusherChatManager;
import de.dallavex.identityvideo.activity.identification.IdentificationPresenter;
import de.dallavex.identityvideo.activity.identification.ProgressState;
import de.dallavex.identityvideo.network.IdentificationData;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.IdentificationResult;
import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.sdk.ToolbarButton;
import de.dallavex.identityvideo.sdk.databinding.ItmVsdkActivityIdentificationBinding;
import de.dallavex.identityvideo.services.PusherPresenceChannelService;
import de.dallavex.identityvideo.view.instruction.InstructionStep;

import com.opentok.android.Publisher;
import com.opentok.android.Subscriber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The identification call. After the camera and microphone permissions it retrieves the
 * identification, connects to its Pusher channel, joins the video session and signals ready; the
 * agent's side then leads the call with Pusher events (instruction, tan, summary, result). It
 * returns an IdentificationResult under FlowManagerActivity.IDENTIFICATION_RESULT, and after a
 * result event also the IdentificationData.
 */
public class IdentificationActivity extends BaseActivity implements IdentificationPresenter.IdentificationPresenterCallback,
        PusherManager.PusherListener, TokBoxManager.TokBoxListener, PusherChatManager.PusherChatCallback {
    private static final String TAG = "IdentificationActivity";

    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_RESTART = 2;
    private static final int REQUEST_SUMMARY = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the timeout that was posted.
     */
    private final Runnable connectionTimeout = this::onConnectionTimeout;
    /**
     * Keeps the step shown, the transaction id of a valid TAN and the verification outcome that
     * the final result reads.
     */
    private final ProgressState progressState = new ProgressState();

    private ItmVsdkActivityIdentificationBinding binding;
    private IdentificationPresenter presenter;
    private TokBoxManager tokBoxManager;
    private SummaryFragment summaryFragment;
    private ChatFragment chatFragment;
    private String identificationHash;
    private IdentificationData identificationData;
    /**
     * Zero until the ready answer; onAgentJoined uses that to tell whether a wait can be measured.
     */
    private long readyTime;
    private long waitingTimeMillis;
    /**
     * Set once, by the agent's first video or event, and never reset.
     */
    private boolean agentJoined;

    public static Intent getIntent(Context context, String identificationHash) {
        // The hash is the only extra; onCreate reads it back under the same key.
        return new Intent(context, IdentificationActivity.class).putExtra(FlowManagerActivity.IDENTIFICATION_HASH, identificationHash);
    }

    /**
     * Only the hash is taken; the identification is retrieved again.
     */
    public static Intent getIntent(Context context, IdentificationData identificationData) {
        return getIntent(context, identificationData.getIdentificationHash());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ItmVsdkActivityIdentificationBinding.inflate(getLayoutInflater());
        // Goes through BaseActivity, so the layout sits below the SDK toolbar.
        setContentView(binding.getRoot());
        setTitle(R.string.itm_vsdk_welcome_navigation_title);
        // The close icon's click goes through onRightMenuButtonClicked, which ends the call as
        // canceled by the user.
        setMenuButton(R.drawable.itm_vsdk_close, ToolbarButton.RIGHT);

        identificationHash = getIntent().getStringExtra(FlowManagerActivity.IDENTIFICATION_HASH);
        tokBoxManager = new TokBoxManager(this);
        presenter = new IdentificationPresenter(tokBoxManager, this);
        // The answer comes back in onTanRequestSuccess or onTanRequestFailed.
        binding.tan.setOnTanEnteredListener(tan -> presenter.checkTan(identificationHash, tan));
        summaryFragment = new SummaryFragment();
        chatFragment = new ChatFragment();
        // Committed synchronously so both fragments exist before any Pusher event or chat message
        // uses them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.summaryView, summaryFragment)
                .replace(R.id.chatView, chatFragment)
                .commitNow();
        showProgress(ProgressState.STATE_START);
        binding.instructionBar.setMessage(R.string.itm_vsdk_identification_connecting);

        startActivityForResult(PermissionsActivity.getIntent(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                getString(R.string.itm_vsdk_welcome_permissions_rationale),
                getString(R.string.itm_vsdk_welcome_permissions_settings)), REQUEST_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSIONS) {
            // Any other result, including a closed permissions screen, ends the call as permission
            // denied.
            if (resultCode == RESULT_OK) {
                presenter.retrieveInformation(identificationHash);
            } else {
                finishWithResult(new IdentificationResult(IdentificationResult.RESULT_PERMISSION_DENIED, IdentificationResult.NO_ERRORS), false);
            }
        } else if (requestCode == REQUEST_RESTART) {
            // The restart screen's result code is not read; its return always ends the call as a
            // connection timeout.
            finishWithResult(new IdentificationResult(IdentificationResult.RESULT_CONNECTION_TIMEOUT, IdentificationResult.NO_ERRORS), false);
        }
    }

    private void showProgress(int state) {
        progressState.setState(state);
        // An integer percentage of STATE_VERIFIED, rounded down; STATE_VERIFIED itself fills the
        // bar.
        binding.indicatorProgress.setProgress(state * 100 / ProgressState.STATE_VERIFIED);
    }

    @Override
    public void onInformationRetrieved(IdentificationData data) {
        identificationData = data;
        showProgress(ProgressState.STATE_IDENTIFICATION_RETRIEVED);
        // The presence service gets its own channel and credentials, separate from the private
        // channel that PusherManager opens.
        PusherPresenceChannelService.start(this, data.getPresenceChannel(), data.getP2pSessionId(), data.getPusherKey(), data.getPusherCluster());
        // Must precede the Pusher connection, since PusherManager.connect throws
        // IllegalStateException until init has stored a key.
        PusherManager.getInstance().init(data.getPusherKey(), data.getPusherCluster(), this);
        presenter.connectToPusher(identificationHash);
    }

    @Override
    public void onPusherConnected() {
        showProgress(ProgressState.STATE_CONNECTED_TO_PUSHER);
        if (IdentityVideoSDK.getInstance().getParams().isChatEnabled()) {
            // A chat that fails to connect is only logged, and the call goes on without it.
            startChat();
        }
        // Set before the video connect, because TokBoxManager.connect joins with the token stored
        // here.
        tokBoxManager.setToken(identificationData.getTokboxToken());
        presenter.connectToTokBox(this, UrlConfig.getTokBoxApiKey(), identificationData.getP2pSessionId());
    }

    /**
     * The chat runs on the channel "private-chat-" + p2p session id.
     */
    private void startChat() {
        binding.chatView.setVisibility(View.VISIBLE);
        chatFragment.setP2pSessionId(identificationData.getP2pSessionId());
        PusherChatManager.init(this, identificationData.getPusherKey(), identificationData.getPusherCluster());
        try {
            PusherChatManager.getInstance().connect("private-chat-" + identificationData.getP2pSessionId());
        } catch (Exception e) {
            Log.e(TAG, "Chat connection failed", e);
        }
    }

    @Override
    public void onTokBoxConnected(Publisher publisher) {
        binding.frameCameraOwnPreview.addView(publisher.getView());
        showProgress(ProgressState.STATE_CONNECTED_TO_TOKBOX);
        // Ready is signalled only after the own camera is published.
        presenter.signalReady(identificationHash, identificationData.getP2pSessionId());
    }

    @Override
    public void onSignalReady() {
        showProgress(ProgressState.STATE_READY);
        binding.instructionBar.setMessage(R.string.itm_vsdk_identification_waiting);
        // elapsedRealtime is monotonic, so the measured wait does not jump when the wall clock
        // changes.
        readyTime = SystemClock.elapsedRealtime();
        if (!agentJoined) {
            // Skipped when the agent showed up before the ready answer. The setting is in seconds
            // and is multiplied as a long, so 60 gives a 60000 ms delay.
            handler.postDelayed(connectionTimeout, IdentityVideoSDK.getInstance().getParams().getConnectionTimerTimeout() * 1000L);
        }
    }

    /**
     * The first sign of the agent (video or an event) ends the wait, also one before the ready
     * answer (then no wait is timed).
     */
    private void onAgentJoined() {
        if (!agentJoined) {
            agentJoined = true;
            handler.removeCallbacks(connectionTimeout);
            // Example: ready at 12000 ms and the agent's stream at 30000 ms gives a wait of 18000
            // ms. With no ready answer yet, the wait stays 0.
            if (readyTime != 0) {
                waitingTimeMillis = SystemClock.elapsedRealtime() - readyTime;
            }
        }
    }

    @Override
    public void onAgentStreamReceived(Subscriber subscriber) {
        onAgentJoined();
        // The placeholder views are hidden once the agent's video view takes their place.
        binding.frameCameraAgentLoading.setVisibility(View.GONE);
        binding.frameCameraAgentMessage.setVisibility(View.GONE);
        binding.frameCameraAgentPreview.addView(subscriber.getView());
    }

    private void onConnectionTimeout() {
        // RECONNECT hands over to the restart screen, whose return still finishes the call;
        // otherwise the call ends at once.
        if (IdentityVideoSDK.getInstance().getParams().getTimeoutType() == IdentityVideoParams.TimeoutType.RECONNECT) {
            startActivityForResult(RestartActivity.getIntent(this), REQUEST_RESTART);
        } else {
            finishWithResult(new IdentificationResult(IdentificationResult.RESULT_CONNECTION_TIMEOUT, IdentificationResult.NO_ERRORS), false);
        }
    }

    /**
     * instruction: {"show_dialog_inst_id": id, "msg": [message, details]}; tan: the same, the id
     * optional, and the TAN input opens; summary: {"summary": {key: value}} is shown, without it
     * the summary is fetched; result: {"status": "verified" | "unverified" | "canceled"}.
     */
    @Override
    public void onPusherEvent(String eventName, JSONObject data) {
        // Counts before parsing, so even an unreadable or unknown event ends the wait.
        onAgentJoined();
        try {
            switch (eventName) {
                case PusherManager.EVENT_INSTRUCTION:
                    binding.instructionBar.showInstruction(InstructionStep.parseInstruction(data));
                    break;
                case PusherManager.EVENT_TAN:
                    binding.instructionBar.showInstruction(InstructionStep.parseSecondOrTanInstruction(data));
                    // Clears the TAN input with no error text; a failed check resets it with the
                    // invalid message instead.
                    binding.tan.reset(null);
                    binding.tan.setVisibility(View.VISIBLE);
                    break;
                case PusherManager.EVENT_SUMMARY:
                    binding.summaryView.setVisibility(View.VISIBLE);
                    // Whether the event carries a summary decides between showing it and fetching
                    // it for the hash.
                    summaryFragment.loadSummary(REQUEST_SUMMARY, data, identificationHash, data.has("summary"), false);
                    break;
                case PusherManager.EVENT_RESULT:
                    // A missing status throws JSONException, which is logged and leaves the call
                    // running.
                    onResultEvent(data.getString("status"));
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "Unreadable " + eventName + " event", e);
        }
    }

    private void onResultEvent(String status) {
        // A cancel by the agent finishes without the identification data and without touching the
        // progress bar.
        if ("canceled".equals(status)) {
            finishWithResult(new IdentificationResult(false, progressState.getTransactionId(), waitingTimeMillis,
                    IdentificationResult.RESULT_CANCELED, IdentificationResult.CANCELED_BY_AGENT), false);
            return;
        }
        // Any status other than "verified" counts as unverified. The outcome is then read back
        // from progressState, not from the string.
        showProgress("verified".equals(status) ? ProgressState.STATE_VERIFIED : ProgressState.STATE_UNVERIFIED);
        boolean verified = progressState.getVerificationResult();
        // The only exit that attaches the IdentificationData.
        finishWithResult(new IdentificationResult(verified, progressState.getTransactionId(), waitingTimeMillis,
                verified ? IdentificationResult.RESULT_OK : IdentificationResult.RESULT_FAILED,
                verified ? IdentificationResult.NO_ERRORS : IdentificationResult.FAIL_REASON_UNVERIFIED), true);
    }

    /**
     * Called by SummaryFragment: accepting or rejecting the summary sends the confirmation.
     */
    public void hideSummaryWithResult(int requestCode, int resultCode) {
        binding.summaryView.setVisibility(View.GONE);
        // RESULT_OK sends accept and any other code sends reject; requestCode is not read.
        presenter.sendConfirmation(resultCode == RESULT_OK ? "accept" : "reject", identificationData.getP2pSessionId());
    }

    @Override
    public void onTanRequestSuccess(boolean valid, String transactionId) {
        if (valid) {
            // Kept for every result built after this, including failures and cancels.
            progressState.setTransactionId(transactionId);
            binding.tan.setVisibility(View.GONE);
        } else {
            // An invalid TAN is handled like a failed check: the input resets with the invalid
            // message.
            onTanRequestFailed();
        }
    }

    @Override
    public void onTanRequestFailed() {
        binding.tan.reset(getString(R.string.itm_vsdk_tan_invalid));
    }

    @Override
    public void onSendConfirmationFailed() {
        // A failed confirmation only shows a toast, and the call stays open.
        Toast.makeText(this, R.string.itm_vsdk_generic_error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailure(int errorCode) {
        // Connection failures from the presenter end the call with their code as the fail reason.
        finishWithError(errorCode);
    }

    @Override
    public void onPusherFailure(int errorCode) {
        finishWithError(errorCode);
    }

    @Override
    public void onTokBoxError(String message) {
        // The OpenTok message is dropped here; the result carries only the fixed fail reason.
        finishWithError(IdentificationResult.FAIL_REASON_TOKBOX_ERROR);
    }

    @Override
    public void onPusherChatError(String message, String code, Exception e) {
        Log.e(TAG, "Chat error: " + message, e);
    }

    @Override
    public void onPusherChatChannelAuthenticationFailure(String message, Exception e) {
        Log.e(TAG, "Chat authentication failed: " + message, e);
    }

    @Override
    public void onPusherChatChannelConnected(String channelName) {
        Log.i(TAG, "Chat connected: " + channelName);
    }

    @Override
    public void onChatMessageReceived(ChatMessage chatMessage) {
        // Null messages are ignored.
        if (chatMessage != null) {
            chatFragment.addAgentMessage(chatMessage);
        }
    }

    @Override
    protected void onRightMenuButtonClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so back always finishes through finishWithResult, with the result
        // marked as canceled by the user.
        finishWithResult(new IdentificationResult(false, progressState.getTransactionId(), waitingTimeMillis,
                IdentificationResult.RESULT_CANCELED, IdentificationResult.CANCELED_BY_USER), false);
    }

    private void finishWithError(int errorCode) {
        finishWithResult(new IdentificationResult(false, progressState.getTransactionId(), waitingTimeMillis,
                IdentificationResult.RESULT_ERROR, errorCode), false);
    }

    private void finishWithResult(IdentificationResult result, boolean withData) {
        // The first outcome wins; later ones, such as a failure arriving after a result event, are
        // ignored.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent().putExtra(FlowManagerActivity.IDENTIFICATION_RESULT, result);
        if (withData) {
            intent.putExtra(FlowManagerActivity.IDENTIFICATION_DATA, identificationData);
        }
        // RESULT_OK only for a successful result; every other outcome returns RESULT_CANCELED,
        // with the result still in the extras.
        setResult(result.isSuccessful() ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps it from firing after destruction. PusherManager.disconnect
        // also drops this activity as its listener, so queued events are skipped.
        handler.removeCallbacks(connectionTimeout);
        presenter.destroy();
        tokBoxManager.disconnect();
        PusherManager.getInstance().disconnect();
        // Chat may never have started, so its manager is only disconnected when one exists.
        if (PusherChatManager.getInstance() != null) {
            PusherChatManager.getInstance().disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected boolean keepScreenOn() {
        // The screen stays on for the whole call.
        return true;
    }
}
