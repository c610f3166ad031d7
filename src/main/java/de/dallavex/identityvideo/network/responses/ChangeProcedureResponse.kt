/*
 * Gson model of the procedure-change reply, which wraps the returned video.
 */
package de.dallavex.identityvideo.network.responses

import com.google.gson.annotations.SerializedName

data class ChangeProcedureResponse(@SerializedName("video") val video: Video)
