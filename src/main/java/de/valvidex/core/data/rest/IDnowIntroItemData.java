package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the intro screen: its place, title key and animation.
 */
public class IDnowIntroItemData {

    /**
     * 0 when absent, as Gson leaves int fields at their default; the title and animation name are
     * then null.
     */
    @SerializedName("display_order")
    private int displayOrder;

    @SerializedName("title")
    private String title;

    @SerializedName("lottie_name")
    private String lottieName;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getLottieName() {
        return lottieName;
    }
}
