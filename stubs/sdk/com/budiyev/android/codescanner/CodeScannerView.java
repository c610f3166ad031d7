package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the CodeScanner library's preview view (not served): a dark area where the camera
 * preview would show; it draws no frame mask and no flash or focus buttons.
 */
public class CodeScannerView extends FrameLayout {

    public CodeScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * Does nothing here, unlike the library's view.
     */
    public void setFlashButtonVisible(boolean visible) {
    }

    public void setAutoFocusButtonVisible(boolean visible) {
    }

    public void setMaskColor(int color) {
    }
}
