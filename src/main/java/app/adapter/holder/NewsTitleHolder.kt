/*
 * Holds a news card row and colors its title by read state. On onNewsClick it hands the card's cl
 * view and the news to the stored callback as CLICK_ITEM.
 */
package app.adapter.holder

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.NewsCardBinding
import com.gallatra.android.novanews.model.News
import app.colors.ColorRes

class NewsTitleHolder(val context: Context, val binding: NewsCardBinding, onClickLister: (View, Any, ClickAction) -> Unit,
    onFailLoadImage: (View, Any, ClickAction) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    val onClickListener: (View, Any, ClickAction) -> Unit = onClickLister
    val onFailLoadImage: (View, Any, ClickAction) -> Unit = onFailLoadImage

    fun bindTitle(news: News) {
        val newsTitle = binding.newsTitle
        // Only isRead == 1 counts as read and gets color t3; any other value, including 0, gets
        // t1. bindTitle sets only the color, never the title text.
        if (news.isRead == 1) {
            newsTitle.setTextColor(ContextCompat.getColor(context, ColorRes.t3))
        } else {
            newsTitle.setTextColor(ContextCompat.getColor(context, ColorRes.t1))
        }
    }

    /** A tap on the card (NewsFeedAdapter): the feed's callback opens the card news (CardNewsActionHandler 0). */
    fun onNewsClick(news: News) = onClickListener(binding.cl, news, ClickAction.CLICK_ITEM)
}
