/*
 * Displays the URL from the uri argument in a WebView, with a close button that removes this
 * fragment through FragmentNavigator. onCreateView builds the views with the loading overlay
 * hidden. onActivityCreated reads the URI, configures the WebView and records an insights event
 * for some known links. It then loads either the URI itself or, for names ending in .pdf, the
 * bundled pdfviewer.html asset with the URI as its query. LoadingWebViewClient shows the loading
 * overlay and animation while a page loads and hides the overlay when loading finishes.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class WebViewFragment extends Fragment {
    public static String TAG = "WebViewFragment";
    /**
     * Set from the uri argument in onActivityCreated. It must be non-null there, because endsWith
     * and equals are called on it.
     */
    public String uri;
    public WebView webView;
    public ConstraintLayout loadingLayout;
    public LottieAnimationView loadingAnimation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.idnow_fragment_webview, container, false);

        webView = rootView.findViewById(R.id.webview);
        // The client uses loadingLayout and loadingAnimation, assigned below. Its callbacks only
        // fire after the load in onActivityCreated, by which time both are set.
        webView.setWebViewClient(new LoadingWebViewClient());

        loadingLayout = rootView.findViewById(R.id.idnow_loading_layout);
        loadingAnimation = rootView.findViewById(R.id.image_loading);


        // Hidden until onPageStarted shows it.
        loadingLayout.setVisibility(View.GONE);

        // Captured for the close handler, which casts it to IDnowActivity, so the host must be
        // one.
        final Activity hostActivity = getActivity();

        LottieAnimationView closeButton = rootView.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton,
                "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDnowActivity iDnowActivity = ((IDnowActivity) hostActivity);
                FragmentNavigator.removeFragmentByClass(iDnowActivity, WebViewFragment.class);
            }
        });


        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        //noinspection ConstantConditions
        uri = arguments.getString("uri");
        // Clears the back/forward list before the new load.
        webView.clearHistory();

        // Only the bundled PDF viewer page needs file-URL access to fetch the document
        boolean showInPdfViewer = uri.endsWith(".pdf");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // For example, a uri ending in qes_contract.pdf gives true here, so the viewer page loaded
        // from the asset folder may fetch it. Every other URI leaves both flags false.
        settings.setAllowFileAccessFromFileURLs(showInPdfViewer);
        settings.setAllowUniversalAccessFromFileURLs(showInPdfViewer);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);

        // Checks run in order and at most one event is recorded; a URI matching none records
        // nothing. The first two compare against the session's terms and privacy URLs.
        if (uri.equals(CaptureSessionData.getInstance().termsAndConditionsUrl)) {
            InsightsTracker.recordEvent2("Terms and Conditions Link");
        } else if (uri.equals(CaptureSessionData.getInstance().privacyPolicyUrl)) {
            InsightsTracker.recordEvent2("Privacy Policy link");
        } else if (uri.endsWith("qes_contract.pdf")) {
            InsightsTracker.recordEvent2("Signature Contract clicked");
        } else if (uri.endsWith("qes_sign_doc.pdf")) {
            InsightsTracker.recordEvent2("Documents clicked");
        } else if (uri.endsWith("qes_my_data_doc.pdf")) {
            InsightsTracker.recordEvent2("My data clicked");
        }

        // PDF files are shown through the bundled viewer page
        if (showInPdfViewer) {
            webView.loadUrl(new StringBuilder().append("file:///android_asset/pdfviewer.html?").append(uri).toString());
        } else {
            webView.loadUrl(uri);
        }
    }

    /**
     * An inner class, so it can reach the fragment's loading views.
     */
    public class LoadingWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Runs on every page start, and the animation restarts each time.
            loadingLayout.setVisibility(View.VISIBLE);

            LottieAnimations.setAndPlayAnimation(loadingAnimation, "animation_loading.json", R.raw.idnow_animation_loading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
}
