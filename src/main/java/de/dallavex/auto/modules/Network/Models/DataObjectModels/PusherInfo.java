/*
 * Holds the connection settings for a Pusher channel: app id, key, secret, cluster and channel
 * name. Only appId differs from its JSON key, which is app_id.
 */
package de.dallavex.auto.modules.Network.Models.DataObjectModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PusherInfo implements Serializable {

    @Expose
    @SerializedName("app_id")
    public String appId;

    @Expose
    @SerializedName("key")
    public String key;

    @Expose
    @SerializedName("secret")
    public String secret;

    @Expose
    @SerializedName("cluster")
    public String cluster;

    @Expose
    @SerializedName("channel")
    public String channel;

    /**
     * Builds one line listing all five fields in declaration order, each in single quotes; a null
     * field prints as the text null, e.g. appId='null'.
     */
    @Override
    public String toString() {
        return "PusherInfo{" +
                "appId='" + appId + '\'' +
                ", key='" + key + '\'' +
                ", secret='" + secret + '\'' +
                ", cluster='" + cluster + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
