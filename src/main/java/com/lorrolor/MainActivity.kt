/*
 * Builds the launcher's tabs once in onCreate from preferences and string resources. It adds every
 * tab's fragment, hidden, in one synchronous transaction, with an equal-width button for each.
 * From onStart on, it shows one tab at a time. The tabs list is the shared state: buttons are
 * added in list order, and selectTab treats child i of the tab bar as tab i when it bolds the
 * selected one. onCreate has to fill the list before onStart's first selectTab(0), which works
 * because the More tab is always present.
 */
package com.lorrolor

import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lorrolor.util.TabType

/**
 * The launcher: a tab bar of the top tabs (TAB1..TAB4 preferences, else R.string.tab1..tab4, the
 * rule of MoreFragment.isMainTab) and the More tab last.
 */
class MainActivity : BVActivity() {

    /**
     * Label and fragment of each tab in bar order; the More tab is always the last entry, so the
     * list is never empty.
     */
    private val tabs = mutableListOf<Pair<String, Fragment>>()
    /**
     * Stays -1 until the first selection, so onStart selects tab 0 once and leaves the choice
     * alone when the activity is started again.
     */
    private var selectedTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val defaultTabs = listOf(R.string.tab1, R.string.tab2, R.string.tab3, R.string.tab4)
        for ((index, defaultTab) in defaultTabs.withIndex()) {
            // A missing or empty TABn preference falls back to its string resource; for example,
            // TAB2 unset uses R.string.tab2.
            val tabId = preferences.getString("TAB${index + 1}", "").orEmpty().ifEmpty { getString(defaultTab) }
            // Only an id equal to MOBILE_DJ's, ignoring case, adds a tab here; any other id adds
            // nothing.
            if (tabId.equals(TabType.MOBILE_DJ.id, ignoreCase = true)) {
                tabs.add(preferences.getString("TAB_MOBILE_DJ", getString(R.string.tabMobileDj))!! to MobileDjDashFragment())
            }
        }
        tabs.add(preferences.getString("TAB_MORE", getString(R.string.tabMore))!! to MoreFragment())

        val tabBar = findViewById<LinearLayout>(R.id.tab_bar)
        val transaction = supportFragmentManager.beginTransaction()
        for ((index, tab) in tabs.withIndex()) {
            transaction.add(R.id.tab_content, tab.second).hide(tab.second)
            tabBar.addView(Button(this).apply {
                text = tab.first
                setOnClickListener { selectTab(index) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // commitNow adds the fragments before onStart; with a plain commit they could still be
        // pending when the first selectTab shows one.
        transaction.commitNow()
    }

    override fun onStart() {
        super.onStart()
        // The fragments' views exist from here on.
        if (selectedTab < 0) selectTab(0)
    }

    /**
     * Shows the tab's fragment and calls its onPageSelected; the More tab selected again scrolls to its top.
     */
    fun selectTab(index: Int) {
        val fragment = tabs[index].second
        if (index == selectedTab) {
            (fragment as? MoreFragment)?.scrollToTop()
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every fragment, the chosen one included; the show that follows in the same
        // transaction comes later and leaves the chosen one visible.
        tabs.forEach { transaction.hide(it.second) }
        transaction.show(fragment).commitNow()
        selectedTab = index

        val tabBar = findViewById<LinearLayout>(R.id.tab_bar)
        for (i in tabs.indices) {
            (tabBar.getChildAt(i) as Button).setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
        }
        when (fragment) {
            is MobileDjDashFragment -> fragment.onPageSelected()
            is MoreFragment -> fragment.onPageSelected()
        }
    }
}
