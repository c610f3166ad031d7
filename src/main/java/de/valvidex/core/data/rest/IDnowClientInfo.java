package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

/**
 * The client's settings the server holds for an identification: the company the ident belongs to,
 * whose short name the identification paths carry.
 */
public class IDnowClientInfo {

    /**
     * Null when the answer lacks company_id, as Gson leaves absent fields unset.
     */
    @SerializedName("company_id")
    public String companyId;
}
