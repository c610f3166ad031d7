/*
 * Contract for a view that first inflates its layout and then hands back the root View.
 */
package de.dallavex.auto.sdk.interfaces.ui;

import android.view.LayoutInflater;
import android.view.View;

public interface IBaseView {
    void initView(LayoutInflater layoutInflater);
    View getView();
}
