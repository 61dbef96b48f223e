package com.lorrolor.util.async

import com.google.gson.annotations.SerializedName

/**
 * What an API call answers: a status code from [ApiConstants] and its description.
 */
class ApiResponse<T>(
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("statusDescription")
    val statusDescription: String?
)
