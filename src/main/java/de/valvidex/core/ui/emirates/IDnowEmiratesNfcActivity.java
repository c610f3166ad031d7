/*
 * Runs the chip-reading screen for an Emirates ID card. onCreate prepares the shared toolkit and
 * shows the reading fragment. While NFC is on, onResume routes discovered tags back to this same
 * activity through foreground dispatch, and onPause releases it. Each tag arriving in onNewIntent
 * goes to the toolkit with this activity as callback. cancelReading then sends the toolkit's
 * xmlResult to the server and closes the screen, while back presses and fragment cancellations
 * leave through routeToScreen or the orchestrator's abort.
 */
package de.valvidex.core.ui.emirates;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.dto.StringStateData;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.main.NfcPromptFragment;
import de.valvidex.core.util.EmiratesNfcToolkit;
import de.valvidex.render.R;

/**
 * Reads the Emirates ID card's chip: the card's tag, dispatched to this screen, goes to the
 * Emirates toolkit; its data goes to the server as EMIRATES_NFC_DATA_PROCESS and the session
 * screen takes over again.
 */
public class IDnowEmiratesNfcActivity extends BaseIDnowActivity implements EmiratesNfcToolkit.NfcCallback {

    /**
     * Set when the person went to the NFC settings; reading starts when they are back.
     */
    public boolean pendingStartReading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idnow_activity_emirates_nfc);
        // The toolkit is set up before any tag can arrive, since onNewIntent and cancelReading
        // both use it.
        EmiratesNfcToolkit.getInstance().initToolkit(this);
        FragmentNavigator.showFragment(this, R.id.emirates_nfc_root, ReadingFragment.class, null, true, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter == null) {
            // Without an NFC adapter, no dispatch is set up, so no tag ever reaches onNewIntent.
            return;
        }
        if (!adapter.isEnabled()) {
            // With NFC off, the prompt fragment is shown and dispatch stays off until a later
            // onResume finds NFC enabled.
            FragmentNavigator.showFragment(this, R.id.emirates_nfc_root, NfcPromptFragment.class, null, true, 0, 0);
            return;
        }
        pendingStartReading = false;
        // SINGLE_TOP brings the tag intent back to this running instance through onNewIntent
        // instead of starting a new activity. FLAG_MUTABLE lets the system add the tag extra to
        // the pending intent.
        Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            // Foreground dispatch may only be held while the activity is in front, so every pause
            // releases it.
            adapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            EmiratesNfcToolkit.getInstance().readTag(tag, this);
        }
    }

    public ReadingFragment findReadingFragment() {
        return (ReadingFragment) getSupportFragmentManager().findFragmentByTag("ReadingFragment");
    }

    public void showErrorPopup(String message) {
        showMessageDialog(message);
    }

    /**
     * The card is read: its data goes to the server and the reading ends.
     */
    public void cancelReading() {
        ReadingFragment reading = findReadingFragment();
        if (reading != null) {
            reading.markStep2Complete();
        }
        // The data is read from xmlResult at this moment, so it carries whatever the toolkit last
        // stored there.
        IDnowOrchestrator.getInstance().sendSessionStateData(new StringStateData(SessionState.EMIRATES_NFC_DATA_PROCESS,
                EmiratesNfcToolkit.getInstance().xmlResult));
        finish();
    }

    /**
     * The person stops the reading.
     */
    public void stopReading() {
        routeToScreen(this, R.id.emirates_nfc_root);
    }

    @Override
    public void onBackPressed() {
        stopReading();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each fragment attached here goes to listenForCancel with cancel as the handler, so a
        // cancel from any of them ends the whole flow.
        listenForCancel(fragment, this::cancel);
    }

    private void cancel(String reason) {
        // The abort is sent first, then finishWithResult hands back a CANCELLED result with the
        // same reason.
        IDnowOrchestrator.getInstance().abort(reason);
        IDnowOrchestrator.getInstance().finishWithResult(this, R.id.emirates_nfc_root, reason,
                new IDnowResult(IDnowResult.ResultType.CANCELLED, reason));
    }
}
