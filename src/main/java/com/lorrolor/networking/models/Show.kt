package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

/**
 * A radio show: start and end as "HH:mm" Eastern time, and the days it airs.
 */
data class Show(
    @SerializedName("start_time")
    val startTime: String = "",
    @SerializedName("end_time")
    val endTime: String = "",
    @SerializedName("monday")
    val monday: Boolean = false,
    @SerializedName("tuesday")
    val tuesday: Boolean = false,
    @SerializedName("wednesday")
    val wednesday: Boolean = false,
    @SerializedName("thursday")
    val thursday: Boolean = false,
    @SerializedName("friday")
    val friday: Boolean = false,
    @SerializedName("saturday")
    val saturday: Boolean = false,
    @SerializedName("sunday")
    val sunday: Boolean = false
)
