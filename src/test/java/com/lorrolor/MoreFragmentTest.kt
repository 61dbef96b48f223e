/*
 * Tests the More tab of MainActivity. Its rows come from resources and preferences, and each row
 * click starts the right intent or dialog. The radio row plays its stream and feeds the mini
 * player, and the banner ad is dropped once the purchase is active. Before each test, the static
 * cached row titles are cleared and the preferences are written, and after each test the purchase
 * is marked inactive. moreTab starts the activity offline, opens the second tab and lays the list
 * out tall enough to give every row a view.
 */
package com.lorrolor

import android.content.Intent
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorrolor.iap.IAPActivity
import com.lorrolor.iap.ParseReceipt
import com.lorrolor.music.MediaPlayerController
import com.lorrolor.music.MusicGridActivity
import com.lorrolor.music.MusicPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {

    /**
     * The Robolectric application, from which shadowOf(app) reads the activities that were
     * started.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun preferences() {
        // The rows are built once per process; each test builds them from its own preferences.
        ReflectionHelpers.setStaticField(MoreFragment::class.java, "moreTitles", null)
        // commit writes synchronously, so the rows built when the activity starts see these
        // values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("TAB2", "photos")
            .putString("OWNER_AUDIOSTREAM", "https://radio.sampledj.example/live")
            .putString("OWNER_AUDIOSTREAMNAME", "Sample Radio")
            .putString("OWNER_PERISCOPE", "djscope")
            .putString("OWNER_EMAIL", "bookings@sampledj.example")
            .putString("OWNER_LINKS_LABEL", "Links")
            .putString("IAP_PRODUCT_NAME", "Remove Ads")
            .putString("IAP_PRODUCT_ID", "noads")
            .commit()
    }

    @After
    fun unpaid() = ParseReceipt.setProductActive("noads", false)

    private fun moreTab(): Pair<MainActivity, ListView> {
        ComposeScreen.setOnline(false)
        val activity = ComposeScreen.start(MainActivity::class.java)
        activity.findViewById<ViewGroup>(R.id.tab_bar).getChildAt(1).performClick()
        ComposeScreen.idle()
        val list = activity.findViewById<ListView>(R.id.moreListView)
        // The list is measured with unspecified sizes and then laid out 1080 px wide and 20000 px
        // tall, which leaves room for every row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return activity to list
    }

    /**
     * Builds each row fresh through the adapter and reads its label, whether or not the row is on
     * screen.
     */
    private fun ListView.titles() = (0 until adapter.count).map {
        (adapter.getView(it, null, this).findViewById<TextView>(R.id.rowTextView)).text.toString()
    }

    private fun ListView.click(title: String): Intent? {
        val position = titles().indexOf(title)
        // The click goes through the list's item click listener with a freshly built row view.
        performItemClick(adapter.getView(position, null, this), position, position.toLong())
        // Returns the next activity the app started, or null if the click started none.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun rowsFollowResourcesAndPreferences() {
        val list = moreTab().second
        // Photos is a top tab (TAB2): no row for it.
        assertEquals(listOf("Sample Radio", "About", "@sampledj", "/sampledj", "@sampledj", "@djscope", "Buy Music", "Spotify",
            "Call 5551234567", "Remove Ads", "Home Menu", "Email Us", "Website", "Music", "Mixes", "News", "Events", "Packages",
            "Links", "Text 5557654321", "Videos", "Videos", "FAQ", "Apple Music", "Napster", "Pandora", "Tidal"), list.titles())
        // Every row has an icon drawable.
        for (i in 0 until list.adapter.count) {
            assertNotNull(list.adapter.getView(i, null, list).findViewById<android.widget.ImageView>(R.id.rowIconView).drawable)
        }
    }

    @Test
    fun rowClicksOpenWhatTheyName() {
        ShadowLog.clear()
        val list = moreTab().second
        // Opening the tab logs a more_view analytics event.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "MoreFragment: more_view" })

        assertEquals(AboutActivity::class.java.name, list.click("About")!!.component!!.className)
        // Social rows open web URLs built from the handle.
        assertEquals("https://www.twitter.com/sampledj", list.click("@sampledj")!!.dataString)
        assertEquals("https://www.sampledj.example/packages", list.click("Packages")!!.dataString)
        // The email row starts a chooser, and the email intent sits inside its EXTRA_INTENT.
        list.click("Email Us")!!.let { chooser ->
            val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(listOf("bookings@sampledj.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            assertEquals(">>> Sample Mobile DJ", email.getStringExtra(Intent.EXTRA_SUBJECT))
            assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("\nVersion: 1.0\n-----"))
        }
        assertEquals(Intent.ACTION_DIAL to "tel:5551234567", list.click("Call 5551234567")!!.let { it.action to it.dataString })
        // A second More tab (as after rotation) reuses the rows built once: its call row dials too.
        assertEquals("tel:5551234567", moreTab().second.click("Call 5551234567")!!.dataString)
        list.click("Mixes")!!.let {
            assertEquals(MusicGridActivity::class.java.name, it.component!!.className)
            // Mixes opens the music grid marked as the second music tab.
            assertEquals("Y", it.getStringExtra("bSecondMusicTab"))
        }
        // Sets a non-zero selection so the reset checked below can be seen.
        com.lorrolor.categories.FeedAccount.getInstance().setSelectionIndex(3)
        list.click("Events")!!.let {
            // Events passes category 13 and sets the shared category selection back to 0.
            assertEquals("13", it.getStringExtra("categoryid"))
            assertEquals(0, ReflectionHelpers.getField<Int>(com.lorrolor.categories.FeedAccount.getInstance(), "selectionIndex"))
        }
        assertEquals(IAPActivity::class.java.name, list.click("Remove Ads")!!.component!!.className)
        // The earlier click on the call row logged a call_phone event.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.endsWith(": call_phone") })

        // No app can send a text: the error dialog.
        shadowOf(app).checkActivities(true)
        list.click("Text 5557654321")
        // When no app can handle the text, the row shows this dialog in place of a crash.
        assertEquals("Not supported on this Device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun radioRowPlaysTheStreamAndTheMiniPlayerShowsIt() {
        // The radio row reads the photo name from this file into the radio FeedAccount.
        app.openFileOutput("blogs.xml", 0).use { it.write("<blogs><radiophoto>radio.png</radiophoto></blogs>".toByteArray()) }
        val (activity, list) = moreTab()
        val intent = list.click("Sample Radio")!!
        assertEquals("listenlive", intent.getStringExtra("accttype"))
        val feedAccount = com.lorrolor.radio.FeedAccount.getInstance()
        assertEquals("radio.png", feedAccount.picArray[0])

        // Registers the stream URL with the media shadow as 60 s long with no preparation delay,
        // so the player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://radio.sampledj.example/live"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // Starts the player with the intent the row produced.
        val player = Robolectric.buildActivity(MusicPlayerActivity::class.java, intent).setup().get()
        ComposeScreen.idle()
        assertEquals("Sample Radio", player.title)
        assertTrue(MediaPlayerController.getInstance().mediaPlayerService.isPlayerOpen)

        // Back on the More tab, the mini player shows the station.
        activity.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single().onResume()
        val texts = mutableListOf<String>()
        fun walk(view: android.view.View) {
            // Only text views that are shown count, so a hidden view holding the name cannot pass
            // the check.
            if (view is TextView && view.isShown) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("Sample Radio"))
    }

    @Test
    fun bannerIsDroppedOnResumeWhenThePurchaseIsActive() {
        val activity = moreTab().first
        val more = activity.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().single()
        // With the purchase inactive, the banner task is set.
        assertNotNull(ReflectionHelpers.getField<LoadBannerTask>(more, "bannerAd"))
        ParseReceipt.setProductActive("noads", true)
        // Pause and then resume, as when returning to the tab, and on resume the active purchase
        // drops the banner.
        more.onPause()
        more.onResume()
        assertNull(ReflectionHelpers.getField<LoadBannerTask>(more, "bannerAd"))
    }
}
