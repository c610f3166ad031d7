/*
 * Holds an order as read from JSON: its id, the nested data block of form field descriptors, fail
 * and success redirect strings, and plain fields such as hint, tokens and token expiration. Every
 * field is public, so callers read them directly. rateApp is a Boolean wrapper and stays null when
 * the key is absent. Being Serializable, the whole order, nested Data and RedirectUrl included,
 * can be passed on with Java serialization.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import de.dallavex.auto.modules.Network.Models.DataObjectModels.Data;
import de.dallavex.auto.modules.Network.Models.DataObjectModels.RedirectUrl;

import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class GetOrderResponse implements Serializable {

    @Expose
    public String orderId;

    @Expose
    public Data data;

    @Expose
    public RedirectUrl redirecturl;

    @Expose
    public String hint;

    @Expose
    public String tanCheck;

    @Expose
    public String ref;

    @Expose
    public Boolean rateApp;

    @Expose
    public String subject;

    @Expose
    public String customer;

    @Expose
    public String documents;

    @Expose
    public String token;

    @Expose
    public String idnowToken;

    /**
     * Kept as the raw string from the server; nothing here parses it into a time.
     */
    @Expose
    public String tokenExpiration;

    public void decryptDocInstance() throws KeyException, GeneralSecurityException, GeneralSecurityException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
        new GsonBuilder().create();
    }
}
