package com.lorrolor

import android.content.Intent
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class CollectInfoActivityTest {

    private fun start(clientKey: String): CollectInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CollectInfoActivity::class.java)
            .putExtra("collectInfo", CollectInfo("Tell us about your event"))
            .putExtra("clientKey", clientKey)
        return ComposeScreen.start(CollectInfoActivity::class.java, intent)
    }

    private fun viewModel(activity: CollectInfoActivity) = ViewModelProvider(activity)[CollectInfoViewModel::class.java]

    private fun fillRequiredFields(activity: CollectInfoActivity) {
        ComposeScreen.type(activity, "First Name", "Ann")
        ComposeScreen.type(activity, "Last Name", "Lee")
        ComposeScreen.type(activity, "Email Address", "ann@example.com")
        ComposeScreen.type(activity, "Phone Number", "5551234567")
    }

    @Test
    fun fullFormIsSubmittedToTheServer() {
        val activity = start("ck-1042-sample")
        val texts = ComposeScreen.texts(activity)
        for (text in listOf("Tell us about your event", "First Name", "Last Name", "Email Address", "Phone Number",
                "Date of Event", "How did you hear about us?", "0/20", "0/5000", "Submit")) {
            assertTrue("$text in $texts", texts.contains(text))
        }
        fillRequiredFields(activity)
        ComposeScreen.type(activity, "Event City", "Toronto")
        // The phone is shown formatted and kept as digits.
        assertTrue(ComposeScreen.texts(activity).contains("(555) 123-4567"))
        assertEquals("5551234567", viewModel(activity).phoneNumber.value)

        // The date picker fills the date field.
        ComposeScreen.click(activity, "Date of Event")
        ComposeScreen.click(activity) { it.startsWith("Today") }
        ComposeScreen.click(activity, "OK")
        assertTrue(viewModel(activity).dateOfEvent.value.matches(Regex("\\d{2}/\\d{2}/\\d{4}")))

        val submissions = File("target/stub-server/submissions.jsonl")
        val before = if (submissions.exists()) submissions.readLines().size else 0
        ComposeScreen.click(activity, "Send")
        ComposeScreen.waitForText(activity, "Thank you! Your information was sent.")
        val sent = submissions.readLines().drop(before).single()
        for (field in listOf("\"firstname\": \"Ann\"", "\"phone\": \"5551234567\"", "\"event_city\": \"Toronto\"",
                "\"client_key\": \"ck-1042-sample\"", "\"client_secret\": \"sample-client-secret\"")) {
            assertTrue("$field in $sent", sent.contains(field))
        }

        ComposeScreen.click(activity, "OK")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun submitFlagsTheFirstFieldThatFailsInOrder() {
        val activity = start("ck-1042-sample")
        val model = viewModel(activity)
        ComposeScreen.click(activity, "Submit")
        assertTrue(model.firstNameIncomplete.value)
        assertFalse(model.lastNameIncomplete.value)
        assertTrue(ComposeScreen.texts(activity).contains("Required"))

        ComposeScreen.type(activity, "First Name", "Ann")
        ComposeScreen.click(activity, "Submit")
        assertTrue(model.lastNameIncomplete.value)
        assertFalse(model.emailIncomplete.value)

        ComposeScreen.type(activity, "Last Name", "Lee")
        ComposeScreen.type(activity, "Email Address", "ann@")
        ComposeScreen.click(activity, "Submit")
        assertTrue(model.emailInvalid.value)
        assertTrue(ComposeScreen.texts(activity).contains("Invalid email address"))

        ComposeScreen.type(activity, "Email Address", "ann@example.com")
        ComposeScreen.click(activity, "Submit")
        assertTrue(model.phoneIncomplete.value)
        assertEquals(CollectInfoViewModel.SubmitState.Empty, model.submitState.value)
    }

    @Test
    fun rejectedSubmitShowsTheErrorAndKeepsTheForm() {
        val activity = start("wrong-key")
        fillRequiredFields(activity)
        ComposeScreen.click(activity, "Submit")
        ComposeScreen.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_message_generic), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals("Ann", viewModel(activity).firstName.value)

        ComposeScreen.click(activity, "Menu Icon")
        assertTrue(activity.isFinishing)
    }
}
