/*
 * Contract for the host screen's view: FragmentHolderActivity toggles its navigation bar, title
 * and back button, and asks it first whether a back press was handled.
 */
package de.dallavex.auto.sdk.interfaces.ui;

import androidx.annotation.StringRes;

public interface IFragmentHolderActivityView extends IBaseView {
    boolean onBackPressClick();
    int getContainerId();
    void showButtonBack(boolean showButton);
    void setOnBackListener(Runnable action);
    void showNavigation(boolean showNavigation);
    void showNavigation(boolean showNavigation, @StringRes int title);
}
