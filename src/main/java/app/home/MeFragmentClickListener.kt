/*
 * Two function objects for MeFragment. One handles an OnUserReactionAutoRefresh event by copying
 * its lastDataTime into the fragment and then refreshing. The other acts as a click handler that
 * logs an analytics event and opens FavorActivity.
 */
package app.home

import app.util2.EventTracker
import android.content.Intent
import android.view.View
import com.gallatra.android.novanews.core.eventbus.OnUserReactionAutoRefresh
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.me.favor.FavorActivity

class MeFragmentClickListener(val fragment:MeFragment) : (OnUserReactionAutoRefresh) -> Unit {
    override fun invoke(event: OnUserReactionAutoRefresh) {
        // The time is stored before refreshData is called, so anything that reads lastRefreshTime
        // during the refresh sees the event's value.
        fragment.lastRefreshTime = event.lastDataTime;
        fragment.refreshData()
    }

}

class MeFavorClickListener(val fragment:MeFragment):(View)->Unit{
    override fun invoke(view: View) {
        EventTracker.logAnalyticsEvent("Me_Collection_Click");
        fragment.startActivity(
            Intent(
                fragment.requireContext(),
                FavorActivity::class.java
            )
        )
    }

}
