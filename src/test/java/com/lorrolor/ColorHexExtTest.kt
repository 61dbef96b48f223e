/*
 * Tests the colour-hex helpers: getColorHex turns a hex string and an optional alpha into a packed
 * ARGB int, and hexToComposeColor, called plainly or as an extension, turns hex into a Compose
 * Color.
 */
package com.lorrolor

import androidx.compose.ui.graphics.Color
import com.lorrolor.util.extenstion.getColorHex
import com.lorrolor.util.extenstion.hexToComposeColor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorHexExtTest {

    @Test
    fun alphaReplacesTheColoursOwn() {
        // The string's own alpha of 80 is dropped and FF is used, and an alpha of 128 gives 0x80.
        assertEquals(0xFFFF0000.toInt(), getColorHex("80FF0000"))
        assertEquals(0x8000FF00.toInt(), getColorHex("00FF00", 128))
    }

    @Test
    fun malformedHexGivesBlack() {
        assertEquals(Color.Red, hexToComposeColor("FF0000"))
        assertEquals(Color.Blue, "0000FF".hexToComposeColor())
        // Text that is not hex, even an empty string, gives black instead of throwing.
        assertEquals(Color.Black, hexToComposeColor("red"))
        assertEquals(Color.Black, "".hexToComposeColor())
    }
}
