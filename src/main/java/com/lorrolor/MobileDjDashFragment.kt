/*
 * Shows the mobile DJ dashboard in a fragment. It inflates a layout that holds a ComposeView and a
 * progress bar, then renders the home screen inside a ripple theme tinted with a secondary color
 * taken from default shared preferences. The view model is scoped to the activity, and its
 * progress flag drives the bar's visibility. The public onPageSelected sets the action bar title
 * and then either loads the dashboard or reports that there is no connection.
 */
package com.lorrolor

import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lorrolor.mobiledjdash.ui.MobileDjDashHomeScreen
import com.lorrolor.mobiledjdash.viewmodel.MobileDjDashViewModel
import com.lorrolor.util.extenstion.hasInternetConnection
import com.lorrolor.util.extenstion.hexToComposeColor

class MobileDjDashFragment : Fragment() {

    /**
     * activityViewModels returns the activity-scoped instance, so this state outlives the
     * fragment's own view.
     */
    private val dashViewModel: MobileDjDashViewModel by activityViewModels()
    private lateinit var progressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // A stored preference overrides the string resource default, and a null value becomes an
        // empty string before conversion.
        val secColor = hexToComposeColor(sharedPrefs.getString("OWNER_SECCOLOR", requireContext().resources.getString(R.string.owner_sec_color)) ?: "")

        val view = inflater.inflate(R.layout.mobile_dj_dash_fragment, container, false)
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        progressBar = view.findViewById(R.id.progress_indicator)

        // This must run after progressBar is assigned, because the observer writes to it.
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        setUpViewModel()

        composeView.setContent {
            // Both ripple color and ripple alpha derive from secColor and assume a light theme.
            CompositionLocalProvider(LocalRippleTheme provides object : RippleTheme {
                @Composable
                override fun defaultColor() = RippleTheme.defaultRippleColor(secColor, lightTheme = true)

                @Composable
                override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(secColor, lightTheme = true)
            }) {
                MobileDjDashHomeScreen(dashViewModel, secColor, sharedPrefs)
            }
        }

        return view
    }

    private fun setUpViewModel() {
        dashViewModel.showProgressIndicator.observe(viewLifecycleOwner) { visible ->
            progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun onPageSelected() {
        Log.i(this.javaClass.simpleName, "onPageSelected: ${this.javaClass.canonicalName}")
        // The title comes from the TAB_MOBILE_DJ preference, falling back to the resource. Without
        // an attached activity, no title is set.
        val activityRef = activity as AppCompatActivity?
        activityRef?.supportActionBar?.title = activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
            ?.getString("TAB_MOBILE_DJ", getString(R.string.tabMobileDj))


        val isConnected = requireContext().hasInternetConnection()

        // When online and already showing Dashboard, nothing is fetched. When offline, the error
        // is shown every time.
        if (isConnected && dashViewModel.mobileDjDashState.value !is MobileDjDashViewModel.MobileDjDashState.Dashboard) {
            dashViewModel.retrieveDashboardResponse(requireContext(), getString(R.string.userid), getString(R.string.username))
        } else if (!isConnected) {
            dashViewModel.showNoInternetError()
        }
    }
}
