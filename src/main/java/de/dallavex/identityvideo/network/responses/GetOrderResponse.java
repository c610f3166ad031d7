/*
 * Deserialized order payload: a token with its expiration, order identifiers, several plain text
 * fields, a rateApp flag and a nested CustomerDataResponse under data. Every field is exposed and
 * read or replaced through its own getter and setter pair. All fields are reference types, so any
 * key missing from the JSON leaves its field null, rateApp included.
 */
package de.dallavex.identityvideo.network.responses;

import com.google.gson.annotations.Expose;

import de.dallavex.identityvideo.network.responses.cutomer_data.CustomerDataResponse;

public class GetOrderResponse {

    @Expose
    private String token;
    /**
     * Kept as the raw string, and no date parsing happens here.
     */
    @Expose
    private String tokenExpiration;
    @Expose
    private String orderId;
    @Expose
    private String ref;
    @Expose
    private String customer;
    @Expose
    private String hint;
    @Expose
    private String subject;
    @Expose
    private String tanCheck;
    /**
     * Arrives as one string rather than a list.
     */
    @Expose
    private String documents;
    /**
     * Boxed Boolean, so unboxing it without a null check throws when the key was absent.
     */
    @Expose
    private Boolean rateApp;
    /**
     * Nested per-field customer data, where each entry carries its own value, label, required flag
     * and type.
     */
    @Expose
    private CustomerDataResponse data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenExpiration() {
        return tokenExpiration;
    }

    public void setTokenExpiration(String tokenExpiration) {
        this.tokenExpiration = tokenExpiration;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTanCheck() {
        return tanCheck;
    }

    public void setTanCheck(String tanCheck) {
        this.tanCheck = tanCheck;
    }

    public String getDocuments() {
        return documents;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public CustomerDataResponse getData() {
        return data;
    }

    public void setData(CustomerDataResponse data) {
        this.data = data;
    }

    public Boolean getRateApp() {
        return rateApp;
    }

    public void setRateApp(Boolean rateApp) {
        this.rateApp = rateApp;
    }
}
