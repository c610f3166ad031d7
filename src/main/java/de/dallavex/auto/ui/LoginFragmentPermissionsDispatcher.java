/*
 * Runs the camera permission flow for LoginFragment's scanner setup.
 * setupScannerWithPermissionCheck starts the scanner when the permission is already held;
 * otherwise it shows the fragment's rationale dialog or asks the system directly. The system's
 * answer comes back through onRequestPermissionsResult, which the fragment forwards here.
 */
package de.dallavex.auto.ui;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginFragmentPermissionsDispatcher {
    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int REQUEST_SETUPSCANNER = 0;

    private static final String[] PERMISSION_SETUPSCANNER = new String[]{"android.permission.CAMERA"};

    private LoginFragmentPermissionsDispatcher() {
    }

    static void setupScannerWithPermissionCheck(LoginFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SETUPSCANNER)) {
            target.setupScanner();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPSCANNER)) {
                target.showRationaleForCamera(new LoginFragmentSetupScannerPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SETUPSCANNER, REQUEST_SETUPSCANNER);
            }
        }
    }

    /**
     * A grant starts the scanner. On a denial with no rationale due, the never-ask dialog points
     * the user to settings; otherwise the plain denial dialog is shown.
     */
    static void onRequestPermissionsResult(LoginFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETUPSCANNER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setupScanner(); } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPSCANNER)) {
                        target.showNeverAskForCamera();
                    } else { target.onPermissionDenied(); }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the rationale dialog; the weak reference lets the fragment be collected while the
     * dialog lives, and both actions do nothing once it has been.
     */
    private static final class LoginFragmentSetupScannerPermissionRequest implements PermissionRequest {
        private final WeakReference<LoginFragment> weakTarget;

        private LoginFragmentSetupScannerPermissionRequest(LoginFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LoginFragment target = this.weakTarget.get();
            if (target == null) return;

            target.requestPermissions(PERMISSION_SETUPSCANNER, REQUEST_SETUPSCANNER);
        }

        @Override
        public void cancel() {
            LoginFragment target = weakTarget.get();
            if (target == null) return;

            target.onPermissionDenied();
        }
    }
}
