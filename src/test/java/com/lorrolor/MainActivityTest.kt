/*
 * Tests MainActivity's tab bar while offline. It starts with Dashboard selected and the dashboard
 * fragment visible. Clicking the second tab changes the action bar title to More, hides the
 * dashboard fragment and fills the More list.
 */
package com.lorrolor

import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnTheFirstTabAndSelectsMore() {
        // Offline, the dashboard shows its no-connection state and does not wait on the server.
        ComposeScreen.setOnline(false)
        val activity = ComposeScreen.start(MainActivity::class.java)
        val tabBar = activity.findViewById<ViewGroup>(R.id.tab_bar)
        assertEquals(listOf("Dashboard", "More"), (0 until tabBar.childCount).map { (tabBar.getChildAt(it) as Button).text.toString() })
        assertEquals("Dashboard", activity.supportActionBar!!.title)
        val fragments = activity.supportFragmentManager.fragments
        // Both tab fragments exist from the start, but only the first is visible.
        assertTrue(fragments[0] is MobileDjDashFragment && fragments[0].isVisible && !fragments[1].isVisible)

        tabBar.getChildAt(1).performClick()
        // Runs the queued main-looper work so the tab switch takes effect before the checks.
        ComposeScreen.idle()
        assertEquals("More", activity.supportActionBar!!.title)
        assertFalse(fragments[0].isVisible)
        assertTrue(activity.findViewById<ListView>(R.id.moreListView).adapter.count > 0)
    }
}
