/*
 * Carries one order's settings: identifiers, workflow, customer, redirect targets and per-channel
 * flags for image capture, OCR and mobile verification. It can be filled from an org.json object,
 * from explicit arguments, or by a mapper that uses the @SerializedName keys on the fields. The
 * JSON constructor takes the longcode as a separate argument and never sets purpose. After
 * construction, only longcode, purpose and the capture and OCR flags have setters.
 */
package de.dallavex.identityvideo.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderData implements Serializable {

    public OrderData() {
    }

    /**
     * Leaves the capture, OCR and mobile fields alone, so imageCaptureVideo and ocrVideo keep
     * their true initializers and the other flags stay false.
     */
    public OrderData(String orderId, String workflow, String ref, String customer, int customerIde, RedirectUrl redirectUrl, String longcode) {
        this.orderId = orderId;
        this.workflow = workflow;
        this.ref = ref;
        this.customer = customer;
        this.customerIde = customerIde;
        this.redirectUrl = redirectUrl;
        this.longcode = longcode;
    }

    /**
     * Keys are read literally, so "customer.ide" is one flat key, not a nested path. The
     * getString, getInt and getJSONObject calls throw JSONException when their key is missing or
     * has the wrong type, and the opt calls fall back to defaults instead.
     */
    public OrderData(JSONObject order, String longcode) throws JSONException {
        this.orderId = order.getString("orderId");
        this.workflow = order.getString("workflow");
        this.ref = order.getString("ref");
        this.customer = order.getString("customer");
        this.customerIde = order.getInt("customer.ide");
        this.redirectUrl = new RedirectUrl(order.getJSONObject("redirecturl"));
        this.imageCaptureEid = order.optBoolean("imageCapture.eid");
        // optBoolean yields false for an absent key, and that overwrites the true initializer. An
        // order without "imageCapture.video" or "ocr.video" therefore turns those features off
        // here, while the other constructors leave them on.
        this.imageCaptureVideo = order.optBoolean("imageCapture.video");
        this.ocrEid = order.optBoolean("ocr.eid");
        this.ocrVideo = order.optBoolean("ocr.video");
        this.longcode = longcode;
        this.verifyMobileNumberEid = order.optBoolean("verifyMobileNumber.eid");
        // optString returns an empty string, not null, when "mobile" is absent.
        this.mobileNumber = order.optString("mobile");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getWorkflow() {
        return workflow;
    }

    public String getRef() {
        return ref;
    }

    public String getCustomer() {
        return customer;
    }

    public int getCustomerIde() {
        return customerIde;
    }

    public RedirectUrl getRedirectUrl() {
        return redirectUrl;
    }

    public String getLongcode() {
        return longcode;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setLongcode(String longcode) {
        this.longcode = longcode;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getImageCaptureEid() {
        return imageCaptureEid;
    }

    /**
     * The field is a primitive, so passing null throws NullPointerException on unboxing.
     */
    public void setImageCaptureEid(Boolean capture) {
        this.imageCaptureEid = capture;
    }

    public Boolean getImageCaptureVideo() {
        return imageCaptureVideo;
    }

    public void setImageCaptureVideo(Boolean capture) {
        this.imageCaptureVideo = capture;
    }

    public boolean isOcrEid() {
        return ocrEid;
    }

    public void setOcrEid(boolean performOCR) {
        this.ocrEid = performOCR;
    }

    public boolean isOcrVideo() {
        return ocrVideo;
    }

    public void setOcrVideo(boolean performOCR) {
        this.ocrVideo = performOCR;
    }

    public boolean getVerifyMobileNumberEid(){return verifyMobileNumberEid;}

    public String getMobileNumber(){return mobileNumber;}
    /******************** Variables ********************/

    // Order object
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("workflow")
    private String workflow;
    @SerializedName("ref")
    private String ref;
    @SerializedName("customer")
    private String customer;
    @SerializedName("customer.ide")
    private int customerIde;
    @SerializedName("redirecturl")
    private RedirectUrl redirectUrl;
    @SerializedName("imageCapture.eid")
    private boolean imageCaptureEid;
    @SerializedName("imageCapture.video")
    private boolean imageCaptureVideo = true;
    @SerializedName("ocr.eid")
    private boolean ocrEid;
    @SerializedName("ocr.video")
    private boolean ocrVideo = true;
    private String longcode;
    /**
     * Filled only through setPurpose; no constructor or annotation sets it.
     */
    private String purpose;
    //Whether the mobile number is verified via eID
    @SerializedName("verifyMobileNumber.eid")
    private boolean verifyMobileNumberEid = false;
    @SerializedName("mobile")
    private String mobileNumber;
}
