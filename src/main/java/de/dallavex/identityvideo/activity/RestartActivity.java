/*
 * Shows a screen with one restart button. Pressing it or the back key calls goBackLoginToPage,
 * which ends the activity with RESULT_CANCELED and no data. It also answers false to
 * BaseActivity's keepScreenOn hook.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.dallavex.identityvideo.sdk.R;

public class RestartActivity extends BaseActivity {

    /**
     * Builds the explicit Intent that callers use to start this screen.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, RestartActivity.class);
    }

    private Button btRestart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.itm_vsdk_activity_restart);

        btRestart = findViewById(R.id.btRestart);
        btRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestartActivity.this.goBackLoginToPage();
            }
        });
    }

    /**
     * Sets the result before finish(), so the launching activity receives RESULT_CANCELED.
     */
    private void goBackLoginToPage() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back takes the same exit as the button.
        goBackLoginToPage();
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }
}
