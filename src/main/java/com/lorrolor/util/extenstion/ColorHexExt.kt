package com.lorrolor.util.extenstion

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Converts a hex color string (without alpha) to an Android Color Int.
 * @param colorCode The hex color string (e.g., "RRGGBB").
 * @param alpha The alpha value (0-255). Defaults to 255 (fully opaque).
 * @return The Android Color Int.
 */
fun getColorHex(colorCode: String, alpha: Int = 255): Int {
    // Color.parseColor throws IllegalArgumentException on an unknown string; alpha replaces any
    // alpha already in colorCode, so "80FF0000" still comes out fully opaque by default.
    return ColorUtils.setAlphaComponent(Color.parseColor("#$colorCode"), alpha)
}

/**
 * Converts a hex color string (without alpha) to a Compose Color.
 * @param hexColor The hex color string (e.g., "RRGGBB").
 * @return The Compose Color. Returns Black in case of error.
 */
fun hexToComposeColor(hexColor: String): ComposeColor {
    // A malformed or empty hex yields opaque black instead of an exception.
    return try {
        // Parse the hex string without "#", add "#" for Color.parseColor
        ComposeColor(Color.parseColor("#$hexColor"))
    } catch (e: Exception) {
        e.printStackTrace()
        ComposeColor.Black // Fallback to black on error
    }
}

/**
 * Same as [hexToComposeColor], for a hex color string receiver.
 */
@JvmName("hexStringToComposeColor")
fun String.hexToComposeColor(): ComposeColor = hexToComposeColor(this)
