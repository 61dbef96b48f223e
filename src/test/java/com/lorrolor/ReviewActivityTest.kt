/*
 * Checks the review screen end to end under Robolectric: each test starts ReviewActivity with a
 * Reviews object passed as the "reviews" extra, or with none, then reads the texts on screen and
 * taps entries through the ComposeScreen helpers. The first test also follows the tap on a site to
 * the intent it starts, and then the Back tap.
 */
package com.lorrolor

import android.content.Intent
import com.lorrolor.mobiledjdash.ReviewActivity
import com.lorrolor.networking.models.Reviews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReviewActivityTest {

    /**
     * Passing null still puts a "reviews" extra, so the screen gets no Reviews object and must
     * fall back.
     */
    private fun start(reviews: Reviews?) = ComposeScreen.start(ReviewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ReviewActivity::class.java).putExtra("reviews", reviews))

    @Test
    fun showsTheReviewsAndOpensASite() {
        val activity = start(Reviews(headerImage = "https://www.app-vendor.example/images/reviews_banner.png",
            body = "Read what our couples say.", sitesHeading = "Leave us a review",
            site1Url = "https://reviews.example/sampledj", site1Name = "Review Site",
            site2Url = " ", site2Name = "Blank Site", site3Url = "https://weddings.example/sampledj", site3Name = "Wedding Site"))
        // Texts are read only after "Banner" shows, so the checks don't run before the content is
        // loaded.
        ComposeScreen.waitForText(activity, "Banner")
        val texts = ComposeScreen.texts(activity)
        for (text in listOf("Reviews", "Read what our couples say.", "Leave us a review", "Review Site", "Wedding Site")) {
            // The message holds the whole text list, so a failure shows what was on screen.
            assertTrue("$text in $texts", texts.contains(text))
        }
        assertFalse(texts.contains("Blank Site"))

        val intent = ComposeScreen.open(activity, "Wedding Site")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://weddings.example/sampledj", intent.dataString)

        ComposeScreen.click(activity, "Back")
        // After the Back tap the activity must be finishing, not just hidden.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutReviewsSaysSo() {
        val activity = start(null)
        assertTrue(ComposeScreen.texts(activity).contains("No reviews available."))
    }
}
