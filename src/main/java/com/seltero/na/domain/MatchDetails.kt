/*
 * Holds one match parsed by Gson. Every field is a nullable String defaulting to null, so absent
 * JSON keys stay null. The dates and activationOffset, as whole minutes, are parsed later by
 * MatchesAdapter.
 */
package com.seltero.na.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MatchDetails(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("matchName")
    var matchName: String? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("matchDesc")
    var matchDesc: String? = null,
    @SerializedName("matchCategory")
    var matchCategory: String? = null,
    @SerializedName("orderingNo")
    var orderingNo: String? = null,
    @SerializedName("startDateTime")
    var startDateTime: String? = null,
    @SerializedName("endDateTime")
    var endDateTime: String? = null,
    @SerializedName("activationOffset")
    var activationOffset: String? = null
) : Serializable
