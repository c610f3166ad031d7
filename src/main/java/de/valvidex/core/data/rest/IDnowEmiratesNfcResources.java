package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Resources of the Emirates ID NFC reader that the server sends: the names of the toolkit's
 * configuration files, each fetched with getEmiratesConfig.
 */
public class IDnowEmiratesNfcResources {

    /**
     * Null when the answer has no "files" key; names only, and getEmiratesConfig fetches the
     * contents.
     */
    @SerializedName("files")
    private List<String> files;

    public List<String> getFiles() {
        return files;
    }
}
