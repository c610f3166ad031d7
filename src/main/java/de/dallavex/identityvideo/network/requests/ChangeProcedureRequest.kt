package de.dallavex.identityvideo.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Request body for a procedure change; Gson sends the field as "procedure".
 */
class ChangeProcedureRequest(@SerializedName("procedure") var procedure:String) {
}
