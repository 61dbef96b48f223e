/*
 * Gson model holding the client portal link, read from the JSON key url.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

data class ClientPortal(
    @SerializedName("url")
    val url: String = ""
)
