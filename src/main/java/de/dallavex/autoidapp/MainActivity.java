/*
 * Starts the SDK's main flow when the launcher first opens and writes the status of the returned
 * result into a full-screen TextView.
 */
package de.dallavex.autoidapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.dallavex.auto.sdk.AutoIdSdk;

/**
 * The app's launcher: starts the auto SDK's flow and shows the status of the result it returns.
 */
public class MainActivity extends AppCompatActivity {
    private static final int REQUEST_FLOW = 1;
    private TextView status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        setContentView(status);
        AutoIdSdk.initSdk(getApplication());
        // Only on a fresh start; after a recreation, the flow already started keeps running and
        // reports back through onActivityResult.
        if (savedInstanceState == null) AutoIdSdk.getSdk().getFlowManager().startMainFlow(this, REQUEST_FLOW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FLOW) {
            // A null result clears the text; otherwise its status is shown as a string.
            AutoIdSdk.getSdk().getFlowManager().getDataFromIntent(data, result -> status.setText(result == null ? null : String.valueOf(result.status)));
        }
    }
}
