/*
 * Base activity for the identification screens. It provides a one-at-a-time message dialog,
 * monitoring of networks with internet capability, and the cancel flow. onCreate finishes the
 * activity when the orchestrator lacks configuration, session, settings or listener, and fetches
 * the ConnectivityManager used by the register and unregister pair. routeToScreen picks the quit
 * popup for unified ident and otherwise hands off to navigateToScreen. That shows the cancel
 * reason screen in debug mode and the abort popup otherwise. listenForCancel then connects
 * whichever of these attaches to the caller's cancel action.
 */
package de.valvidex.core.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowSDK;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
import de.valvidex.core.ui.emirates.IDnowEmiratesNfcActivity;
import de.valvidex.core.ui.main.AbortPopupFragment;
import de.valvidex.core.ui.main.CancelReasonFragment;
import de.valvidex.core.ui.main.QuitPopupFragment;
import de.valvidex.core.ui.qes.IDnowQesNameConfirmingActivity;
import de.valvidex.core.ui.qes.IDnowQesTermsActivity;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.render.R;

import java.util.function.Consumer;

public abstract class BaseIDnowActivity extends AppCompatActivity {

    /**
     * Last dialog created, kept so that a second message is not stacked while one is showing.
     */
    public AlertDialog messageDialog;

    public ConnectivityManager connectivityManager;

    /**
     * Stays null until assigned; both register and unregister do nothing while it or the manager
     * is null.
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    public void showMessageDialog(String message) {
        // A message that arrives while a dialog is still up is dropped, not queued.
        if (messageDialog == null || !messageDialog.isShowing()) {
            // Skipped while the activity is finishing, because a dialog cannot be shown on a
            // window that is being torn down.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so only the OK button closes it.
                builder.setMessage(message)
                       .setCancelable(false)
                       .setPositiveButton(getResources().getString(R.string.idnow_platform_ok),
                                          new DialogInterface.OnClickListener() {
                                              public void onClick(DialogInterface dialog, int id) {
                                                  dialog.dismiss();
                                              }
                                          });
                messageDialog = builder.create();
                messageDialog.show();
            }
        }
    }

    public void registerNetworkCallback() {
        if (connectivityManager != null && networkCallback != null) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Only networks with the internet capability are reported to networkCallback.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        }
    }

    public void unregisterNetworkCallback() {
        if (connectivityManager != null && networkCallback != null) {
            try {
                // Unregistering a callback that is not registered throws IllegalArgumentException,
                // a RuntimeException; it is swallowed, so calling this twice does no harm.
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * The type checks use the activity argument, while every fragment shown here is attached to
     * this activity.
     */
    public void navigateToScreen(BaseIDnowActivity activity, int rootId) {
        Boolean debugMode = AppConfig2.getInstance().debugMode;
        // A null debugMode counts as off.
        if (debugMode != null && debugMode) {
            // Each of these screens has its own root container, so the cancel reason fragment goes
            // there instead of activity_idnow_root.
            if (activity instanceof IDnowPrivacyActivity) {
                CancelReasonFragment.show(this, R.id.id_list_privacy_root);
            } else if (activity instanceof IDnowQesNameConfirmingActivity) {
                CancelReasonFragment.show(this, R.id.qes_confirm_root);
            } else if (activity instanceof IDnowQesTermsActivity) {
                CancelReasonFragment.show(this, R.id.qes_terms_root);
            } else if (activity instanceof IDnowEmiratesNfcActivity) {
                CancelReasonFragment.show(this, R.id.emirates_nfc_root);
            } else {
                FragmentNavigator.showFragment(this,
                        R.id.activity_idnow_root,
                        CancelReasonFragment.class,
                        null, true, 0, 0);
            }
        } else {
            // Returns early while an abort popup is already visible, so repeated calls do not
            // stack a second one.
            Fragment f = (AbortPopupFragment) getSupportFragmentManager().findFragmentByTag("AbortPopupFragment");
            if (f != null && f.isVisible()) {
                return;
            }
            // A rootId of 0 means no container was given; showAbort is used then, with an empty
            // reason.
            if (rootId != 0) {
                AbortPopupFragment.showWithReason(this, rootId, "");
            } else {
                AbortPopupFragment.showAbort(this, "");
            }
        }
    }

