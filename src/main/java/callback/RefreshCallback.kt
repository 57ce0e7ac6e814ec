package callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment

/** Pulled to refresh (kind 4: a day's history feed): the feed loads again from its first page. */
class RefreshCallback(private val target: Any, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = (target as NorDailyFragment).onRefreshRequested()
}
