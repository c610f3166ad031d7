/*
 * A view contract that supplies a Context and reports errors, either as a message string or as a
 * Throwable.
 */
package de.dallavex.auto.ui.interfaces;

import android.content.Context;

public interface IBaseView {
    public Context getContext();
    void showError(String erSosage);
    void showError(Throwable erSosage);
}
