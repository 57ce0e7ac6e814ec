package app.ui.actions

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.news.detail.ImageLoadFailListener
import app.news.home.NewsItemActionHandler
import app.ui.binding.RelatedNewsBinding
import com.gallatra.android.novanews.model.ParagraphModel

/** The news detail's normal-style news row (item_news_stylel_normal), as the feed binds it. */
typealias NewsStyleNormalViewHolder = app.adapter.holder.NewsItemViewHolder

/**
 * The news detail's related news row: a horizontal list of related news, or a grid of AI related
 * news (aiNews), filled by NewsDetailAdapter on each bind.
 */
class RelatedNewsViewHolder(
    val context: Context,
    val binding: RelatedNewsBinding,
    val imageLoadFailListener: ImageLoadFailListener,
    val actionListener: NewsItemActionHandler
) : RecyclerView.ViewHolder(binding.root) {
    /** Whether the row shows the AI related news. */
    var aiNews = false
}

/**
 * A tap on a picture of the news detail opens the picture viewer at that picture among the news'
 * pictures (the first when it is not among them). imageHeight is the height stored for the row
 * when it was bound.
 */
class NewsImageClickListener(val holder: ImageViewHolder, val imageHeight: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val rows = (holder.bindingAdapter as? ListAdapter<*, *>)?.currentList ?: return
        val row = rows.getOrNull(holder.bindingAdapterPosition) as? ParagraphModel.NewsImageParagraph ?: return
        val index = row.news.imageContents?.indexOf(row.imageUrl) ?: -1
        if (index > 0) {
            holder.clickListener.invoke(view, index, ClickAction.CONTENT_IMAGE_CLICK)
        } else {
            holder.clickListener.invoke(view, row.news, ClickAction.CONTENT_IMAGE_CLICK)
        }
    }
}

/** The browser mode the first paragraph's cover follows (2 hides it until the row is expanded). */
fun com.gallatra.android.novanews.ui.settings.BrowserModeActivity.Companion.getBrowserMode(): Int =
    com.gallatra.android.novanews.ui.settings.BrowserModeActivity.BrowserModeStore.readBrowserMode()
