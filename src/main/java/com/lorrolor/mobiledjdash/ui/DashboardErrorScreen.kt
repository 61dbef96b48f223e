/*
 * Shows a full-screen error state: a centred message read from a string resource, then a refresh
 * button below it. The retry logic belongs to the caller through onRefreshClick; this screen only
 * lays out the text and button and tints the button with secColor.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lorrolor.R

/**
 * secColor defaults to dark gray; messageRid must name a string resource, because stringResource
 * resolves it during composition.
 */
@Composable
fun DashboardErrorScreen(
        secColor: Color = Color.DarkGray,
        onRefreshClick: () -> Unit,
        messageRid: Int,
)
{
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Filling the width while centring the text keeps every wrapped line centred.
        Text(
            stringResource(messageRid),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
        // Fixed 20 dp gap between the message and the button.
        Spacer(Modifier.height(20.dp))
        // The minimum size keeps the button at least 150 dp wide and 45 dp tall however short its
        // label is.
        Button(
            onClick = onRefreshClick,
            modifier = Modifier.defaultMinSize(minWidth = 150.dp, minHeight = 45.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = secColor),
            content = DashboardErrorScreenParts.refreshButtonLabel)
    }
}

@Preview(showBackground = true)
@Composable
private fun DashboardErrorScreenPreview()
{
    // Preview uses the load-error message and a refresh callback that does nothing.
    DashboardErrorScreen(
        onRefreshClick = {},
        messageRid = R.string.dj_dashboard_load_error
    )
}
