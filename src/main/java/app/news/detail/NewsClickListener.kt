package app.news.detail

import android.view.View
import app.adapter.holder.NewsItemHolder
import app.adapter.holder.NewsItemViewHolder
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.News

/**
 * A news row tapped (kind 1: a favour or history row, NewsItemViewHolder, or a pushed news row,
 * NewsItemHolder): the news is marked read and restyled, then handed to the row's click callback.
 */
class NewsClickListener(private val kind: Int, private val news: News, private val holder: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        news.isRead = 1
        when (holder) {
            is NewsItemViewHolder -> {
                holder.bindReadState(news)
                holder.onClickLister.invoke(v, news, ClickAction.CLICK_NEW)
            }
            is NewsItemHolder -> {
                holder.bind(news)
                holder.onClickLister.invoke(v, news, ClickAction.CLICK_NEW)
            }
        }
    }
}
