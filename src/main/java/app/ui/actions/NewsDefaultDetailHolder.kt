package app.ui.actions

import android.content.Context
import android.view.View
import app.adapter.holder.NewsItemViewHolder2
import app.model.reaction.ClickAction
import app.ui.binding.NewsDetailStyleBinding
import app.ui.binding.NewsItemBinding
import com.gallatra.android.novanews.model.News

/**
 * A news row in the detail style (a feed's or a detail page's recommended news): the small row's
 * views, bound by NewsItemViewHolder2 on the same root.
 */
class NewsDefaultDetailHolder(
    val context4: Context,
    val binding4: NewsDetailStyleBinding,
    onClickLister: (View, Any, ClickAction) -> Unit,
    onFailLoadImage: (View, Any, ClickAction) -> Unit
) : NewsItemViewHolder2(
    context4, NewsItemBinding.bind(binding4.root),
    // The row's handlers take no null data; a tap without data reaches neither.
    { v, d, a -> if (d != null) onClickLister(v, d, a) },
    { v, d, a -> if (d != null) onFailLoadImage(v, d, a) }
) {

    /** Whether the row stands for an editor's pick, as the show event tells it. */
    var isEditorChoice = false

    fun bindNews(news: News, isEditorChoice: Boolean) {
        this.isEditorChoice = isEditorChoice
        bindDefault(news)
    }

    /** The row is recycled: its pictures' loads are dropped. */
    fun recycle() = clearImages()
}
