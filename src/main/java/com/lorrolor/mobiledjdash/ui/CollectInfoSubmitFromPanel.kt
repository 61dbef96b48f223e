/*
 * Click handler that passes the user and client credentials to CollectInfoViewModel.submitInfo,
 * then hides the software keyboard.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.lorrolor.mobiledjdash.viewmodel.CollectInfoViewModel

class CollectInfoSubmitFromPanel(
    private val viewModel: CollectInfoViewModel,
    private val userId: String,
    private val userName: String,
    private val clientKey: String,
    private val clientSecret: String,
    private val keyboardController: SoftwareKeyboardController?
) : () -> Unit
{
    override fun invoke()
    {
        // Submission comes first, so the request is made even if no keyboard controller exists.
        viewModel.submitInfo(userId, userName, clientKey, clientSecret)
        // A null controller skips hiding.
        keyboardController?.hide()
    }
}
