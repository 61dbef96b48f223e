/*
 * Gson model wrapping a body string and, unlike Contact, implementing java.io.Serializable.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CollectInfo(
    @SerializedName("body")
    val body: String = ""
): Serializable
