/*
 * Builds the help screen from the SDK-wide params, read once in onCreate. Each optional override
 * applies only when its resource id differs from DEFAULT_ID, so unset values leave the layout's
 * own text in place. The toolbar gets a fixed title and a close button on the right.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import de.dallavex.identityvideo.sdk.IdentityVideoParams;
import de.dallavex.identityvideo.sdk.IdentityVideoSDK;
import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.sdk.ToolbarButton;
import de.dallavex.identityvideo.sdk.databinding.ItmVsdkActivityInfoBinding;

/**
 * Help and data protection screen. The params' infoTextFull replaces the intro text and
 * infoCallNumber (a string resource with a phone number) shows a button that dials it.
 */
public class InfoActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, InfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ItmVsdkActivityInfoBinding binding = ItmVsdkActivityInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.itm_vsdk_welcome_navigation_title);
        setMenuButton(R.drawable.itm_vsdk_close, ToolbarButton.RIGHT);

        IdentityVideoParams params = IdentityVideoSDK.getInstance().getParams();
        if (params.getInfoTextFull() != IdentityVideoParams.DEFAULT_ID) {
            binding.infoIntro.setText(params.getInfoTextFull());
        }
        if (params.getInfoCallNumber() != IdentityVideoParams.DEFAULT_ID) {
            // The number is resolved once and captured by the listener, so the dialer gets the
            // same text that tvStart shows. ACTION_DIAL only pre-fills the dialer and needs no
            // call permission.
            String number = getString(params.getInfoCallNumber());
            binding.tvStart.setText(number);
            binding.infoCallButton.setOnClickListener(v ->
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))));
        } else {
            // Without a configured number the button is removed from the layout rather than left
            // without a click handler.
            binding.infoCallButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }
}
