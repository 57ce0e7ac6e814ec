package fragmentactions

import com.gallatra.android.novanews.ui.home.news.NorDailyFragment

/** The list's end was reached (kind 0: a day's history feed): the day's next page is asked for. */
class LoadMoreAction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val fragment = target as NorDailyFragment
        fragment.viewModel.loadRecommendNews(fragment.dailyIndex, fragment.nextPage, fragment.dailyTime)
    }
}
