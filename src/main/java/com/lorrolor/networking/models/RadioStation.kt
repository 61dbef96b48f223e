/*
 * Holds one radio station read from JSON by Gson. @SerializedName binds each property to its key,
 * so Kotlin names such as streamUrl or radioImageUrl can differ from the keys streamurl and
 * radio_image.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Only the first four properties are non-null. shows has no default value, so Kotlin callers must
 * always pass it explicitly, even if only as null.
 */
data class RadioStation(
    @SerializedName("rid")
    val rid: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("streamurl")
    val streamUrl: String = "",
    @SerializedName("radio_image")
    val radioImageUrl: String = "",
    @SerializedName("genreid")
    val genreId: String? = "",
    @SerializedName("slogan")
    val slogan: String? = "",
    @SerializedName("desc")
    val desc: String? = "",
    @SerializedName("phone")
    val phoneNumber: String? = "",
    @SerializedName("sm1_id")
    val sm1Id: String? = "",
    @SerializedName("sm1")
    val sm1: String? = "",
    @SerializedName("sm2_id")
    val sm2Id: String? = "",
    @SerializedName("sm2")
    val sm2: String? = "",
    @SerializedName("sm3_id")
    val sm3Id: String? = "",
    @SerializedName("sm3")
    val sm3: String? = "",
    @SerializedName("timezone")
    val timezone: String? = "",
    @SerializedName("shows")
    val shows: List<Show>?

)
