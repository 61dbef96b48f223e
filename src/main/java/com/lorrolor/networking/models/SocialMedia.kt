package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

/**
 * A social medium a station links to: its id, the URL prefix a handle is appended to, and its name.
 */
data class SocialMedia(
    @SerializedName("sm_id")
    val socialMediaId: String = "",
    @SerializedName("prefix")
    val prefix: String = "",
    @SerializedName("sm_type")
    val socialMediaType: String = ""
)
