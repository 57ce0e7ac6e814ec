/*
 * Reacts to tab selection on the Me fragment, but only once the fragment is ready and neither
 * userId nor targetId is -1. Tab 0 calls onPostsTabSelected, tab 1 logs Me_Reaction_Show and any
 * other logs Me_Post_Show; reselect and unselect do nothing.
 */
package app.home

import com.gallatra.android.novanews.ui.home.MeFragment
import com.google.android.material.tabs.TabLayout
import app.util2.EventTracker

class MeTabListener(private val fragment: MeFragment) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        with(fragment) {
            if (ready && userId != -1L && targetId != -1L) {
                when (tab.position) {
                    1 -> EventTracker.instance.logAnalyticsEvent("Me_Reaction_Show")
                    0 -> onPostsTabSelected()
                    else -> EventTracker.instance.logAnalyticsEvent("Me_Post_Show")
                }
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // no-op
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // no-op
    }
}
