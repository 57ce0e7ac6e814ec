/*
 * Handles a tap on a media follow toggle. It logs the tap and shows a toast only while the news is
 * not yet followed. It flips the toggle's look from the followed flag fixed at construction, then
 * forwards the news to the row callback as DETAIL_CLICK_FOLLOW.
 */
package app.adapter.holder

import analytics.AnalyticsLogger
import app.util2.ViewUtils
import android.view.View
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.string as StringIds
import com.gallatra.android.novanews.model.News

class FollowClickAction(
    val parent: ToggleViewHolder,
    val news: News,
    val title: String?,
    val followed: Boolean
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        AnalyticsLogger.logEventWithParams("NewsTag_Click", "Type", "Media", "From", parent.event)
        if (news.followed == 0) {
            ViewUtils.showToast(parent.binding.root.context.getString(StringIds.App_Followed, title))
        }
        parent.setSelectedState(!followed)
        parent.onClickLister.invoke(view, news, ClickAction.DETAIL_CLICK_FOLLOW)
    }
}
