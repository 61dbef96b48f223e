/*
 * Tests the dashboard tab of MainActivity against the server's response. launcher sets the network
 * state before starting the activity. waitForDashboard polls the activity-scoped
 * MobileDjDashViewModel until its state is Dashboard. The tests cover the tile texts and the
 * blurred background, the progress indicator during a refetch, and the offline and failure error
 * screens with Refresh. They also check the intent each tile starts, and the toast shown when no
 * activity can handle it.
 */
package com.lorrolor

import android.content.Intent
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.view.View
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.lifecycle.ViewModelProvider
import com.lorrolor.mobiledjdash.CollectInfoActivity
import com.lorrolor.mobiledjdash.ContactUsActivity
import com.lorrolor.mobiledjdash.ReviewActivity
import com.lorrolor.mobiledjdash.ui.MobileDjDashHomeScreen
import com.lorrolor.mobiledjdash.viewmodel.MobileDjDashViewModel
import com.lorrolor.mobiledjdash.viewmodel.MobileDjDashViewModel.MobileDjDashState
import com.lorrolor.networking.models.CollectInfo
import com.lorrolor.networking.models.Reviews
import com.lorrolor.sr.SongRequestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class MobileDjDashFragmentTest {

    /**
     * Connectivity is set before start because the offline error is checked straight after start,
     * with no wait.
     */
    private fun launcher(online: Boolean): MainActivity {
        ComposeScreen.setOnline(online)
        return ComposeScreen.start(MainActivity::class.java)
    }

    /**
     * The provider is scoped to the activity, so repeated calls return the same ViewModel instance
     * for it.
     */
    private fun viewModel(activity: MainActivity) = ViewModelProvider(activity)[MobileDjDashViewModel::class.java]

    private fun waitForDashboard(activity: MainActivity): MobileDjDashState.Dashboard {
        // Polls the state and idles the main looper between reads, for 20 s at most.
        ComposeScreen.waitFor { viewModel(activity).mobileDjDashState.value is MobileDjDashState.Dashboard }
        return viewModel(activity).mobileDjDashState.value as MobileDjDashState.Dashboard
    }

    @Test
    fun showsTheAccountsDashboardFromTheServer() {
        val activity = launcher(online = true)
        val progress = activity.findViewById<View>(R.id.progress_indicator)
        val dashboard = waitForDashboard(activity)
        // Once the dashboard is loaded, the indicator is gone.
        assertEquals(View.GONE, progress.visibility)

        // distinct keeps the first occurrence of each text, so the order check below sees each
        // tile once.
        val texts = ComposeScreen.texts(activity).distinct()
        val tiles = listOf("Client Portal", "Submit Info", "Book Consultation", "Photos", "Videos", "Request a Song",
            "Reviews", "Contact Us", "About Us")
        // The slogan, then one tile per known option id in the server's order ("playlist" is unknown).
        assertEquals(listOf("Your night, your music") + tiles, texts.filter { it == "Your night, your music" || it in tiles })

        // The background is blurred: a column across the image's disc has more than its two colours.
        val background = dashboard.backgroundBitmap.asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, false)
        // Samples every row of the middle column, and more than two distinct pixel values means
        // the colours were blended.
        assertTrue((0 until background.height).map { background.getPixel(background.width / 2, it) }.distinct().size > 2)

        // The indicator shows from the start of a fetch until its dashboard is in (the first fetch
        // may finish while the activity starts).
        viewModel(activity).retrieveDashboardResponse(activity, activity.getString(R.string.userid), activity.getString(R.string.username))
        // This is checked right after the call with no idle in between, so the indicator must show
        // as soon as the fetch starts.
        assertEquals(View.VISIBLE, progress.visibility)
        ComposeScreen.waitFor { progress.visibility == View.GONE }
    }

    @Test
    fun errorScreensAndRefresh() {
        val activity = launcher(online = false)
        // Offline, the error text is already on screen right after start.
        assertTrue(ComposeScreen.texts(activity).contains("No internet connection."))

        ComposeScreen.click(activity, "Refresh")
        // Still offline, Refresh leaves the state as Error.
        assertTrue(viewModel(activity).mobileDjDashState.value is MobileDjDashState.Error)

        ComposeScreen.setOnline(true)
        ComposeScreen.click(activity, "Refresh")
        // Back online, Refresh loads the dashboard.
        waitForDashboard(activity)

        // These credentials lead to the could-not-be-loaded error, and the indicator is hidden
        // once that error shows.
        viewModel(activity).retrieveDashboardResponse(activity, "1042", "another-user")
        ComposeScreen.waitForText(activity, "The dashboard could not be loaded.")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_indicator).visibility)
    }

    @Test
    fun tileClicksOpenTheirScreens() {
        // The stored site is what the Book Consultation tile opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("OWNER_SITE", "https://www.sampledj.example").commit()
        val activity = launcher(online = true)
        waitForDashboard(activity)
        ComposeScreen.open(activity, "Client Portal").let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://portal.sampledj.example/login", it.dataString)
        }
        assertEquals("https://www.sampledj.example", ComposeScreen.open(activity, "Book Consultation").dataString)
        assertEquals(SongRequestActivity::class.java.name, ComposeScreen.open(activity, "Request a Song").component!!.className)
        ComposeScreen.open(activity, "Submit Info").let {
            assertEquals(CollectInfoActivity::class.java.name, it.component!!.className)
            // The intent carries the collect-info object and the client key as extras.
            assertEquals(CollectInfo("Tell us about your event and we will be in touch."), it.getSerializableExtra("collectInfo"))
            assertEquals("ck-1042-sample", it.getStringExtra("clientKey"))
        }
        assertEquals("Leave us a review", (ComposeScreen.open(activity, "Reviews").getSerializableExtra("reviews") as Reviews).sitesHeading)
        ComposeScreen.open(activity, "Contact Us").let {
            assertEquals(ContactUsActivity::class.java.name, it.component!!.className)
            assertEquals("We answer within one business day.", it.getStringExtra("contact_body"))
        }

        // No app can open the portal: a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        ComposeScreen.click(activity, "Client Portal")
        // The failure shows the generic error toast.
        assertEquals(activity.getString(R.string.error_message_generic), ShadowToast.getTextOfLatestToast())

        // The screen with its default null preferences: the blank schedule URL falls back to "", a toast too.
        ShadowToast.reset()
        // Replaces the activity's whole content with the home screen alone, using the same
        // ViewModel.
        activity.setContent { MobileDjDashHomeScreen(viewModel(activity), Color.Black) }
        ComposeScreen.click(activity, "Book Consultation")
        // The failed launch shows the same generic toast.
        assertEquals(activity.getString(R.string.error_message_generic), ShadowToast.getTextOfLatestToast())
    }
}
