/*
 * Holds a text-only news row and colors its title by read state. It keeps the click and
 * image-failure callbacks for listeners such as LocationMockClickListener, which forward clicks to
 * them.
 */
package news.ui.adapter

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.colors.ColorRes
import app.model.reaction.ClickAction
import app.ui.binding.NewsTextBinding

import com.gallatra.android.novanews.model.News

class NewsReadStateViewHolder(
    val context: Context,
    val binding: NewsTextBinding,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    var currentNews: News? = null
    /**
     * Reads and writes currentNews, so both names refer to the same value.
     */
    var news: News?
        get() = currentNews
        set(value) { currentNews = value }
    fun updateReadState(news: News) {
        // Only isRead == 1 counts as read and gives color t3. A value of 0 or any other value
        // gives t1.
        if (news.isRead == 1) {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, ColorRes.t3))
        } else {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, ColorRes.t1))
        }
    }

    /** The cover's failed-load listener, as TopNewsAdapter names it. */
    val onLoadImageFailListener get() = onFailLoadImage
}
