/*
 * Gson model carrying the contact section's body text from the JSON key body.
 */
package com.lorrolor.networking.models

import com.google.gson.annotations.SerializedName

data class Contact(
    @SerializedName("body")
    val body: String = ""
)
