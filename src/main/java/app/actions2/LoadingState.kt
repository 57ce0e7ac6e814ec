package app.actions2

import app.ui.EmptyStateView
import com.gallatra.android.novanews.R

/** How a list's empty view looks, chosen by [kind]: kind 0, a video list with nothing in it yet (PushNoticeVideoFragment). */
class LoadingState(private val kind: Int) : (EmptyStateView) -> Unit {
    override fun invoke(view: EmptyStateView) {
        view.showEmpty(R.string.App_NoData, R.drawable.no_news, 0)
    }
}
