/*
 * Binds the publish time and read-state title color of a hottest-news row, and can switch the row
 * to its text-only layout. NewsClickListener type 0 calls bindPublish after marking a News read,
 * then forwards to onClickLister.
 */
package news.ui.adapter

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.colors.ColorRes
import app.model.reaction.ClickAction
import app.ui.binding.HottestNewsBinding

import com.gallatra.android.novanews.model.News

class NewsViewHolder(
    private val context: Context,
    val binding: HottestNewsBinding,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bindPublish(news: News) {
        binding.publishTime.text = news.getPublish(context)
        // Any isRead value other than 1 shows the unread color t1.
        if (news.isRead == 1) {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, ColorRes.t3))
        } else {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, ColorRes.t1))
        }
    }

    /**
     * Hides both image views and shows withoutImageTop1. This method never makes the images
     * visible again.
     */
    fun showWithoutImage() {
        binding.newsImageView.visibility = View.GONE
        binding.imageTop1.visibility = View.GONE
        binding.withoutImageTop1.visibility = View.VISIBLE
    }

    /** The cover's failed-load listener, as TopNewsAdapter names it. */
    val onLoadImageFailListener get() = onFailLoadImage
}
