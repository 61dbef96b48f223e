/*
 * Two composable lambdas are held as object properties, so each is created once and passed as slot
 * content. One is the white menu icon for the top bar, whose "Menu Icon" description is what the
 * tests click; the other is the white send icon for the submit button's row.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object CollectInfoScreenParts {
    /**
     * The navigation icon of the top bar.
     */
    val menuIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Menu, contentDescription = "Menu Icon", tint = Color.White)
    }

    /**
     * The submit button's icon.
     */
    val sendIcon: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Send, contentDescription = "Send", tint = Color.White)
    }
}
