/*
 * Runs a request loop. requestPermissions either finishes with RESULT_OK or asks the system;
 * onRequestPermissionsResult either finishes or shows a dialog whose buttons loop back, open the
 * app settings page, or finish. Returning from settings triggers onRestart, which re-enters the
 * loop. The permission array from the intent is the state every check reads, and callers pass the
 * rationale and settings text as plain strings.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.dallavex.identityvideo.sdk.R;

/**
 * Asks for the given permissions and returns RESULT_OK once all are granted. A refusal shows the
 * rationale (asking again) or, when the system will not ask again, the settings text (opening the
 * app settings); giving up returns RESULT_CANCELED.
 */
public class PermissionsActivity extends BaseActivity {

    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    private static final String KEY_RATIONALE = "KEY_RATIONALE";
    private static final String KEY_SETTINGS_TEXT = "KEY_SETTINGS_TEXT";
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Set in onCreate before the first check and read by every allGranted call.
     */
    private String[] permissions;

    public static Intent getIntent(Context context, String[] permissions, String rationale, String settingsText) {
        return new Intent(context, PermissionsActivity.class)
                .putExtra(KEY_PERMISSIONS, permissions)
                .putExtra(KEY_RATIONALE, rationale)
                .putExtra(KEY_SETTINGS_TEXT, settingsText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itm_vsdk_activity_permissions);
        permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        // Skipped when restoring state, so recreation alone does not issue another request.
        if (savedInstanceState == null) {
            requestPermissions();
        }
    }

    @Override
    protected void onRestart() {
        // onRestart also runs after any other stop, e.g. leaving through the home button, so
        // returning that way re-checks and re-asks as well.
        super.onRestart();
        // back from the app settings
        requestPermissions();
    }

    private void requestPermissions() {
        // Checks the current grant state first, so a call made when everything is already granted
        // shows no system dialog.
        if (allGranted()) {
            setResult(RESULT_OK);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array counts as all granted.
     */
    private boolean allGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not consulted; the live state is re-read instead, which also covers
        // grants made elsewhere.
        if (allGranted()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        boolean askAgain = false;
        // This loop uses the parameter array from the result, which shadows the field. The
        // rationale is shown if any one permission still allows asking; only when none does is the
        // settings text used.
        for (String permission : permissions) {
            askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        // Not cancelable, so the user must pick a button. The negative button finishes without
        // setResult, which leaves the default RESULT_CANCELED.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setCancelable(false)
                .setNegativeButton(R.string.itm_vsdk_welcome_internet_connection_not_ok, (d, which) -> finish());
        if (askAgain) {
            dialog.setMessage(getIntent().getStringExtra(KEY_RATIONALE))
                    .setPositiveButton(R.string.itm_vsdk_generic_ok, (d, which) -> requestPermissions());
        } else {
            dialog.setMessage(getIntent().getStringExtra(KEY_SETTINGS_TEXT))
                    .setPositiveButton(R.string.itm_vsdk_welcome_internet_connection_ok, (d, which) ->
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))));
        }
        dialog.show();
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }
}
