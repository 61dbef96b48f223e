/*
 * Opens a Compose screen for collecting information, fed by a CollectInfo object and a client key
 * taken from the launching intent plus an API key looked up through CommonFunctions. The owner's
 * primary and secondary hex colours are read from default shared preferences, converted once, and
 * pushed into the activity-scoped view model before the content is set, so the screen already has
 * them on first composition. The same primary string also colours the status bar.
 */
package com.lorrolor.mobiledjdash

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.lorrolor.BVActivity
import com.lorrolor.CommonFunctions
import com.lorrolor.R
import com.lorrolor.mobiledjdash.ui.CollectInfoScreen
import com.lorrolor.mobiledjdash.viewmodel.CollectInfoViewModel
import com.lorrolor.networking.models.CollectInfo
import com.lorrolor.util.extenstion.hexToComposeColor

class CollectInfoActivity : BVActivity() {

    companion object {
        /**
         * Callers must put their extras under these exact names, or the matching value below
         * arrives as null.
         */
        const val COLLECT_INFO_KEY = "collectInfo"
        const val CLIENT_KEY_KEY = "clientKey"
    }

    /**
     * Scoped by viewModels() to this activity, so it outlives configuration changes, and the
     * colours are set on it again on every onCreate.
     */
    private val collectInfoViewModel: CollectInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed overload; older versions cast with as?, so a missing or
        // wrongly typed extra yields null in both branches.
        val collectInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(COLLECT_INFO_KEY, CollectInfo::class.java)
        } else {
            intent.getSerializableExtra(COLLECT_INFO_KEY) as? CollectInfo
        }
        val clientKey = intent.getStringExtra(CLIENT_KEY_KEY)

        val secret = CommonFunctions.getAPIKey(this, "BV_SECRET_KEY")

        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)


        // Stored colours are bare hex digits without '#', e.g. "1A2B3C"; "000000" is used when
        // getString returns null.
        val primaryStringColor =
            defaultSharedPreferences.getString("OWNER_PRIMARYCOLOR", getString(R.string.owner_sec_color)) ?: "000000"
        val secondaryStringColor =
            defaultSharedPreferences.getString("OWNER_SECCOLOR", getString(R.string.owner_sec_color)) ?: "000000"
        val primaryComposeColor = primaryStringColor.hexToComposeColor()
        val secondaryComposeColor = secondaryStringColor.hexToComposeColor()
        collectInfoViewModel.setAppColors(primaryComposeColor, secondaryComposeColor)
        // Color.parseColor throws IllegalArgumentException if the stored text is not a valid hex
        // colour.
        window?.statusBarColor = Color.parseColor("#$primaryStringColor")

        setContent {
            CollectInfoScreen(collectInfoViewModel, collectInfo, clientKey, secret)
        }
    }
}
