/*
 * Draws one square dashboard tile for a grid item: a black rounded border around a clickable card
 * that shows the item's icon above its title. The caller supplies the click action and may pass a
 * modifier, which is applied before the width, square ratio and border, so those always follow it.
 */
package com.lorrolor.mobiledjdash.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.lorrolor.mobiledjdash.data.DashboardGridItem

/**
 * Used by both the outer border and the card shape, in dp, so their corners match.
 */
private const val CORNER_RADIUS = 8

/**
 * A Card that takes onClick is an experimental Material API, so the opt-in is needed here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DashboardGridTile(
    modifier: Modifier = Modifier,
    gridItem: DashboardGridItem,
    onTileClick: () -> Unit
) {
    // aspectRatio(1f) sets the height equal to the full width the parent gives, which keeps every
    // tile square.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .border(3.dp, Color.Black, RoundedCornerShape(CORNER_RADIUS.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            onClick = onTileClick,
            shape = RoundedCornerShape(CORNER_RADIUS.dp),
            elevation = 4.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives the icon whatever column height is left after the spacers and
                // title, and ContentScale.Fit shrinks the image to fit inside that space without
                // cropping.
                Image(
                    painter = painterResource(id = gridItem.iconRid),
                    contentDescription = gridItem.title,
                    modifier = Modifier
                        .padding(8.dp)
                        .weight(1f),
                    contentScale = ContentScale.Fit,
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The title is cut to one line with an ellipsis, so a long title takes a fixed
                // height and leaves the icon's share unchanged.
                Text(
                    text = gridItem.title,
                    modifier = Modifier,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
