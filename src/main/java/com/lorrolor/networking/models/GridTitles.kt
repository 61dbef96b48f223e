/*
 * Gson model of the display titles for the dashboard grid sections; keys such as collectInfo,
 * schedule, reviews and contact match DashboardResponse's section fields. Each title defaults to
 * "", so a missing key reads as an empty title rather than null.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

data class GridTitles(
    @SerializedName("portal")
    val portal: String = "",

    @SerializedName("collectInfo")
    val collectInfo: String = "",

    @SerializedName("schedule")
    val schedule: String = "",

    @SerializedName("photos")
    val photos: String = "",

    @SerializedName("videos")
    val videos: String = "",

    @SerializedName("songRequest")
    val songRequest: String = "",

    @SerializedName("reviews")
    val reviews: String = "",

    @SerializedName("contact")
    val contact: String = "",

    @SerializedName("about")
    val about: String = ""
)
