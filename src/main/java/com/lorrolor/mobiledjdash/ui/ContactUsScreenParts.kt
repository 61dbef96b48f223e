/*
 * Parts of the contact screen: its title, back arrow, ripple theme and map spinner, plus click
 * handlers that each start one activity intent for a contact channel. Email and text use
 * ACTION_SENDTO with mailto: and sms: URIs, and phone opens the dialer with tel:. Websites and
 * social handles open with ACTION_VIEW, each handle appended to a base URL from
 * SocialMediaBaseUrls. Each handler calls startActivity directly, so on a device with no app for
 * the intent, startActivity throws ActivityNotFoundException.
 */
package com.lorrolor.mobiledjdash.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.lorrolor.R
import com.lorrolor.util.SocialMediaBaseUrls

@Composable
fun ContactUsTitle() {
    Text(text = stringResource(id = R.string.contact_us_title), color = Color.White)
}

/**
 * The same back arrow as the reviews screen's: it finishes the screen.
 */
@Composable
fun ContactUsNavigationIcon(context: Context) = ReviewScreenNavigationIcon(context)

/**
 * Press ripples in secColor, with the light-theme colour and alpha rules of the white page.
 */
class ContactUsRippleTheme(private val secColor: Color) : RippleTheme {
    // lightTheme = true makes the ripple colour and alpha follow the light-theme rules whatever
    // the system theme is.
    @Composable
    override fun defaultColor() = RippleTheme.defaultRippleColor(secColor, lightTheme = true)

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(secColor, lightTheme = true)
}

fun onEmailClick(context: Context, email: String) =
    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))

fun onWebsiteClick(context: Context, website: String) =
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(website)))

fun onPhoneClick(context: Context, phoneNum: String) =
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum")))

fun onTextClick(context: Context, textNum: String) =
    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("sms:$textNum")))

/**
 * Addresses go through openMapIntent instead of a fixed URI scheme like the other channels.
 */
fun onAddressClick(context: Context, address: String) = openMapIntent(context, address)

/**
 * Unlike the contact handlers above, the three social handlers take the handle first and the
 * context second; the handle is joined to the base URL with no separator added.
 */
fun onInstagramClick(handle: String, context: Context) =
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SocialMediaBaseUrls.INSTAGRAM_BASE_URL + handle)))

fun onFacebookClick(handle: String, context: Context) =
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SocialMediaBaseUrls.FACEBOOK_BASE_URL + handle)))

fun onTwitterClick(handle: String, context: Context) =
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SocialMediaBaseUrls.TWITTER_BASE_URL + handle)))

/**
 * Spinner in secColor while the map image loads.
 */
@Composable
fun MapLoading(secColor: Color) {
    // Fills all the space it is given and centres the spinner in it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = secColor)
    }
}
