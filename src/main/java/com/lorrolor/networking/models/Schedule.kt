/*
 * Wraps a single string read from the JSON key url.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

data class Schedule(
    @SerializedName("url")
    val url: String = ""
)
