/*
 * Composable toolbar action: a TextButton showing CollectInfoScreenParts.sendIcon whose click
 * submits the stored user and client values through CollectInfoSubmitAction. The six constructor
 * values are handed through unchanged, so the button and the action always submit the same data.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.lorrolor.mobiledjdash.viewmodel.CollectInfoViewModel

class CollectInfoSubmitButton(
    private val viewModel: CollectInfoViewModel,
    private val userId: String,
    private val userName: String,
    private val clientKey: String,
    private val clientSecret: String,
    private val keyboardController: SoftwareKeyboardController?
) : @Composable RowScope.() -> Unit
{
    @Composable
    override fun invoke(rowScope: RowScope)
    {
        // A fresh submit action is built on each recomposition, so tapping calls submitInfo and
        // then hides the keyboard.
        TextButton(
            onClick = CollectInfoSubmitAction(
                viewModel,
                userId, 
                userName, 
                clientKey, 
                clientSecret, 
                keyboardController
            ),
            content = CollectInfoScreenParts.sendIcon)
    }
}
