/*
 * A click handler in which type decides both how context and data are cast and what the click
 * does. Type 0 reports a media-source click through a news header holder. Type 1 reports a source
 * click through a news holder. Any other value opens the news item in MorningNightPaperActivity.
 */
package topnews.listener

import android.view.View
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.ui.push.MorningNightPaperActivity
import news.ui.adapter.NewsViewHolder

class ClickListener(val type: Int, val context: Any, val data: Any) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Each cast below throws ClassCastException unless context and data match the type. For
        // example, type 1 needs a NewsViewHolder and a News.
        when (type) {
            0 -> {
                val viewHolder: NewsHeaderViewHolder = context as NewsHeaderViewHolder
                viewHolder.onClickListener.invoke(
                    v,
                    data as NewsMediaV2,
                    ClickAction.CLICK_MEDIA_SOURCE
                )
            }
            1 -> {
                val viewHolder: NewsViewHolder = context as NewsViewHolder
                viewHolder.onClickLister.invoke(
                    v,
                    data as News,
                    ClickAction.CLICK_SOURCE
                )
            }
            else -> {
                val activity: MorningNightPaperActivity = context as MorningNightPaperActivity
                MorningNightPaperActivity.showNews(activity, data as News)
            }
        }
    }
}
