/*
 * Handles the OCR result screen's cancel control: when the fragment's activity is an
 * IDnowActivity, it records an event and routes to screen 0; for any other activity the click does
 * nothing.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;

public class OcrResultCancelListener implements View.OnClickListener {

    public final OcrResultFragment presenter;

    public OcrResultCancelListener(OcrResultFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (presenter.activity instanceof IDnowActivity) {
            InsightsTracker.recordEvent2("OCR_Result_Cancel button");
            IDnowActivity idnowActivity = (IDnowActivity) presenter.activity;
            idnowActivity.routeToScreen(idnowActivity, 0);
        }
    }

}
