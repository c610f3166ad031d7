package de.valvidex.core.util;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/**
 * Requests camera and notification permissions together, so the user sees at most one dialog.
 */
public class CameraPermissions {

  public static void requestCameraAndNotificationPermissions (Activity activity){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // >= 23
      // Runtime permissions exist only from API 23 onward; below that the method does nothing.
      boolean isCameraPermissionNeeded = activity.checkSelfPermission(CAMERA) != PERMISSION_GRANTED;  //only requesting for camera if no camera permission exist
      boolean isNotificationPermissionNeeded = false;
      // POST_NOTIFICATIONS is a runtime permission only from API 33, and notifications that were
      // turned off count as needing the request.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        isNotificationPermissionNeeded = !NotificationManagerCompat.from(activity).areNotificationsEnabled();  //only requesting for notification permission from api 33 when notification permission is not granted

      if(isCameraPermissionNeeded && isNotificationPermissionNeeded){ // Access for Camera and notification not given
        InsightsTracker.recordEvent2("Camera Access Request And Post Notification Request shown");
        // Every branch uses request code 1, so the result handler cannot tell from the code which
        // set was asked for.
        activity.requestPermissions(new String[]{CAMERA, POST_NOTIFICATIONS}, 1);
      }
      // Access for Camera permission not given
      else if(isCameraPermissionNeeded){
        InsightsTracker.recordEvent2("Camera Access Request shown");
        //requesting for only Camera permission
        activity.requestPermissions(new String[]{CAMERA}, 1);
      }
      // Access for Notification is not given
      else if(isNotificationPermissionNeeded){
        InsightsTracker.recordEvent2("Post Notification Request shown");
        //requesting only for Notification Permission
        activity.requestPermissions(new String[]{POST_NOTIFICATIONS}, 1);
      }
    }
  }

}
