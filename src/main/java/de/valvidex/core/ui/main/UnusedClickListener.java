/*
 * Click listener that ignores its fragment argument and does nothing on click.
 */
package de.valvidex.core.ui.main;

import android.view.View;

public class UnusedClickListener implements View.OnClickListener {

    public UnusedClickListener(OcrResultFragment fragment) {
    }

    @Override
    public void onClick(View view) {
    }
}
