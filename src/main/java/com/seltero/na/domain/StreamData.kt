/*
 * Holds one stream's playback settings, read from JSON by Gson with each property bound to its key
 * by @SerializedName, and is Serializable so it can be written with Java object serialization.
 */
package com.seltero.na.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All properties default to null, so JSON keys that are missing stay null.
 */
data class StreamData(
    @SerializedName("liveUrl")
    var liveUrl: String? = null,
    @SerializedName("displayName")
    var displayName: String? = null,
    @SerializedName("licenseUrl")
    var licenseUrl: String? = null,
    @SerializedName("haveClearKey")
    var haveClearKey: Boolean? = null,
    @SerializedName("playInJWPlayer")
    var playInJWPlayer: Boolean? = null,
    @SerializedName("clearKey")
    var clearKey: String? = null,
    @SerializedName("clearKeyId")
    var clearKeyId: String? = null,
    @SerializedName("drmSchema")
    var drmSchema: String? = null,
    @SerializedName("userAgent")
    var userAgent: String? = null,
    @SerializedName("orderingNo")
    var orderingNo: String? = null,
    @SerializedName("header")
    var header: String? = null
) : Serializable
