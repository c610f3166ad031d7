/*
 * Gson model whose single Expose-annotated field receives the pusher details returned by
 * getPusher.
 */
package de.dallavex.auto.modules.Network;

import com.google.gson.annotations.Expose;

import de.dallavex.auto.modules.Network.Models.DataObjectModels.PusherInfo;

public class GetPusherResponse {

    @Expose
    public PusherInfo pusher;
}
