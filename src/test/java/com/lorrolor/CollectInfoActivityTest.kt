/*
 * Robolectric tests that start the info-collection screen with a prompt and a client key, drive
 * its Compose form through the ComposeScreen helpers, and check both the screen and its view
 * model. Each received submission is one line of a submissions file, and send reads the line that
 * appears after its click. The tests cover a full submit, the order of per-field validation, a
 * rejected key, and the date picker's limits and day keeping across time zones. Two of them change
 * the JVM default zone and restore it in finally.
 */
package com.lorrolor

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextRange
import androidx.lifecycle.ViewModelProvider
import com.lorrolor.mobiledjdash.CollectInfoActivity
import com.lorrolor.mobiledjdash.viewmodel.CollectInfoViewModel
import com.lorrolor.networking.models.CollectInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class CollectInfoActivityTest {

    /**
     * Each test gets a fresh activity; the prompt given here is the first text the full-form test
     * looks for.
     */
    private fun start(clientKey: String): CollectInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CollectInfoActivity::class.java)
            .putExtra("collectInfo", CollectInfo("Tell us about your event"))
            .putExtra("clientKey", clientKey)
        return ComposeScreen.start(CollectInfoActivity::class.java, intent)
    }

    /**
     * ViewModelProvider on the activity returns the instance the screen itself uses, so tests can
     * read its state directly.
     */
    private fun viewModel(activity: CollectInfoActivity) = ViewModelProvider(activity)[CollectInfoViewModel::class.java]

    /**
     * Fills the four fields that Submit requires, in the order the validation test shows they are
     * checked.
     */
    private fun fillRequiredFields(activity: CollectInfoActivity) {
        ComposeScreen.type(activity, "First Name", "Ann")
        ComposeScreen.type(activity, "Last Name", "Lee")
        ComposeScreen.type(activity, "Email Address", "ann@example.com")
        ComposeScreen.type(activity, "Phone Number", "5551234567")
    }

    /** Sends the form and returns what the server received. */
    private fun send(activity: CollectInfoActivity): String {
        val submissions = File("target/stub-server/submissions.jsonl")
        // Counting lines first lets the file hold earlier submissions: with 3 old lines, drop(3)
        // leaves only this one, and single() fails if none or more than one line arrived by the
        // time the confirmation shows.
        val before = if (submissions.exists()) submissions.readLines().size else 0
        ComposeScreen.click(activity, "Send")
        ComposeScreen.waitForText(activity, "Thank you! Your information was sent.")
        return submissions.readLines().drop(before).single()
    }

    @Test
    fun fullFormIsSubmittedToTheServer() {
        val activity = start("ck-1042-sample")
        val texts = ComposeScreen.texts(activity)
        // Every label, the two counters reading 0/20 and 0/5000, and the Submit button must be on
        // screen at start.
        for (text in listOf("Tell us about your event", "First Name", "Last Name", "Email Address", "Phone Number",
                "Date of Event", "How did you hear about us?", "0/20", "0/5000", "Submit")) {
            assertTrue("$text in $texts", texts.contains(text))
        }
        // A tap in "(555) ", inside the area code or at the end, puts the cursor at the digit boundary it shows.
        ComposeScreen.type(activity, "Phone Number", "555")
        // Pairs of tapped display offset and expected cursor. In "(555) ", offset 3 lies between
        // the second and third 5 and maps to digit 2. Offset 6, the end, maps to 3, after all
        // typed digits.
        for ((tapped, cursor) in listOf(3 to 2, 6 to 3)) {
            // A SetSelection with equal start and end acts as a tap; false makes the offsets count
            // in the shown, formatted text rather than the stored digits.
            ComposeScreen.field(activity, "Phone Number").config[SemanticsActions.SetSelection].action!!.invoke(tapped, tapped, false)
            assertEquals(TextRange(cursor), ComposeScreen.field(activity, "Phone Number").config[SemanticsProperties.TextSelectionRange])
        }
        fillRequiredFields(activity)
        ComposeScreen.type(activity, "Event City", "Toronto")
        // The phone is shown formatted and kept as digits.
        assertTrue(ComposeScreen.texts(activity).contains("(555) 123-4567"))
        assertEquals("5551234567", viewModel(activity).phoneNumber.value)

        val sent = send(activity)
        // Each field is matched as text, so the line must use the exact key, colon, space and
        // value form. The client key must be the one the intent carried, and a client secret must
        // appear beside it.
        for (field in listOf("\"firstname\": \"Ann\"", "\"phone\": \"5551234567\"", "\"event_city\": \"Toronto\"",
                "\"client_key\": \"ck-1042-sample\"", "\"client_secret\": \"sample-client-secret\"")) {
            assertTrue("$field in $sent", sent.contains(field))
        }

        // Confirming the thank-you dialog with OK finishes the screen.
        ComposeScreen.click(activity, "OK")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun submitFlagsTheFirstFieldThatFailsInOrder() {
        val activity = start("ck-1042-sample")
        val model = viewModel(activity)
        // An empty form flags only the first name; the last name, though also empty, stays
        // unflagged.
        ComposeScreen.click(activity, "Submit")
        assertTrue(model.firstNameIncomplete.value)
        assertFalse(model.lastNameIncomplete.value)
        assertTrue(ComposeScreen.texts(activity).contains("Required"))

        ComposeScreen.type(activity, "First Name", "Ann")
        ComposeScreen.click(activity, "Submit")
        assertTrue(model.lastNameIncomplete.value)
        assertFalse(model.emailIncomplete.value)

        ComposeScreen.type(activity, "Last Name", "Lee")
        // An email with nothing after the @ sets emailInvalid, a flag separate from
        // emailIncomplete.
        ComposeScreen.type(activity, "Email Address", "ann@")
        ComposeScreen.click(activity, "Submit")
        assertTrue(model.emailInvalid.value)
        assertTrue(ComposeScreen.texts(activity).contains("Invalid email address"))

        ComposeScreen.type(activity, "Email Address", "ann@example.com")
        ComposeScreen.click(activity, "Submit")
        // With the phone still empty, submitState stays Empty, the state before any send.
        assertTrue(model.phoneIncomplete.value)
        assertEquals(CollectInfoViewModel.SubmitState.Empty, model.submitState.value)
    }

    @Test
    fun rejectedSubmitShowsTheErrorAndKeepsTheForm() {
        // A key the server rejects, with an otherwise valid form.
        val activity = start("wrong-key")
        fillRequiredFields(activity)
        ComposeScreen.click(activity, "Submit")
        // The rejection arrives asynchronously, so the test waits for a toast before checking its
        // text.
        ComposeScreen.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_message_generic), ShadowToast.getTextOfLatestToast())
        // The screen stays open with the typed values kept, so the form can be sent again.
        assertFalse(activity.isFinishing)
        assertEquals("Ann", viewModel(activity).firstName.value)

        // The top bar's menu icon closes the screen, the way out after a failed send.
        ComposeScreen.click(activity, "Menu Icon")
        assertTrue(activity.isFinishing)
    }

    /** Whether the open picker lets this day be picked (the day must be on the month it shows). */
    private fun canPick(activity: CollectInfoActivity, day: LocalDate): Boolean {
        // Same pattern and US locale as the picker's day labels, whose text ends with the month
        // name, day and year.
        val label = day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
        // single() fails unless exactly one node ends with the label, so the picker must be
        // showing that day's month.
        val node = ComposeScreen.nodes(activity).single { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.endsWith(label) }
        }
        // A day can be picked when its node has no Disabled property.
        return node.config.getOrNull(SemanticsProperties.Disabled) == null
    }

    @Test
    fun onlyTodayAndLaterCanBePickedInEveryZone() {
        val defaultZone = TimeZone.getDefault()
        try {
            val activity = start("ck-1042-sample")
            // Etc/GMT+12 is UTC−12 under the tz sign convention, and Pacific/Kiritimati is UTC+14.
            // These are the two ends of the range, where the local date can be a day behind or
            // ahead of the UTC date.
            for (zone in listOf("Etc/GMT+12", "Pacific/Kiritimati")) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone))
                // Read after the zone change, so today is that zone's date.
                val today = LocalDate.now()
                ComposeScreen.click(activity, "Date of Event")
                assertTrue(zone, canPick(activity, today))
                // On the 1st, yesterday is in the previous month, so the picker must go back for
                // canPick to find it.
                if (today.dayOfMonth == 1) ComposeScreen.click(activity, "Change to previous month")
                assertFalse(zone, canPick(activity, today.minusDays(1)))
                // Cancel closes the picker without a choice, so each zone opens it afresh.
                ComposeScreen.click(activity, "Cancel")
            }
        } finally {
            // Restoring the zone keeps the remaining tests from running in the last zone set.
            TimeZone.setDefault(defaultZone)
        }
    }

    @Test
    fun pickedDayIsKeptWestOfUtc() {
        val defaultZone = TimeZone.getDefault()
        // New York is behind UTC, so a day's UTC midnight is the previous evening there; the test
        // checks that the picked day is not moved back by one.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val activity = start("ck-1042-sample")
            fillRequiredFields(activity)
            // The 15th of next month can be picked at any hour; the picker hands it over as its UTC midnight.
            val day = LocalDate.now().plusMonths(1).withDayOfMonth(15)
            val label = day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
            // MM/dd/yyyy is the form the field shows and the form event_date is sent in.
            val shown = day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            ComposeScreen.click(activity, "Date of Event")
            // The picker opens on the current month, so one step forward reaches the month of the
            // 15th.
            ComposeScreen.click(activity, "Change to next month")
            ComposeScreen.click(activity) { it.endsWith(label) }
            ComposeScreen.click(activity, "OK")
            assertTrue(ComposeScreen.texts(activity).contains(shown))

            // Opened again, the picker has that day selected.
            ComposeScreen.click(activity, "Date of Event")
            ComposeScreen.click(activity, "Change to next month")
            // Exactly one day node must be selected, and its text after the first comma and space
            // must equal the picked label.
            val selected = ComposeScreen.nodes(activity).filter { it.config.getOrNull(SemanticsProperties.Selected) == true }
            assertEquals(listOf(label), selected.map { it.config[SemanticsProperties.Text].single().text.substringAfter(", ") })
            ComposeScreen.click(activity, "Cancel")

            val sent = send(activity)
            // The server receives the picked day in the shown format, not the day before.
            assertTrue(sent, sent.contains("\"event_date\": \"$shown\""))
        } finally {
            TimeZone.setDefault(defaultZone)
        }
    }
}
