/*
 * Composable navigation icon: an IconButton that finishes the hosting Activity when tapped,
 * drawing CollectInfoScreenParts.menuIcon as its content.
 */
package com.lorrolor.mobiledjdash.ui

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class CollectInfoNavIcon(private val context: Context) : @Composable () -> Unit
{
    @Composable
    override fun invoke()
    {
        // A new back action is built on each recomposition, bound to the context held here.
        IconButton(
            onClick = CollectInfoBackAction(context),
            content = CollectInfoScreenParts.menuIcon)
    }
}
