package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * The person's original data for the signing step: the name the ident was ordered for.
 */
public class IDnowOriginalData {

    /**
     * Starts empty. Gson keeps this default when full_name is absent, but sets null for an
     * explicit JSON null.
     */
    @SerializedName("full_name")
    public String fullName = "";
}
