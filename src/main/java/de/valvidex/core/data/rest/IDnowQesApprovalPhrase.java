/*
 * Holds one approval phrase that Gson reads from the "phrase" and "checked" keys. The setter lets
 * the screen mark the phrase approved on the same object after it was read.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * A phrase the signer approves before signing; checked once approved.
 */
public class IDnowQesApprovalPhrase {

    @SerializedName("phrase")
    private String phrase;

    @SerializedName("checked")
    private boolean checked;

    public String getPhrase() {
        return phrase;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
