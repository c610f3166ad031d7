/*
 * Wraps the Insights analytics singleton so that every tracking method does nothing unless
 * insightsEnabled is true. An IllegalStateException from the singleton is swallowed, so it never
 * reaches the caller. The event methods also skip null or empty keys. Two pure helpers map a
 * session state to a screen label or a cancel-button label and return an empty string for states
 * without one; an event method given that empty string skips it.
 */
package de.valvidex.core.util;

import android.app.Activity;
import android.text.TextUtils;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.insights.Insights;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class InsightsTracker {
    /**
     * Atomic, so a change made on one thread is seen by calls on any other. It starts false, so
     * tracking is off until something enables it.
     */
    public static AtomicBoolean insightsEnabled = new AtomicBoolean(false);

    public static boolean trackingStarted;

    public static void startInsights(Activity activity) {
        if(insightsEnabled.get()){
            try {
                Insights.sharedInstance().onStart(activity);
            } catch (IllegalStateException e){
                //silent
            }
        }
    }

    public static void recordEvent2(String key) {
        if(insightsEnabled.get()){
            if (!TextUtils.isEmpty(key)) {
                try {
                    Insights.sharedInstance().events().recordEvent(key);
                } catch (IllegalStateException e){
                    //silent
                }
            }
        }
    }

    public static void startEvent2(String key) {
        if(insightsEnabled.get()){
            if (!TextUtils.isEmpty(key)) {
                try {
                    Insights.sharedInstance().events().startEvent(key);
                } catch (IllegalStateException e){
                    //silent
                }
            }
        }
    }

    public static void stopInsights() {
        if(insightsEnabled.get()){
            try {
                Insights.sharedInstance().onStop();
            } catch (IllegalStateException e){
                //silent
            }
        }
    }

    public static void endEvent2(String key) {
        if(insightsEnabled.get()){
            if (!TextUtils.isEmpty(key)) {
                try {
                    Insights.sharedInstance().events().endEvent(key);
                } catch (IllegalStateException e){
                    //silent
                }
            }
        }
    }

    /**
     * Sends a single parameter named message; a null message is still put into the map and passed
     * on.
     */
    public static void recordEventWithMessage(String key, String message) {
        if(insightsEnabled.get()){
            if (!TextUtils.isEmpty(key)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("message", message);
                try {
                    Insights.sharedInstance().events().recordEvent(key, params);
                } catch (IllegalStateException e){
                    //silent
                }
            }
        }
    }

    /**
     * The instruction and document states map to fixed labels regardless of frame number. For the
     * segmentation states, frame 0 gives the capture label and frame 1 the review label. For the
     * security-feature states only frame 3 gives a label. A null or unlisted state yields an empty
     * string.
     */
    public static String getScreenLabel(SessionState sessionState, int faceImageFrameNumber) {
        if (sessionState == null) return "";
        switch (sessionState) {
            case SHOW_FRONT_OCR_INSTRUCTION:
                return "TS_Front OCR instruction Screen";
            case SHOW_BACK_OCR_INSTRUCTION:
                return "TS_Back OCR instruction Screen";
            case SHOW_FRONT_SECURITY_INSTRUCTION:
                return "TS_SF instruction Screen";
            case SHOW_DOCUMENT_INSTRUCTION:
                return "Additional_Document_Instruction screen shown";
            case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE:
                return "TS_Additional_Document screen";
            case DOCUMENT_IMAGE_CONFIRMATION:
                return "TS_Additional_Document_Image Preview  screen";
            case FRONT_SEGMENTATION:
            case BACK_SEGMENTATION:
                if (faceImageFrameNumber == 0) {
                    return "TS_Manual_OCR capture Screen";
                } else if (faceImageFrameNumber == 1) {
                    return "TS_Manual_OCR Image review Screen";
                }
            case FRONT_SECURITY_FEATURE:
            case BACK_SECURITY_FEATURE:
                if (faceImageFrameNumber == 3) {
                    return "TS_Security feature verifying results screen";
                }
            default:
                return "";
        }
    }

    /**
     * Covers only the six instruction and document states; any other state, or null, gives an
     * empty string.
     */
    public static String getCancelLabel(SessionState sessionState) {
        if (sessionState == null) return "";
        switch (sessionState) {
            case SHOW_FRONT_OCR_INSTRUCTION:
                return "Front_ocr_Cancel button";
            case SHOW_BACK_OCR_INSTRUCTION:
                return "Back_ocr_Cancel button";
            case SHOW_FRONT_SECURITY_INSTRUCTION:
                return "SF_Cancel button";
            case SHOW_DOCUMENT_INSTRUCTION:
                return "Additional_Document_Instruction_Cancel button";
            case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE:
                return "Additional_Document_Cancel button";
            case DOCUMENT_IMAGE_CONFIRMATION:
                return "Additional_Document_Image_Preview _Cancel button";
            default:
                return "";
        }
    }
}
