package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

/**
 * Status of a response: "0" is success.
 */
data class Status(
    @SerializedName("statusCode")
    val statusCode: String,
    @SerializedName("statusDesc")
    val statusDesc: String?
)
