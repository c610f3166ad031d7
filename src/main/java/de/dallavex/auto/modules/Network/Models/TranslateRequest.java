/*
 * Carries one select id, written to JSON under the key selectid. The field has no @Expose, so only
 * a Gson that does not filter on that annotation writes it.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TranslateRequest implements Serializable {

    @SerializedName("selectid")
    private String selectId;

    public TranslateRequest(String selectId) {
        this.selectId = selectId;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }
}
