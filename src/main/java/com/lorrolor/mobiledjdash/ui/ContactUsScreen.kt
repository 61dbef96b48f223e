/*
 * Builds a contact screen as a Compose scaffold with a top bar in the primary color and a content
 * area that receives every optional contact field, with ripples tinted by the secondary color.
 * Helpers open a maps search in another activity, draw a tappable text row with an optional icon,
 * and build a static map image URL from a geocoded address. generateMapImageUrl calls
 * getLatitudeAndLongitude synchronously, and that function's callback fills in the URL before it
 * is returned. The composition's context is passed down so these helpers can start activities and
 * create a Geocoder.
 */
package com.lorrolor.mobiledjdash.ui

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale

@Composable
fun ContactUsScreen(
    email: String? = null,
    website: String? = null,
    phoneNum: String? = null,
    textNum: String? = null,
    address: String? = null,
    instagram: String? = null,
    facebook: String? = null,
    twitter: String? = null,
    body: String? = null,
    primaryColor: Color = Color.Black,
    secColor: Color = Color.Black
){
    // Read once during composition and handed to the navigation icon and the content, so plain
    // functions such as openMapIntent can start activities.
    val context = LocalContext.current

    Scaffold(
        // App Bar configuration
        topBar = {
            TopAppBar(
                title = {
                    ContactUsTitle()
                },
                navigationIcon = {
                    // Add back navigation
                    ContactUsNavigationIcon(context)
                },

                // Set the color of the app bar
                backgroundColor = primaryColor,

                )
        }
    ) { paddingValues ->
        CompositionLocalProvider(
                LocalRippleTheme provides ContactUsRippleTheme(secColor)
        ) {
            // Every contact string is passed through unchanged, nulls included.
            ContactUsContent(paddingValues, body, email, website, phoneNum, textNum, address, instagram, facebook, twitter, context, secColor)
        }
    }
}
fun openMapIntent(context: Context, address: String){
    // An empty or whitespace-only address, such as "  ", falls back to the plain maps page instead
    // of a search with an empty query.
    val uri = if (address.isNotBlank()) {
        "https://www.google.com/maps/search/?api=1&query=$address"
    } else {
        "https://www.google.com/maps/"
    }
    // ACTION_VIEW with an https URI lets the system choose a maps app or a browser to show it.
    val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    context.startActivity(mapIntent) // Start activity, so we need the context in the parameters
}
/**
 * The icon and the text share one row, and the spacer under that row separates stacked items; only
 * the TextButton reacts to taps, not the icon.
 */
@Composable
internal fun ClickableText(
    text: String,
    iconId: Int? = null, // Null if there is no icon
    textColor: Color = Color.Blue,
    spacerHeight: Int = 24, // default to spaced out
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Display the icon
            iconId?.let { rid ->
                Image(
                    painterResource(id = rid),
                    contentDescription = "Instagram",
                    modifier = Modifier
                        .size(25.dp),
                    contentScale = ContentScale.FillBounds
                )
                Spacer(modifier = Modifier.width(4.dp)) // space between the icon and the text
            }
            // With the default maxLines of Int.MAX_VALUE the text wraps freely and is only cut off
            // when the caller passes a limit.
            TextButton(onClick = onClick) {
                // Display the text
                Text(
                    text = text,
                    color = textColor,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                    maxLines = maxLines
                )
            }
        }

        // The spacerHeight value is in dp, so 0 leaves no gap before the next item.
        Spacer(modifier = Modifier.height(spacerHeight.dp)) // Space between button items
    }
}

/**
 * Returns a static map URL for an image widthPx wide and 400 tall, at zoom 18 and scale 2; for
 * example, widthPx = 600 gives size=600x400. A geocoded address gets a red marker, and otherwise
 * the map is centered on the URL-encoded address text. The result is null only when geocoding or
 * encoding throws.
 */
fun generateMapImageUrl(context: Context, address: String, widthPx: Int): String? {
    return try {
        var staticMapUrl = ""
        // The callback runs synchronously inside getLatitudeAndLongitude, so staticMapUrl is
        // already set when it is read below. A coordinate of exactly 0.0 on either axis is treated
        // as not found.
        getLatitudeAndLongitude(context,address) { latitude, longitude ->
            staticMapUrl = if (latitude != null && longitude != null && latitude != 0.0 && longitude != 0.0) {
                // The geocode was found
                "http://maps.googleapis.com/maps/api/staticmap?key=YOUR_GOOGLE_MAPS_API_KEY&scale=2" +
                        "&sensor=false&zoom=18&size=$widthPx" + "x400&markers=size:mid|color:red|$latitude,$longitude"
            } else {
                // The geocode was NOT found, return a default url based on the address
                "http://maps.googleapis.com/maps/api/staticmap?key=YOUR_GOOGLE_MAPS_API_KEY&scale=2" +
                        "&sensor=false&zoom=18&size=$widthPx" + "x400&center=${URLEncoder.encode(address, "UTF-8")}"
            }
        }
        staticMapUrl
    } catch (e: Exception) {
        // Any exception, including an IOException from the geocoder, is caught here, so callers
        // only see a null result.
        e.printStackTrace()
        null
    }
}
/**
 * The lookup runs on the calling thread, and an IOException from the geocoder propagates to the
 * caller.
 */
@Throws(IOException::class)
private fun getLatitudeAndLongitude(context: Context, address: String, action: (Double?, Double?) -> Unit) {
    val geocoder = Geocoder(context, Locale.getDefault())
    // At most one match is requested; a null or empty result passes null for both coordinates to
    // the action.
    val addresses: List<Address>? = geocoder.getFromLocationName(address, 1)
    val location = addresses?.firstOrNull()
    action(location?.latitude, location?.longitude) // return both the latitude and longitude of the location
}

@Preview
@Composable
private fun ContactUsPreview(){
    // Only strings are set, so both colors keep their black defaults.
    ContactUsScreen(
        email = "Email@email.com",
        website = "www.somepage.com",
        phoneNum = "123-123-1233",
        textNum = "123-123-1231",
        address = "1234 someplace way Los Angeles, CA 12312",
        instagram = "instagrampage",
        facebook = "facebookpage",
        twitter = "twitterpage",
        body = "Some body text goes here. Test body text but I\'m going to make it long to see what it would look like if it were a paragraph. New sentence so it\'s more realistic in case it were actually a paragraph."
    )
}
