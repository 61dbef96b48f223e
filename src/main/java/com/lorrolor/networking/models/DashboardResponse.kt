/*
 * Gson model for the dashboard payload: branding, a slogan, grid option keys with their titles,
 * and optional nested section models. Every parameter has a default, so Kotlin emits a no-arg
 * constructor and keys missing from the JSON keep these defaults.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

/**
 * backgroundUrl is nullable yet defaults to "", so a missing key gives "" while an explicit JSON
 * null gives null.
 */
data class DashboardResponse(
    @SerializedName("client_key")
    val clientKey: String = "",

    @SerializedName("logo")
    val logoUrl: String = "",

    @SerializedName("background")
    val backgroundUrl: String? = "",

    @SerializedName("textColor")
    val textColor: String? = null,

    @SerializedName("slogan")
    val slogan: String = "",

    @SerializedName("options")
    val gridOptions: List<String> = emptyList(),

    @SerializedName("titles")
    val gridTitles: GridTitles? = null,

    @SerializedName("clientPortal")
    val clientPortal: ClientPortal? = null,

    @SerializedName("collectInfo")
    val collectInfo: CollectInfo? = null,

    @SerializedName("schedule")
    val schedule: Schedule? = null,

    @SerializedName("reviews")
    val reviews: Reviews? = null,

    @SerializedName("contact")
    val contact: Contact? = null,
)
