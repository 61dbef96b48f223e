/*
 * Renders a scrollable contact screen from optional contact fields, showing one tappable row for
 * each non-null value and passing the shared Context to that row's tap handler. The address
 * section is the only one with extra state. It records its own measured width, works out a map
 * image URL from that pixel width on the IO dispatcher, and loads it with Coil, falling back to a
 * gray box on error or in previews. The order of the let blocks fixes the screen order: body,
 * email, website, phone, text, address with map, then Instagram, Facebook and Twitter.
 */
package com.lorrolor.mobiledjdash.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.lorrolor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every contact parameter is nullable, and a null value removes its whole block, spacer included.
 * An empty string is not null, so it still renders a row.
 */
@Composable
internal fun ContactUsContent(
    paddingValues: PaddingValues,
    body: String?,
    email: String?,
    website: String?,
    phoneNum: String?,
    textNum: String?,
    address: String?,
    instagram: String?,
    facebook: String?,
    twitter: String?,
    context: Context,
    secColor: Color
) {
    // The background comes before the padding, so white also fills the inset area from
    // paddingValues. The verticalScroll comes after both paddings, so the scrolling content stays
    // inside them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(paddingValues)
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Fixed gap above the first element, whichever fields are present.
        Spacer(modifier = Modifier.height(32.dp))

        // The body's 24dp spacer is inside this block, so it disappears together with the body
        // text.
        body?.let {
            Text(
                text = it,
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Each row here passes the context first and the value second to its handler.
        email?.let {
            ClickableText(
                text = it,
                iconId = R.drawable.icon_email,
            ) { onEmailClick(context, it) }
        }

        website?.let {
            ClickableText(
                text = it,
                iconId = R.drawable.icon_home_menu,
            ) { onWebsiteClick(context, it) }
        }

        phoneNum?.let {
            ClickableText(
                text = it,
                iconId = R.drawable.icon_phone,
            ) { onPhoneClick(context, it) }
        }

        textNum?.let {
            ClickableText(
                text = it,
                iconId = R.drawable.icon_message,
            ) { onTextClick(context, it) }
        }

        // Unlike the other rows, the address passes no icon, uses black text and allows up to four
        // lines. Both this text and the map below send a tap to onAddressClick.
        address?.let { address ->
            ClickableText(
                text = address,
                textColor = Color.Black,
                maxLines = 4
            ) {
                onAddressClick(context, address)
            }

            // Map container with touch handling
            var mapWidth by remember { mutableIntStateOf(0) }
            // mapWidth starts at 0 and is only set by onGloballyPositioned after layout, which
            // triggers a recomposition that can then request the map.
            val mapModifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .clickable {
                    onAddressClick(context, address)
                }
                .onGloballyPositioned { coordinates ->
                    mapWidth = coordinates.size.width
                }

            Box(
                modifier = mapModifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Only load the actual map in runtime, not in preview
                if (!LocalInspectionMode.current) {
                    // On the first pass the width is still 0, so nothing is requested. After
                    // layout, a width such as 1080 px passes this check and starts the URL lookup.
                    if (mapWidth > 0) {
                        // The width passed is the Box's measured width in pixels, not dp, so the
                        // map image is sized to the device. The geocoder blocks, so the URL is
                        // worked out off the main thread, once per address and width.
                        val mapUrl by produceState<String?>(null, address, mapWidth) {
                            // produceState restarts this block when address or mapWidth changes,
                            // so a new width, for example after rotation, builds a fresh URL. The
                            // value stays null until the lookup returns.
                            value = withContext(Dispatchers.IO) {
                                // The width is given in pixels, so the requested image matches the
                                // Box at its real device size.
                                generateMapImageUrl(
                                    context = context,
                                    address = address,
                                    widthPx = mapWidth
                                )
                            }
                        }

                        // Load the map image with Coil
                        SubcomposeAsyncImage(
                            model = mapUrl,
                            contentDescription = "map",
                            modifier = Modifier.fillMaxSize(),
                            loading = {
                                MapLoading(secColor)
                            },
                            error = {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(Color.Gray)
                                )
                            }
                        )
                    }
                } else {
                    // Preview placeholder
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Gray)
                    )
                }
            }
            // This spacer belongs to the address block, so no gap is left when there is no
            // address.
            Spacer(modifier = Modifier.height(24.dp))
        }

        // The social handlers take the value first and the context second, which is the reverse of
        // the email, website, phone and text handlers above.
        instagram?.let {
            ClickableText(
                text = it,
                iconId = R.drawable.icon_instagram,
            ) { onInstagramClick(it, context) }
        }

        facebook?.let {
            ClickableText(
                text = it,
                iconId = R.drawable.icon_facebook,
            ) { onFacebookClick(it, context) }
        }

        twitter?.let {
            ClickableText(
                text = it,
                iconId = R.drawable.icon_twitter,
            ) { onTwitterClick(it, context) }
        }
    }
}
