package de.dallavex.identityvideo.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Request body for a procedure change; Gson sends the field as "procedure". The default gives Java
 * callers (the auto SDK) a no-argument constructor.
 */
class ChangeProcedureRequest(@SerializedName("procedure") var procedure:String = "") {
}
