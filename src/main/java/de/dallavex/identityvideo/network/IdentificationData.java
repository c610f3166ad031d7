/*
 * Turns the identifications JSON into a flat holder and carries it between components as a
 * Parcelable. parseIdentificationResponse fills all nine fields from the response; getters read
 * them, and only the hash has a setter. writeToParcel and the Parcel constructor must list the
 * fields in the same order, since Parcel strings are read back by position.
 */
package de.dallavex.identityvideo.network;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The identification as the identifications endpoint returns it: the hash, the video session
 * (p2p_session_id and its tokbox_token), the Pusher app (pusher_key, pusher_cluster,
 * presence_channel), an optional redirect_url_app and an optional network test session.
 */
public class IdentificationData implements Parcelable {

    /**
     * The only field with a setter, so it can change after parsing.
     */
    private String identificationHash;
    private String p2pSessionId;
    private String tokboxToken;
    private String pusherKey;
    private String pusherCluster;
    private String presenceChannel;
    private String redirectUrlApp;
    private String networkTestSessionId;
    private String networkTestToken;

    public IdentificationData() {
    }

    /**
     * identification_hash, p2p_session_id, pusher_key and pusher_cluster are required; the other
     * keys may be missing.
     */
    public static IdentificationData parseIdentificationResponse(JSONObject response) throws JSONException {
        IdentificationData data = new IdentificationData();
        // getString throws JSONException when a required key is absent, which aborts the whole
        // parse; no partial object is returned.
        data.identificationHash = response.getString("identification_hash");
        data.p2pSessionId = response.getString("p2p_session_id");
        data.pusherKey = response.getString("pusher_key");
        data.pusherCluster = response.getString("pusher_cluster");
        // A missing key yields null rather than an empty string, so the getters of these five
        // fields can return null.
        data.tokboxToken = response.optString("tokbox_token", null);
        data.presenceChannel = response.optString("presence_channel", null);
        data.redirectUrlApp = response.optString("redirect_url_app", null);
        data.networkTestSessionId = response.optString("network_test_session_id", null);
        data.networkTestToken = response.optString("network_test_token", null);
        return data;
    }

    public String getIdentificationHash() {
        return identificationHash;
    }

    public void setIdentificationHash(String identificationHash) {
        this.identificationHash = identificationHash;
    }

    public String getP2pSessionId() {
        return p2pSessionId;
    }

    public String getTokboxToken() {
        return tokboxToken;
    }

    public String getPusherKey() {
        return pusherKey;
    }

    public String getPusherCluster() {
        return pusherCluster;
    }

    public String getPresenceChannel() {
        return presenceChannel;
    }

    public String getRedirectUrlApp() {
        return redirectUrlApp;
    }

    public String getNetworkTestSessionId() {
        return networkTestSessionId;
    }

    public String getNetworkTestToken() {
        return networkTestToken;
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. A new field must be
     * added at the same position in both.
     */
    private IdentificationData(Parcel in) {
        identificationHash = in.readString();
        p2pSessionId = in.readString();
        tokboxToken = in.readString();
        pusherKey = in.readString();
        pusherCluster = in.readString();
        presenceChannel = in.readString();
        redirectUrlApp = in.readString();
        networkTestSessionId = in.readString();
        networkTestToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString keep null, so the optional fields survive the round trip as
        // null.
        dest.writeString(identificationHash);
        dest.writeString(p2pSessionId);
        dest.writeString(tokboxToken);
        dest.writeString(pusherKey);
        dest.writeString(pusherCluster);
        dest.writeString(presenceChannel);
        dest.writeString(redirectUrlApp);
        dest.writeString(networkTestSessionId);
        dest.writeString(networkTestToken);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; the system uses it to rebuild instances, including arrays for typed
     * array extras.
     */
    public static final Creator<IdentificationData> CREATOR = new Creator<IdentificationData>() {
        @Override
        public IdentificationData createFromParcel(Parcel in) {
            return new IdentificationData(in);
        }

        @Override
        public IdentificationData[] newArray(int size) {
            return new IdentificationData[size];
        }
    };
}