    public void routeToScreen(BaseIDnowActivity activity, int rootId) {
        // Unified ident uses the quit popup, and does nothing if one is already visible.
        if (IDnowSDK.isUnifiedIdent()) {
            Fragment f = (QuitPopupFragment) getSupportFragmentManager().findFragmentByTag("QuitPopupFragment");
            if (f != null && f.isVisible()) {
                return;
            }
            Bundle arguments = new Bundle();
            // The popup receives the container id, 0 included, under root_view.
            arguments.putInt("root_view", rootId);
            // A rootId of 0 falls back to activity_idnow_root as the container.
            if (rootId != 0) {
                FragmentNavigator.showFragment(this,
                        rootId,
                        QuitPopupFragment.class,
                        arguments, true, 0, 0);
            } else {
                FragmentNavigator.showFragment(this,
                        R.id.activity_idnow_root,
                        QuitPopupFragment.class,
                        arguments, true, 0, 0);
            }
        } else {
            navigateToScreen(activity, rootId);
        }
    }

    /**
     * True when any of the three cancel screens is visible; a fragment that exists but is hidden
     * or detached does not count.
     */
    public boolean hasVisibleFragment() {
        Fragment abortPopupFragment = (AbortPopupFragment) getSupportFragmentManager().findFragmentByTag("AbortPopupFragment");
        Fragment quitFragment = (QuitPopupFragment) getSupportFragmentManager().findFragmentByTag("QuitPopupFragment");
        Fragment cancelReasonFragment = CancelReasonFragment.findFragment(this);
        boolean isAbortPopUpVisible = (abortPopupFragment != null && abortPopupFragment.isVisible());
        boolean isQuitFragmentVisible = (quitFragment != null && quitFragment.isVisible());
        boolean isCancelFragmentVisible = (cancelReasonFragment != null && cancelReasonFragment.isVisible());
        return isAbortPopUpVisible || isQuitFragmentVisible || isCancelFragmentVisible;
    }

    /**
     * Wires the abort popup, the quit popup and the cancel reason screen as they attach: what the
     * person confirms there cancels the identification with the reason given.
     */
    public void listenForCancel(Fragment fragment, Consumer<String> cancel) {
        if (fragment instanceof AbortPopupFragment) {
            ((AbortPopupFragment) fragment).listener = (confirmed, reason) -> {
                // The popup is removed whether or not the person confirmed, but cancel runs only
                // on confirmation.
                FragmentNavigator.removeFragmentByClass(this, AbortPopupFragment.class);
                if (confirmed) {
                    cancel.accept(reason);
                }
            };
        } else if (fragment instanceof QuitPopupFragment) {
            ((QuitPopupFragment) fragment).listener = new QuitPopupFragment.QuitPopupListener() {
                @Override
                public void onTryAnotherMethod() {
                    // Choosing another method cancels with this fixed reason code; the popup is
                    // not removed here.
                    cancel.accept("USER_CANCELLATION_TRY_ALTERNATIVE_METHOD");
                }

                @Override
                public void onClose() {
                    // Closing only removes the popup, without cancelling.
                    FragmentNavigator.removeFragmentByClass(BaseIDnowActivity.this, QuitPopupFragment.class);
                }
            };
        } else if (fragment instanceof CancelReasonFragment) {
            ((CancelReasonFragment) fragment).cancelListener = new CancelReasonFragment.CancelListener() {
                @Override
                public void onReasonConfirmed(String code) {
                    cancel.accept(code);
                }

                // Backing out of the reason list does nothing here.
                @Override
                public void onCancelled() {
                }
            };
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Check orchestrator initialization
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        // All four must be non-null to continue.
        boolean readyToContinue = orchestrator.configuration != null && orchestrator.session != null
                                  && IDnowOrchestrator.settings != null && IDnowOrchestrator.listener != null;
        if (!readyToContinue) {
            // finish() does not return early, so super.onCreate still runs below, as Android
            // requires of every onCreate.
            finish();
        }
        super.onCreate(savedInstanceState);
        // Fetched for every activity, even one that is finishing.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

}
