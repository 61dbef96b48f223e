/*
 * Shows up to ten typed digits in the "(123) 456-7890" layout while the field keeps only the raw
 * digits, and maps cursor offsets both ways between the raw and the shown text.
 */
package com.lorrolor.util.extenstion

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

val phoneNumberTransformation = VisualTransformation { text ->
    val noop = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int = offset
        override fun transformedToOriginal(offset: Int): Int = offset
    }
    // Longer input is shown as typed with identity offsets, because the mapping below only covers
    // ten digits.
    if (text.length > 10) return@VisualTransformation TransformedText(AnnotatedString(text.text), noop)
    val unformattedText = if (text.text.length >= 10) text.text.substring(0..9) else text.text

    var formattedString = ""
    // Empty input gets no "(" and stays empty.
    if (text.length > 0) {
        formattedString += "("
    }
    for (i in unformattedText.indices) {
        formattedString += unformattedText[i]
        // Separators follow the third and sixth digits, so "1234567" shows as "(123) 456-7".
        if (i == 2) {
            formattedString += ") "
        } else if (i == 5) {
            formattedString += "-"
        }
    }
    val phoneNumberOffsetTranslator = try {
        object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                if (offset == 0) return 0

                // Each offset moves past every separator before it, e.g. 2 becomes 3 and 7 becomes
                // 11.
                if (offset <= 2) return offset + 1
                if (offset <= 5) return offset + 3
                return offset + 4
            }

            // The reverse: an offset on or just after an inserted character maps to the digit
            // boundary before it, e.g. 6 (after ") ") to 3.
            override fun transformedToOriginal(offset: Int): Int {
                if (offset <= 1) return 0
                if (offset <= 6) return minOf(offset - 1, 3)
                if (offset <= 10) return minOf(offset - 3, 6)
                return offset - 4
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        noop
    }
    TransformedText(
        AnnotatedString(formattedString),
        phoneNumberOffsetTranslator
    )
}
