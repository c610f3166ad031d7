/*
 * Gson model of a video: its short and long codes, URL and the nested network-test block.
 */
package de.dallavex.identityvideo.network.responses

import com.google.gson.annotations.SerializedName

data class Video(@SerializedName("shortcode") val shortcode:String,
            @SerializedName("longcode") val longcode:String,
            @SerializedName("url") val url:String,
            @SerializedName("networkTest") val networkTest:NetworkTest)
