/*
 * Returns the home pager to its first page without animation, waits 500 ms, then asks the first
 * TodayFragment child of the home fragment to refresh. An exception while switching pages is
 * printed and skips the refresh.
 */
package app.home

import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import app.ui.binding.HomeDailyBinding
import kotlinx.coroutines.delay

internal class ForYouRefreshTask(
    private val swipePager: HomeDailyBinding,
    private val homeFragment: HomeDailyFragment
) {
    suspend fun run() {
        try {
            if (swipePager.pager.currentItem != 0) {
                swipePager.pager.setCurrentItem(0, false)
            }
            delay(500)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // The list is null when homeFragment is not added, so nothing is refreshed then.
            val todayFragmentList = homeFragment.isAdded.takeIf { it }?.let { homeFragment.childFragmentManager.fragments.filterIsInstance<TodayFragment>() }
            todayFragmentList?.firstOrNull()?.requestRefresh()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
