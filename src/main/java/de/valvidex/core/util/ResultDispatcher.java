/*
 * Opens a URL in the app that handles ACTION_VIEW for it; a null activity or a blank URL does
 * nothing.
 */
package de.valvidex.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link (terms, privacy policy, the result page) in the browser.
 */
public class ResultDispatcher {

    public static void openLink(Activity activity, String url) {
        if (activity == null || EmptyChecks.isBlank(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app can open the link, the URL is recorded as an event instead of the call
            // crashing.
            InsightsTracker.recordEventWithMessage("No browser for link", url);
        }
    }
}
