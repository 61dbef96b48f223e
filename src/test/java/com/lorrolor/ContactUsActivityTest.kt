/*
 * Tests the contact screen, with a Geocoder shadow that finds no place and records whether each
 * lookup ran on the main thread. The test stores contact preferences and starts the activity with
 * a body extra. It then waits until a lookup has run and the stub server's log shows a static map
 * request. Finally it checks the rows shown, the intent each row starts, and that Back finishes
 * the activity.
 */
package com.lorrolor

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.preference.PreferenceManager
import com.lorrolor.mobiledjdash.ContactUsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

/**
 * The device's geocoding service, which Robolectric lacks (its Geocoder waits for it until a time-out):
 * it finds no place, so the map is centred on the address. It notes whether each lookup blocked the main thread.
 */
@Implements(Geocoder::class)
class GeocoderFindingNothing {
    @Implementation
    protected fun getFromLocationName(locationName: String, maxResults: Int): List<Address> {
        // Adds true only when the lookup runs on the main looper's thread.
        onMainThread.add(Thread.currentThread() == Looper.getMainLooper().thread)
        return emptyList()
    }

    companion object {
        /**
         * Held in the companion object so the test can read it after the activity's background
         * lookup, and its entries last for the whole process.
         */
        val onMainThread = mutableListOf<Boolean>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp", shadows = [GeocoderFindingNothing::class])
class ContactUsActivityTest {

    @Test
    fun showsTheSetContactRowsAndOpensThem() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the values are in place before the activity reads them
        // when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("OWNER_EMAIL", "bookings@sampledj.example")
            .putString("OWNER_SITE", "https://www.sampledj.example")
            .putString("OWNER_PHONE", "5551234567")
            .putString("OWNER_TEXT", "5557654321")
            .putString("OWNER_ADDRESS", "100 King St W, Toronto")
            .putString("OWNER_INSTAGRAM", "sampledj.ig")
            .commit()
        val activity = ComposeScreen.start(ContactUsActivity::class.java,
            Intent(app, ContactUsActivity::class.java).putExtra("contact_body", "We answer within one day."))
        // The address is looked up off the main thread, then the map is fetched.
        ComposeScreen.waitFor { GeocoderFindingNothing.onMainThread.isNotEmpty() &&
            File("target/stub-server/server.log").readText().contains("GET /maps/api/staticmap") }
        // distinct() collapses the entries, so this passes for any number of lookups as long as
        // none ran on the main thread.
        assertEquals(listOf(false), GeocoderFindingNothing.onMainThread.distinct())
        val texts = ComposeScreen.texts(activity)
        for (text in listOf("Contact Us", "We answer within one day.", "bookings@sampledj.example", "https://www.sampledj.example",
                "5551234567", "5557654321", "100 King St W, Toronto", "sampledj.ig")) {
            // The message lists every text shown, so a failure shows what was there in place of
            // the missing row.
            assertTrue("$text in $texts", texts.contains(text))
        }
        // No facebook or twitter handle is set: no row.
        assertFalse(texts.any { it.contains("facebook") || it.contains("twitter") })

        // open clicks the row and returns the next started intent, and the mailto URI is built
        // from the stored email.
        ComposeScreen.open(activity, "bookings@sampledj.example").let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto:bookings@sampledj.example", it.dataString)
        }
        assertEquals(Intent.ACTION_DIAL to "tel:5551234567", ComposeScreen.open(activity, "5551234567").let { it.action to it.dataString })
        assertEquals("sms:5557654321", ComposeScreen.open(activity, "5557654321").dataString)
        // The map row is found by its text or content description "map", and the query keeps the
        // address's spaces as they are.
        assertEquals("https://www.google.com/maps/search/?api=1&query=100 King St W, Toronto", ComposeScreen.open(activity, "map").dataString)
        assertEquals("https://www.instagram.com/sampledj.ig", ComposeScreen.open(activity, "sampledj.ig").dataString)

        ComposeScreen.click(activity, "Back")
        // Back finishes the activity and starts no other screen.
        assertTrue(activity.isFinishing)
    }
}
