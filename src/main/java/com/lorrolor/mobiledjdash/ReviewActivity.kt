/*
 * Displays the reviews passed in the launching intent on a Compose screen, themed with the owner's
 * primary and secondary colours from default shared preferences. The primary colour also sets the
 * status bar.
 */
package com.lorrolor.mobiledjdash

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.activity.compose.setContent
import com.lorrolor.BVActivity
import com.lorrolor.R
import com.lorrolor.mobiledjdash.ui.ReviewScreen
import com.lorrolor.networking.models.Reviews
import com.lorrolor.util.extenstion.hexToComposeColor

class ReviewActivity : BVActivity() {

    companion object {
        const val REVIEWS_KEY = "reviews"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed overload, and older releases use as?, so a missing or
        // mismatched extra becomes null and is handed to ReviewScreen as such.
        val reviews = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(REVIEWS_KEY, Reviews::class.java)
        } else {
            intent.getSerializableExtra(REVIEWS_KEY) as? Reviews
        }
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Hex digits are stored without '#', e.g. "1A2B3C", and "000000" is used if getString
        // returns null.
        val primaryStringColor =
            defaultSharedPreferences.getString("OWNER_PRIMARYCOLOR", getString(R.string.owner_sec_color)) ?: "000000"
        val secondaryStringColor =
            defaultSharedPreferences.getString("OWNER_SECCOLOR", getString(R.string.owner_sec_color)) ?: "000000"
        // Color.parseColor throws when the stored string is not a valid hex colour.
        window?.statusBarColor = Color.parseColor("#$primaryStringColor")

        setContent {
            // The hex strings are converted to Compose colours inside the content lambda.
            ReviewScreen(reviews, primaryStringColor.hexToComposeColor(), secondaryStringColor.hexToComposeColor())
        }

    }
}
