/*
 * The refresh button's label, held once as a RowScope lambda that can be passed directly as a
 * button's content: R.string.refresh in white.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.lorrolor.R

object DashboardErrorScreenParts {
    /**
     * The refresh button's label.
     */
    val refreshButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.refresh), color = Color.White)
    }
}
