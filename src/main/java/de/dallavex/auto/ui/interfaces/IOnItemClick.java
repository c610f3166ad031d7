/*
 * A click callback that receives the clicked View and the model item behind it.
 */
package de.dallavex.auto.ui.interfaces;

import android.view.View;

public interface IOnItemClick<Model> {
    void onClick(View view, Model item);
}
