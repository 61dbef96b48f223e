/*
 * Renders a social media name as a tappable link. The link appears only when both the handle and
 * the id are non-blank; otherwise nothing is drawn. It looks up the matching SocialMedia entry and
 * joins its prefix with the handle to form the url. It then shows the entry's type in blue 18sp
 * text. A tap starts an ACTION_VIEW intent for that url. getSocialMediaById is a linear search,
 * called twice on each composition.
 */
package com.lorrolor.radio.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.lorrolor.R
import com.lorrolor.networking.models.SocialMedia

@Composable
fun SocialMediaText(socialMediaHandle: String?, smId: String?, socialMediaList: List<SocialMedia>) {
    val context = LocalContext.current
    if (!socialMediaHandle.isNullOrBlank() && !smId.isNullOrBlank()) {
        val url = (socialMediaList.getSocialMediaById(smId)?.prefix ?: "") + socialMediaHandle
        val socialMediaName = socialMediaList.getSocialMediaById(smId)?.socialMediaType ?: "Unknown social media"
        val annotatedText = buildAnnotatedString {
            pushStringAnnotation(tag = socialMediaName, annotation = url)
            withStyle(
                style = SpanStyle(
                    color = Color(0xFF32A7FF),
                    fontSize = 18.sp
                )
            ) {
                append(socialMediaName)
            }
        }
        // The click handler ignores the offset and annotation, so any tap opens the url. A url that
        // no app opens (an unknown id leaves the handle without a scheme) shows a toast instead.
        ClickableText(text = annotatedText, onClick = {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.error_message_generic, Toast.LENGTH_LONG).show()
            }
        })
    }
}

/**
 * Returns the first entry whose socialMediaId equals id, so among duplicates the earliest wins. It
 * returns null when the list is empty or no entry matches.
 */
fun List<SocialMedia>.getSocialMediaById(id: String): SocialMedia? {
    this.forEach {
        if (it.socialMediaId == id) {
            return it
        }
    }
    return null
}
