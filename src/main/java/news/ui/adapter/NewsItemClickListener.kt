package news.ui.adapter

import android.view.View
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.News

/** A search-top row's tap (TopNewsAdapter, type 0): the news is marked read and handed to its holder's listener. */
class NewsItemClickListener(val type: Int, val news: News, val holder: NewsReadStateViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        news.isRead = 1
        holder.updateReadState(news)
        holder.onClickLister(v, news, ClickAction.CLICK_NEW)
    }
}
