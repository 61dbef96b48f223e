package com.lorrolor

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.lorrolor.mobiledjdash.CollectInfoActivity
import com.lorrolor.networking.models.CollectInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectInfoActivityTest {

    @Test
    fun showsBodyAndFields() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CollectInfoActivity::class.java)
            .putExtra("collectInfo", CollectInfo("Tell us about your event"))
            .putExtra("clientKey", "key-1")
        val activity = ComposeScreen.start(CollectInfoActivity::class.java, intent)

        val texts = ComposeScreen.texts(activity)
        for (text in listOf("Tell us about your event", "First Name", "Last Name", "Email Address", "Phone Number", "0/20", "Submit")) {
            assertTrue("$text in $texts", texts.contains(text))
        }
    }
}
