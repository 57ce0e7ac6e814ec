/*
 * Handles a tap on a post row. It logs a click event when the row was bound as a post-success
 * item, marks the news read, refreshes the holder and reports CLICK_NEW.
 */
package app.adapter.holder

import android.view.View
import app.model.reaction.ClickAction
import app.util2.EventTracker
import com.gallatra.android.novanews.model.News

/**
 * @desp 给Post详情列表Item加点击事件
 */
class NewsReadClickListener(val showPostSuccess: Boolean, val news: News, val holder: PostViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        if (showPostSuccess) {
            EventTracker.instance.logAnalyticsEvent("Sum_PostSuccess_Click")
        }

        // isRead is set before updateReadState so that the header and content colors switch to the
        // read state.
        news.isRead = 1
        holder.updateReadState(news)
        // 默认的点击事件
        holder.onClickListener.invoke(v, news, ClickAction.CLICK_NEW)
    }
}
