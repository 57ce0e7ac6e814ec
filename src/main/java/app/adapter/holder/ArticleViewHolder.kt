/*
 * Holds one article row's binding, its two click callbacks and a source tag, plus the News it last
 * showed, which NewsListViewHolder reads when reporting visible rows.
 */
package app.adapter.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.ArticleBinding
import com.gallatra.android.novanews.model.News

class ArticleViewHolder(
    private val context: Context,
    val binding: ArticleBinding,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val source: String
) : RecyclerView.ViewHolder(binding.root) {

    var news: News? = null
}
