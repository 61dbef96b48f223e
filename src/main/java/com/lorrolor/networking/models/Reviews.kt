/*
 * Carries review content read from JSON: a header image, body text, a heading, and three link
 * slots, each holding a URL and name pair.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements Serializable so an instance can be passed through Java serialization. Every field is
 * a nullable String that defaults to empty.
 */
data class Reviews(
    @SerializedName("header_image")
    val headerImage: String? = "",
    @SerializedName("body")
    val body: String? = "",
    @SerializedName("sites_heading")
    val sitesHeading: String? = "",
    @SerializedName("site1_url")
    val site1Url: String? = "",
    @SerializedName("site1_name")
    val site1Name: String? = "",
    @SerializedName("site2_url")
    val site2Url: String? = "",
    @SerializedName("site2_name")
    val site2Name: String? = "",
    @SerializedName("site3_url")
    val site3Url: String? = "",
    @SerializedName("site3_name")
    val site3Name: String? = ""
): Serializable
