/*
 * Gates WaitVideo2Fragment.getDataForStartNetworkTest behind the RECORD_AUDIO permission. The
 * check runs the method at once, shows the fragment's rationale dialog with a PermissionRequest,
 * or asks the system directly. The fragment must forward onRequestPermissionsResult here. The
 * outcome then runs the method or shows the never-ask dialog or the denial dialog. Request code 0
 * marks this request.
 */
package de.dallavex.auto.ui.waits;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("all")
final class WaitVideo2FragmentPermissionsDispatcher {
    private static final String[] PERMISSION_GETDATAFORSTARTNETWORKTEST = new String[] {"android.permission.RECORD_AUDIO"};
    private static final int REQUEST_GETDATAFORSTARTNETWORKTEST = 0;

    private WaitVideo2FragmentPermissionsDispatcher() {
    }

    /**
     * requireActivity throws if the fragment is not attached, so this must be called while it is
     * attached, as from onStart.
     */
    static void getDataForStartNetworkTestWithPermissionCheck(@NonNull final WaitVideo2Fragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_GETDATAFORSTARTNETWORKTEST)) {
            target.getDataForStartNetworkTest();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETDATAFORSTARTNETWORKTEST)) {
                target.showRationaleForCamera(new WaitVideo2FragmentGetDataForStartNetworkTestPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_GETDATAFORSTARTNETWORKTEST, REQUEST_GETDATAFORSTARTNETWORKTEST);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull final WaitVideo2Fragment target, final int requestCode, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETDATAFORSTARTNETWORKTEST:
                // On success the flow continues exactly as if the permission had been held from
                // the start.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getDataForStartNetworkTest();
                } else {
                    // After a refusal, a rationale that is no longer offered is read as a
                    // permanent refusal, which gets the settings dialog; otherwise the plain
                    // denial dialog is shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETDATAFORSTARTNETWORKTEST)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                // Results for other request codes are ignored.
                break;
        }
    }

    /**
     * Handed to the rationale dialog. It holds the fragment weakly so a pending dialog does not
     * keep it in memory, and both actions do nothing once the fragment is gone.
     */
    private static final class WaitVideo2FragmentGetDataForStartNetworkTestPermissionRequest implements PermissionRequest {
        private final WeakReference<WaitVideo2Fragment> weakTarget;

        private WaitVideo2FragmentGetDataForStartNetworkTestPermissionRequest(@NonNull final WaitVideo2Fragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            final WaitVideo2Fragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(WaitVideo2FragmentPermissionsDispatcher.PERMISSION_GETDATAFORSTARTNETWORKTEST, WaitVideo2FragmentPermissionsDispatcher.REQUEST_GETDATAFORSTARTNETWORKTEST);
        }

        @Override
        public void cancel() {
            final WaitVideo2Fragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onPermissionDenied();
        }
    }
}
