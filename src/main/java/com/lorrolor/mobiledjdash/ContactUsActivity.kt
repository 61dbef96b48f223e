/*
 * Shows the owner's contact details on a Compose screen. It reads the primary and secondary
 * colours and eight contact fields from default shared preferences, plus an optional message body
 * from the launching intent. The primary colour also tints the status bar, and all the values are
 * passed to ContactUsScreen.
 */
package com.lorrolor.mobiledjdash

import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.activity.compose.setContent
import com.lorrolor.BVActivity
import com.lorrolor.R
import com.lorrolor.mobiledjdash.ui.ContactUsScreen
import com.lorrolor.util.extenstion.hexToComposeColor

class ContactUsActivity : BVActivity() {

    companion object {
        /**
         * Extra name under which a caller passes the message body; it is read back with
         * getSerializableExtra, so the value must be stored as a String.
         */
        const val CONTACT_BODY_KEY = "contact_body"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val defaultSharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this)

        // Expected as hex digits without '#', such as "1A2B3C", with "000000" as the fallback when
        // getString returns null.
        val primaryStringColor =
            defaultSharedPreferences.getString("OWNER_PRIMARYCOLOR", getString(R.string.owner_sec_color)) ?: "000000"
        val secondaryStringColor =
            defaultSharedPreferences.getString("OWNER_SECCOLOR", getString(R.string.owner_sec_color)) ?: "000000"
        // Prefixing '#' lets Color.parseColor read the string, and it throws if the stored value
        // is not valid hex.
        window?.statusBarColor = Color.parseColor("#$primaryStringColor")

        // Each contact field defaults to null, so an entry the owner never saved reaches
        // ContactUsScreen as null rather than as an empty string.
        val email = defaultSharedPreferences.getString("OWNER_EMAIL", null)
        val website = defaultSharedPreferences.getString("OWNER_SITE", null)
        val phoneNum = defaultSharedPreferences.getString("OWNER_PHONE", null)
        val textNum = defaultSharedPreferences.getString("OWNER_TEXT", null)
        val address = defaultSharedPreferences.getString("OWNER_ADDRESS", null)
        val instagram = defaultSharedPreferences.getString("OWNER_INSTAGRAM", null)
        val facebook = defaultSharedPreferences.getString("OWNER_FACEBOOK", null)
        val twitter = defaultSharedPreferences.getString("OWNER_TWITTER", null)

        // The as? cast gives null when the extra is absent or is not a String, leaving body empty
        // without a crash.
        val body = intent.getSerializableExtra(CONTACT_BODY_KEY) as? String

        setContent {
            ContactUsScreen(
                email = email,
                website = website,
                phoneNum = phoneNum,
                textNum = textNum,
                address = address,
                instagram = instagram,
                facebook = facebook,
                twitter = twitter,
                body = body,
                primaryColor = primaryStringColor.hexToComposeColor(),
                secColor = secondaryStringColor.hexToComposeColor()
            )
        }
    }
}
