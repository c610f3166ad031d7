/*
 * Holds resource data that Gson reads from JSON through the @SerializedName keys: customization
 * strings, messages, intro items, animations, font names, licence and reader maps, recording
 * settings, versions, Emirates NFC resources and cancel reasons grouped by key. Objects can also
 * be built directly through the constructor, which takes the customization strings as a plain map.
 * The class has no setters, so a field can only be set by Gson or by the constructor.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IDnowResources {

    @SerializedName("customizations")
    private IDnowCustomizations customizations;

    @SerializedName("messages")
    private Map<String, String> messages;

    @SerializedName("intro_screen")
    private ArrayList<IDnowIntroItemData> introItemDatas;

    @SerializedName("animations")
    private Map<String, String> animations;

    @SerializedName("fonts")
    private List<String> fonts;

    @SerializedName("ft_license")
    private Map<String, String> facetecLicense;

    @SerializedName("readid")
    private Map<String, String> readidNfc;

    @SerializedName("recording")
    private IDnowRecording recording;

    @SerializedName("versions")
    private Map<String, String> versions;

    @SerializedName("emiratesnfc")
    private IDnowEmiratesNfcResources emiratesNfcResources;

    /**
     * The reasons a person can give for cancelling, by group (common, ocr, otp ...).
     */
    @SerializedName("cancel_reasons")
    private Map<String, ArrayList<IDnowCancelReason>> cancelReasons;

    /**
     * Builds a new IDnowCustomizations from the first map instead of taking one ready-made. The
     * Emirates NFC resources and cancel reasons have no parameter, so they stay null when the
     * object is built this way.
     */
    public IDnowResources(Map<String, String> map, Map<String, String> messages, ArrayList<IDnowIntroItemData> introItemDatas, Map<String, String> animations,  List<String> fonts, Map<String, String> facetecLicense, Map<String, String> readidNfc, Map<String, String> versions, IDnowRecording recording) {
        customizations = new IDnowCustomizations();
        customizations.setStringMap(map);
        this.messages = messages;
        this.introItemDatas = introItemDatas;
        this.animations = animations;
        this.fonts = fonts;
        this.facetecLicense = facetecLicense;
        this.readidNfc = readidNfc;
        this.recording = recording;
        this.versions = versions;
    }

    public Map<String, String> getAnimations() {
        return animations;
    }

    public IDnowCustomizations getCustomizations() {
        return customizations;
    }

    public IDnowEmiratesNfcResources getEmiratesNfcResources() {
        return emiratesNfcResources;
    }

    public Map<String, String> getFacetecLicense() {
        return facetecLicense;
    }

    public List<String> getFonts() {
        return fonts;
    }

    public ArrayList<IDnowIntroItemData> getIntroItemDatas() {
        return introItemDatas;
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public Map<String, String> getReadidNfc() {
        return readidNfc;
    }

    public IDnowRecording getRecording() {
        return recording;
    }

    /**
     * Returns null when the JSON had no "cancel_reasons" key or the object came from the
     * constructor.
     */
    public Map<String, ArrayList<IDnowCancelReason>> getCancelReasons() {
        return cancelReasons;
    }

    public Map<String, String> getVersions() {
        return versions;
    }
}
