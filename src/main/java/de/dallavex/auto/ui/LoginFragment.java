/*
 * Lets the user supply a code by typing it or by scanning it with the camera, checks it, and hands
 * it to the activity's navigator to load order data. onCreateView inflates the layout, wires the
 * input widgets through setUpView and shows any error passed in the arguments. onStart asks the
 * permission dispatcher to build the scanner; once the camera permission is granted it calls
 * setupScanner, and onStop releases the scanner again. Typed and scanned codes both go through
 * checkCode: a status link is first translated into an order id by a background network call, and
 * any other code must reach 14 characters. The State field records which error styling is shown,
 * so each error setter restyles only once.
 */
package de.dallavex.auto.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;

import de.dallavex.auto.R;
import de.dallavex.auto.modules.Network.AutoServiceProvider;
import de.dallavex.auto.modules.Network.Models.TranslateRequest;
import de.dallavex.auto.modules.Network.Models.TranslateResponse;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;
import de.dallavex.auto.ui.interfaces.INavigatorProvider;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {
    private static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * Action run by both the button and the keyboard's done key; onCreateView sets it to validate
     * the typed code.
     */
    protected Runnable onContinueClick;
    protected TextView titileText;
    protected AppCompatEditText codeEditText;
    protected AppCompatButton okButton;
    View views;
    /**
     * Null whenever no scanner is running: onStop resets it, and onStart treats null as the signal
     * to set one up again.
     */
    private CodeScanner codeScanner = null;
    private CodeScannerView scannerView;
    /**
     * Error dialog from checkError; onScanningDone ignores scans while it is showing.
     */
    private Dialog dialog;
    private static final String ERROR_CODE = "ERROR_CODE";
    protected State currentState;

    /**
     * Stores the code in the arguments bundle, reusing an existing bundle so other arguments
     * survive; checkError reads it when the view is created.
     */
    public void setErrorCode(int errorCode) {
        Bundle bundle = getArguments();
        if (bundle == null) bundle = new Bundle();
        bundle.putInt(ERROR_CODE, errorCode);
        setArguments(bundle);
    }

    /**
     * Returns null only when there are no arguments at all, and -1 when arguments exist without
     * the key, so callers must treat both as no error.
     */
    Integer getErrorCode() {
        return getArguments() == null ? null : getArguments().getInt(ERROR_CODE, -1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.screen_login, container, false);
        setUpView();
        // Validation runs through checkCode, which also navigates when the code passes.
        setOKEvent(() -> {
            String code = getCode();
            checkCode(code);
        });
        Log.d(TAG, "onCreateView: ");
        // Runs after setUpView and before the view is returned, so the error dialog opens over the
        // freshly built screen.
        checkError();
        return views;
    }

    public String getCode() {
        return codeEditText.getText().toString();
    }

    public void setOKEvent(Runnable onContinueClick) { // Событие нажатия на кнопку отправки заявки
        this.onContinueClick = onContinueClick;
    }

    protected void setUpView() {
        views.findViewById(R.id.infoBarcode).setOnClickListener(this::showInfo);
        codeEditText = views.findViewById(R.id.etReference);
        titileText = views.findViewById(R.id.tvReference);
        okButton = views.findViewById(R.id.btnReference);
        okButton.setOnClickListener(v -> {
            if (onContinueClick != null) onContinueClick.run();

        });

        codeEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Done on the keyboard behaves like the button and then hides the keyboard; returning true
        // consumes the action, while any other action is left to default handling.
        codeEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (onContinueClick != null) onContinueClick.run();
                InputMethodManager inputManager = (InputMethodManager) codeEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            return false;
        });

        TextWatcher textWatcher = new TextWatcher() { // слушатель полей ввода (каждый символ)
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The 14-character threshold matches the minimum in checkCode, so the button only
                // looks active once a typed code would pass the length check; it is only restyled,
                // never disabled, so short codes still reach validation.
                if (codeEditText.length() >= 14){ // Код достаточной длины — кнопка активна
                    okButton.setTextColor(codeEditText.getResources().getColor(R.color.autoidColorButtonTextSDK));
                    okButton.setBackgroundResource(R.color.autoidColorButtonSDK);
                } else {
                    okButton.setTextColor(codeEditText.getResources().getColor(R.color.autoidColorButtonSDK));
                    okButton.setBackgroundResource(R.drawable.backrgound_border);
                }
                // Any edit removes the error styling, so a red hint disappears as soon as the user
                // types.
                clearError();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            private Resources getResources() {
                return views.getContext().getResources();
            }
        };
        codeEditText.addTextChangedListener(textWatcher);
        // Starts in NORMAL with default styling before any input arrives.
        clearError();
    }

    /**
     * Resets the field and title to their default colours and hints and sets the state to NORMAL,
     * which lets the next error setter apply its styling again.
     */
    public void clearError() {
        currentState = State.NORMAL;
        codeEditText.setHint(R.string.autoid_et_man);
        codeEditText.setTextColor(codeEditText.getResources().getColor(android.R.color.tab_indicator_text));
        codeEditText.setHintTextColor(codeEditText.getResources().getColor(R.color.autoidDarker_graySDK));
        codeEditText.getBackground().setColorFilter(codeEditText.getResources().getColor(R.color.autoidColorAccentSDK), PorterDuff.Mode.SRC_IN);
        titileText.setTextColor(codeEditText.getResources().getColor(android.R.color.tab_indicator_text));
        titileText.setHint(R.string.autoid_barcode_text);
    }

    /**
     * Builds a one-off info dialog from dialog_info; it is kept in a local, not in the dialog
     * field, so it does not block scanning.
     */
    public void showInfo(View view) {
        View views = View.inflate(view.getContext(), R.layout.dialog_info, null);
        Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(views);
        ((TextView) views.findViewById(R.id.tvDialogInfo)).setText(view.getContext().getString(R.string.autoid_dialog_info_barcode));
        views.findViewById(R.id.btnDialogInfo).setOnClickListener(view1 -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only set up when none is running; the dispatcher checks the camera permission and either
        // calls setupScanner or shows a permission dialog.
        if (codeScanner == null) {
            LoginFragmentPermissionsDispatcher.setupScannerWithPermissionCheck(this);
        }
    }

    @Override
    public void onStop() {
        // Releasing and clearing the scanner on every stop means onStart builds a fresh one on
        // return.
        if (codeScanner != null) {
            Log.d(TAG, "onPause: ");
            codeScanner.releaseResources();
            codeScanner = null;
        }
        super.onStop();
    }

    /**
     * Shows the error dialog when the arguments carry a code other than -1: 409 and 304 each pick
     * their own message, and every other code picks a generic one.
     */
    private void checkError() {
        Integer errorCode = getErrorCode();
        if (errorCode != null && errorCode != -1) {
            View views = View.inflate(getContext(), R.layout.dialog_info, null);
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(views);
            TextView infoText = views.findViewById(R.id.tvDialogInfo);
            if (errorCode == 409) {
                infoText.setText(getString(R.string.autoid_dialog_error_barcode_finished));
            } else if (errorCode == 304) {
                infoText.setText(getString(R.string.autoid_dialog_error_barcode_not_finished));
            } else {
                infoText.setText(getString(R.string.autoid_dialog_error_barcode));
            }
            views.findViewById(R.id.btnDialogInfo).setOnClickListener(view1 -> {
                // Clearing the arguments makes getErrorCode return null, so the dialog does not
                // come back when the view is recreated.
                setArguments(null);
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    /**
     * Delays setup by 500 ms on a handler bound to the calling thread's looper; the checks inside
     * cover the fragment being detached, stopped or already holding a scanner by the time the
     * delay ends.
     */
    public void setupScanner() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                // onStart requests setup again after a stop, so nothing is created while stopped.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
                if ((null != codeScanner)) return;
                Log.d(TAG, "setupScannerWithPermissions:" + Thread.currentThread().getName());
                scannerView = new CodeScannerView(getContext());
                scannerView.setFlashButtonVisible(false);
                scannerView.setAutoFocusButtonVisible(false);
                scannerView.setMaskColor(getResources().getColor(android.R.color.transparent));
                // The scanner view replaces whatever llReference held before and fills it.
                addQRCodeView(scannerView);
                codeScanner = new CodeScanner(getContext(), scannerView);
                // Decoded text goes to onScanningDone, which switches to the UI thread itself.
                codeScanner.setDecodeCallback(result -> onScanningDone(result.getText()));
                codeScanner.setErrorCallback(error -> {
                    // Scanner errors are shown as a toast on the UI thread.
                    getActivity().runOnUiThread(() -> Toast.makeText(LoginFragment.this.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show());
                    return;
                });
                codeScanner.startPreview();
            }
        }, 500);
    }

    /**
     * Removing all children first keeps a single scanner view in the container even when one is
     * added again after a restart.
     */
    public void addQRCodeView(View scannerView) {
        LinearLayout linearLayout = views.findViewById(R.id.llReference);
        linearLayout.removeAllViews();
        linearLayout.addView(scannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * While the error dialog is showing, scans are dropped and the preview restarted; otherwise a
     * code accepted by checkCode leaves the preview alone, and a rejected one restarts it so the
     * next code can be read.
     */
    public void onScanningDone(String code) {
        getActivity().runOnUiThread(() -> {
            Log.d(TAG, "onScanningDone: " + code + Thread.currentThread().getName());
            if (dialog != null && dialog.isShowing()) {
                restartScaning();
                return;
            }
            if (checkCode(code)) return;
            else
                restartScaning();
        });
    }

    /**
     * Returns true when the code was handed on, either navigated directly or sent for translation,
     * and false when it was rejected or the activity cannot navigate. The checks run in order:
     * navigator present, empty, status link, length under 14. A status link is accepted before the
     * length test, so its length never matters.
     */
    public boolean checkCode(String code) { // Проверка на длину ввода
        if (!(getActivity() instanceof INavigatorProvider)) return false;
        
        if (code.isEmpty()) {
            setEmptyError();
            return false;
        }
        if (code.startsWith("https://") && code.contains("identity.tm") && code.contains("/status")) {
            // String.split drops trailing empty strings, so for a code ending in /status/ABC or
            // /status/ABC/ the last element is ABC.
            String[] splitResult = code.split("/");
            String selectId = splitResult[splitResult.length - 1];
            Log.d(TAG, "QR Code looks like a selectID: " + selectId);
            // Returning true leaves the preview paused until handleTranslation restarts it.
            translateSelectId(selectId);
            return true;
        }
        // For example, a 13-character code is rejected here and a 14-character one goes to the
        // navigator.
        if (code.length() < 14) { // Минимальная длина поля ввода
            setShortCodeError();
            return false;
        }
        
        ((INavigatorProvider) getActivity()).getNavigator().openLoadOrderData(code);
        return true;
    }

    public void setShortCodeError() {
        if (currentState == State.SHORT_CODE_ERROR) return;
        // Clearing the text fires the TextWatcher, which calls clearError; doing it first lets the
        // red styling and the SHORT_CODE_ERROR state set below survive that reset.
        codeEditText.setText("");
        codeEditText.setHintTextColor(Color.RED);
        codeEditText.getBackground().setColorFilter(codeEditText.getResources().getColor(R.color.autoidColorErrorTextSDK), PorterDuff.Mode.SRC_IN);
        codeEditText.setTextColor(Color.RED);
        codeEditText.setHint(R.string.autoid_et_too_short);
        titileText.setTextColor(Color.RED);
        currentState = State.SHORT_CODE_ERROR;
    }

    /**
     * Unlike the short-code error, this keeps the text and hint and only recolours them; the early
     * return skips restyling when the state is already EMPTY_ERROR.
     */
    public void setEmptyError() {
        if (currentState == State.EMPTY_ERROR) return;
        codeEditText.setHintTextColor(Color.RED);
        titileText.setTextColor(codeEditText.getResources().getColor(android.R.color.tab_indicator_text));
        codeEditText.getBackground().setColorFilter(codeEditText.getResources().getColor(R.color.autoidColorErrorTextSDK), PorterDuff.Mode.SRC_IN);
        codeEditText.setTextColor(Color.RED);
        currentState = State.EMPTY_ERROR;
        titileText.setTextColor(Color.RED);
    }

    /**
     * Starts the preview only when it is not already running, so repeated calls do not start it
     * twice.
     */
    private void restartScaning() {
        if (!codeScanner.isPreviewActive()) codeScanner.startPreview();
    }

    /**
     * Which error styling is on the field; clearError resets it to NORMAL.
     */
    protected enum State {
        NORMAL, SHORT_CODE_ERROR, EMPTY_ERROR,
    }

    /**
     * Builds the service client and queues the translation request from a new thread; each failure
     * path, whether building the client, the network call or reading the body, ends in
     * handleTranslation(null).
     */
    private void translateSelectId(String selectId) {
        new Thread(() -> {
            try {
                final AutoServiceProvider autoServiceProvider = new AutoServiceProvider(getContext());
            autoServiceProvider.getService().translateSelectID(new TranslateRequest(selectId)).enqueue(new Callback<TranslateResponse>() {
                @Override
                public void onResponse(Call<TranslateResponse> call, Response<TranslateResponse> response) {
                    try {
                        // A missing body throws here and falls to the catch, giving the same
                        // result as a failed call.
                        handleTranslation(response.body().orderId);
                    } catch (Exception ex) {
                        handleTranslation(null);
                    }
                }

                @Override
                public void onFailure(Call<TranslateResponse> call, Throwable t) {
                    handleTranslation(null);
                }
            });} catch (Exception ex) {handleTranslation(null);}
        }).start();
    }

    /**
     * Back on the UI thread, a non-empty order id is opened through the navigator, while a null or
     * empty one shows the short-code error; in both cases the scanner preview is restarted.
     */
    private void handleTranslation(String orderId) {
        getActivity().runOnUiThread(() -> {
                // check orderId
                if (orderId != null && !orderId.isEmpty()) {
                    ((INavigatorProvider)getActivity()).getNavigator().openLoadOrderData(orderId);
                    restartScaning();
                } else {
                    setShortCodeError();
                    if (codeScanner != null) restartScaning();
                }
            });
    }

    /**
     * Shown by the dispatcher when a rationale is due; allow makes the request ask for the
     * permission, and deny routes to onPermissionDenied.
     */
    void showRationaleForCamera(PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.autoid_permission_camera_rationale)
                .setPositiveButton(R.string.autoid_permission_allow, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.autoid_permission_deny, (dialog, button) -> request.cancel())
                .show();
    }

    /**
     * Non-cancelable dialog whose only button opens this app's system settings page, where the
     * camera permission can be granted by hand.
     */
    void showNeverAskForCamera() {
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setMessage(R.string.autoid_permission_camera_neverask)
                .setPositiveButton(R.string.autoid_permission_button_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        settingsIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(settingsIntent);
                    }
                })
                .show();
    }

    /**
     * Non-cancelable dialog; its button reports failure to the result presenter when the activity
     * provides one.
     */
    void onPermissionDenied() {
        final View view = View.inflate(getContext(), R.layout.dialog_info, null);
        final Dialog dialogError = new Dialog(getContext());
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogError.setContentView(view);
        TextView textView = view.findViewById(R.id.tvDialogInfo);
        textView.setText(getString(R.string.autoid_permission_denied_message));
        TextView btnTexView = view.findViewById(R.id.btnDialogInfo);
        btnTexView.setText(getString(R.string.autoid_permission_denied_button));
        btnTexView.setOnClickListener(view1 -> {
            dialogError.dismiss();
            if (getActivity() instanceof IHolderActivityView) {
                ((IHolderActivityView) getActivity()).getResultPresenter().onFail();
            }
        });
        dialogError.setCancelable(false);
        dialogError.show();
    }

    /**
     * Forwards the result so the dispatcher can start the scanner or show a denial dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoginFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
