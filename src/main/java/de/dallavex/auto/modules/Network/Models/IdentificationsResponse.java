/*
 * Wraps one network_test_data object, read under that exact field name, holding a session id and a
 * token.
 */
package de.dallavex.auto.modules.Network.Models;

import com.google.gson.annotations.Expose;

import de.dallavex.auto.modules.Network.Models.DataObjectModels.NetworkTestData;

import java.io.Serializable;

public class IdentificationsResponse implements Serializable {
    @Expose
    public NetworkTestData network_test_data;
}
