/*
 * Title, back arrow, three site buttons with their labels, and the banner's loading and error
 * boxes, all for a screen built around one Reviews object. The site clicks launch ACTION_VIEW
 * intents through an activity-result launcher, which pairs with ReviewsLauncherResult, a callback
 * that ignores the result. Each click reads a different URL field of the same Reviews object. The
 * label functions show an empty text when a site name is null. The back arrow is also the contact
 * screen's.
 */
package com.lorrolor.mobiledjdash.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorrolor.R
import com.lorrolor.networking.models.Reviews

@Composable
fun ReviewScreenTitle() {
    Text(text = stringResource(id = R.string.reviews_title), color = Color.White)
}

/**
 * Back arrow that finishes the screen.
 */
@Composable
fun ReviewScreenNavigationIcon(context: Context) {
    // CollectInfoBackAction(context) is called when the arrow is composed, and the function it
    // returns becomes the click handler.
    IconButton(onClick = CollectInfoBackAction(context)) {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
}

/**
 * The review sites open in another app; their result is ignored.
 */
object ReviewsLauncherResult : (ActivityResult) -> Unit {
    /**
     * Nothing happens when the opened app returns; the object exists only to fill the launcher's
     * callback type as one shared instance.
     */
    override fun invoke(result: ActivityResult) {}
}

/**
 * The three click functions differ only in which URL field of reviews they parse.
 */
fun ReviewsSite1Click(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, reviews: Reviews) =
    launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(reviews.site1Url)))

fun ReviewsSite2Click(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, reviews: Reviews) =
    launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(reviews.site2Url)))

fun ReviewsSite3Click(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, reviews: Reviews) =
    launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(reviews.site3Url)))

@Composable
fun ReviewsSite1Label(reviews: Reviews) = Text(text = reviews.site1Name ?: "")

@Composable
fun ReviewsSite2Label(reviews: Reviews) = Text(text = reviews.site2Name ?: "")

@Composable
fun ReviewsSite3Label(reviews: Reviews) = Text(text = reviews.site3Name ?: "")

/**
 * Spinner in secColor while the banner loads.
 */
@Composable
fun ReviewsBannerLoading(secColor: Color) {
    // Same full width and 150dp height as ReviewsBannerError's box, so the banner's space stays
    // the same while loading and after a failure.
    Box(modifier = Modifier.fillMaxWidth().height(150.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = secColor)
    }
}

/**
 * Grey box in place of a banner that failed to load.
 */
@Composable
fun ReviewsBannerError() {
    Box(modifier = Modifier.fillMaxWidth().height(150.dp).background(Color.Gray))
}
