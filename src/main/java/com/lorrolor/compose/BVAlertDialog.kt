/*
 * Draws a Material 3 alert dialog only while the caller's showAlertDialog state is true. This
 * function never writes that state, so the caller's onConfirmation or onDismissRequest handler has
 * to set it false to close the dialog.
 */
package com.lorrolor.compose

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The app's message dialog, shown while showAlertDialog is true, with one confirm button.
 */
@Composable
fun BVAlertDialog(
    showAlertDialog: MutableState<Boolean>,
    onConfirmation: () -> Unit,
    onDismissRequest: () -> Unit,
    message: String,
    confirmText: String
) {
    if (showAlertDialog.value) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                TextButton(onClick = onConfirmation) {
                    Text(confirmText)
                }
            },
            text = { Text(message) }
        )
    }
}
