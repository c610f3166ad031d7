/*
 * A host activity contract that hands out a Context, the result presenter and the navigator, and
 * shows or hides the toolbar and drawer.
 */
package de.dallavex.auto.ui.interfaces;

import android.content.Context;

public interface IHolderActivityView {
    IResultPresenter getResultPresenter();
    void showToolBarAndDrawer(boolean show);
    Context getContext();
    INavigator getNavigator();
}
