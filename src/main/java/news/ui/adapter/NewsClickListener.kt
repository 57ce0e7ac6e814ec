/*
 * Dispatches a news click to one of three receivers picked by type. For type 0 and any type other
 * than 1, the News is marked read and the holder rebinds it before CLICK_NEW is forwarded, so the
 * title shows the read color at once. Type 1 is set only by the MorningNightPaperActivity
 * constructor and hands the News to openNews without touching isRead.
 */
package news.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.adapter.holder.NewsItemViewHolder2
import app.model.reaction.ClickAction

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.push.MorningNightPaperActivity

class NewsClickListener : View.OnClickListener {

    // 0: target is a NewsViewHolder, 1: a MorningNightPaperActivity, otherwise a NewsItemViewHolder2
    val type: Int
    val news: News
    val target: Any

    /**
     * type must match the holder's class. 0 needs a NewsViewHolder, and any value other than 0 or
     * 1 needs a NewsItemViewHolder2, or onClick throws ClassCastException.
     */
    constructor(news: News, holder: RecyclerView.ViewHolder, type: Int) {
        this.type = type
        this.news = news
        target = holder
    }

    constructor(activity: MorningNightPaperActivity, data: News) {
        type = 1
        target = activity
        news = data
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                news.isRead = 1
                val holder = target as NewsViewHolder
                holder.bindPublish(news)
                holder.onClickLister(v, news, ClickAction.CLICK_NEW)
            }
            1 -> MorningNightPaperActivity.openNews(target as MorningNightPaperActivity, news)
            else -> {
                news.isRead = 1
                val holder2 = target as NewsItemViewHolder2
                holder2.bindStatus(news)
                holder2.onClickLister(v, news, ClickAction.CLICK_NEW)
            }
        }
    }
}
