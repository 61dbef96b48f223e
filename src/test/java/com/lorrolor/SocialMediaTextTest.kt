/*
 * Renders SocialMediaText four times in one column inside AboutActivity. The cases are a known id,
 * an empty handle, a null id and an unknown id. The test checks which labels appear, then taps
 * them. A known medium opens its base URL with the handle added. An unknown one falls back to the
 * bare handle, which no app resolves, so the generic error toast shows.
 */
package com.lorrolor

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import com.lorrolor.networking.models.SocialMedia
import com.lorrolor.radio.ui.SocialMediaText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SocialMediaTextTest {

    /**
     * Ids "1" and "2" are the only ones present, so id "9" has no match.
     */
    private val socialMedia = listOf(SocialMedia("1", "https://www.instagram.com/", "Instagram"),
        SocialMedia("2", "https://www.twitch.tv/", "Twitch"))

    @Test
    fun showsTheMediumAndOpensItsLink() {
        val activity = ComposeScreen.start(AboutActivity::class.java)
        activity.setContent {
            Column {
                SocialMediaText("sampledj", "2", socialMedia)
                SocialMediaText("", "1", socialMedia)
                SocialMediaText("sampledj", null, socialMedia)
                SocialMediaText("lost.handle", "9", socialMedia)
            }
        }
        // Only two labels show: the empty handle and the null id render no text.
        assertEquals(listOf("Twitch", "Unknown social media"), ComposeScreen.texts(activity))

        ComposeScreen.tap(activity, "Twitch")
        // The link is the medium's base URL with the handle added.
        assertEquals(Intent.ACTION_VIEW to "https://www.twitch.tv/sampledj", shadowOf(activity).nextStartedActivity.let { it.action to it.dataString })
        // The bare handle of an unknown id opens in no app: a toast.
        shadowOf(activity.application).checkActivities(true)
        ComposeScreen.tap(activity, "Unknown social media")
        assertEquals(activity.getString(R.string.error_message_generic), ShadowToast.getTextOfLatestToast())
    }
}
