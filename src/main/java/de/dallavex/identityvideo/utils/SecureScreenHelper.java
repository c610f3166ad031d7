/*
 * Hides the activity's top content view while it is paused and shows it again on resume, by
 * observing the given lifecycle.
 */
package de.dallavex.identityvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class SecureScreenHelper implements LifecycleObserver {
    private final ViewGroup viewGroup;

    public SecureScreenHelper(Context context, Lifecycle lifecycle) {
        // The context must be an Activity, or the cast fails.
        Activity activity = (Activity) context;
        View rootView = activity.getWindow().getDecorView().getRootView();
        ViewGroup content = rootView.findViewById(android.R.id.content);
        // The first child of the content frame is the layout set by setContentView; when the frame
        // is empty this is null and both callbacks do nothing.
        viewGroup = (ViewGroup) content.getChildAt(0);
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
        if (viewGroup == null)
            return;
        viewGroup.setVisibility(View.INVISIBLE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume() {
        if (viewGroup == null)
            return;
        viewGroup.setVisibility(View.VISIBLE);
    }
}
