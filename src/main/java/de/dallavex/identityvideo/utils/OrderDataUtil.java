/*
 * Decides whether the OCR and image-capture steps are needed, from the order's flags. A null order
 * or an unknown workflow counts as required. A video call always uses the video flags, whatever
 * the workflow.
 */
package de.dallavex.identityvideo.utils;

import de.dallavex.identityvideo.network.OrderData;

public final class OrderDataUtil {

    public boolean isOcrRequired(OrderData orderData, boolean isVideoCall) {
        if (orderData == null)
            return true;
        if (isVideoCall)
            return orderData.isOcrVideo();
        // The workflow is lowercased before matching, so "OcrEid" or "EIDONLY" choose the eID
        // flag, while "video" chooses the video flag.
        switch (orderData.getWorkflow().toLowerCase()) {
            case "video":
                return orderData.isOcrVideo();
            case "ocreid":
            case "eidonly":
                return orderData.isOcrEid();
            default:
                return true;
        }
    }

    public boolean isImageCaptureRequired(OrderData orderData, boolean isVideoCall) {
        if (orderData == null)
            return true;

        if (isVideoCall)
            return orderData.getImageCaptureVideo();

        String orderWorkflow = orderData.getWorkflow().toLowerCase();
        switch (orderWorkflow) {
            case "video":
                return orderData.getImageCaptureVideo();
            case "ocreid":
            case "eidonly":
                return orderData.getImageCaptureEid();
            default:
                return true;
        }
    }
}
