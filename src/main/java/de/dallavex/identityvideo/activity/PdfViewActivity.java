/*
 * Picks one of two HTML documents held as string resources from the int extra and renders it with
 * loadData. The toolbar title follows the same choice.
 */
package de.dallavex.identityvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.sdk.ToolbarButton;
import de.dallavex.identityvideo.sdk.databinding.ItmVsdkActivityPdfViewBinding;

/**
 * Shows one legal document: 0 the terms and conditions, 1 the privacy policy.
 */
public class PdfViewActivity extends BaseActivity {

    private static final String KEY_DOCUMENT = "KEY_DOCUMENT";

    public static Intent getIntent(Context context, int document) {
        return new Intent(context, PdfViewActivity.class).putExtra(KEY_DOCUMENT, document);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ItmVsdkActivityPdfViewBinding binding = ItmVsdkActivityPdfViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Any value other than 0 selects the privacy policy, e.g. 1 or 7; a missing extra defaults
        // to 0, the terms.
        boolean terms = getIntent().getIntExtra(KEY_DOCUMENT, 0) == 0;
        setTitle(terms ? R.string.itm_vsdk_welcome_terms : R.string.itm_vsdk_welcome_privacy);
        setMenuButton(R.drawable.itm_vsdk_close, ToolbarButton.RIGHT);
        // The resource string is HTML, so it is passed with an HTML MIME type and UTF-8 encoding.
        binding.pdfview.loadData(getString(terms ? R.string.itm_vsdk_terms_document : R.string.itm_vsdk_privacy_document),
                "text/html; charset=utf-8", "UTF-8");
    }

    @Override
    protected boolean keepScreenOn() {
        return false;
    }
}
