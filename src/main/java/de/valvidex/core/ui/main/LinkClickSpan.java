/*
 * Turns a tap on a link in the phrase adapter's text into in-app navigation. The wrapped span's
 * URL is passed under the "uri" argument to a WebViewFragment, which is shown in the root
 * container of the adapter's activity.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.render.R;

public class LinkClickSpan extends ClickableSpan {
    public final PhraseAdapter owner;
    public final URLSpan span;

    public LinkClickSpan(PhraseAdapter owner, URLSpan span) {
        this.owner = owner;
        this.span = span;
    }

    @Override
    public void onClick(@NonNull View widget) {
        String url = span.getURL();
        IDnowActivity activity = owner.activity;
        Bundle args = new Bundle();
        args.putString("uri", url);
        FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, WebViewFragment.class, args, true, 0, 0);
    }
}
