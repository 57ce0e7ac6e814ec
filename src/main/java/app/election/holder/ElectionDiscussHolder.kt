package app.election.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.ClickAction
import app.ui.binding.ElectionDiscussBinding
import app.ui.listeners.ActionClickHandler
import app.ui.listeners.ClickActionFunction
import app.home.click.PostSourceType
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News

/**
 * A post of the election discussion: its author, its text and its faction. A tap opens the post
 * (ActionClickHandler 3); a tap on the faction hands it to the list's owner (ClickActionFunction 3).
 * [showFaction] is false where the list is one faction's already.
 */
class ElectionDiscussHolder(
    val binding: ElectionDiscussBinding,
    val onClickListener: (View, Any?, ClickAction?) -> Unit,
    val showFaction: Boolean,
) : RecyclerView.ViewHolder(binding.root) {
    val callback get() = onClickListener
    var discussSource = ""
    var news: News? = null
    private val author: TextView = binding.root.requireViewById(R.id.tv_name)
    private val content: TextView = binding.root.requireViewById(R.id.tv_desc)
    private val faction: TextView = binding.root.requireViewById(R.id.tv_source)

    fun bindNews(news: News) {
        this.news = news
        val post = news.electionContent
        author.text = post?.author ?: news.mediaName
        content.text = post?.content ?: news.title
        val side = post?.supportEnum
        faction.visibility = if (showFaction && side != null && side != PostSourceType.NULL) View.VISIBLE else View.GONE
        faction.text = side?.name.orEmpty()
        ViewUtils.setClickListener(binding.root) { ActionClickHandler(3, this, news).invoke(it) }
        if (post != null) ViewUtils.setClickListener(faction) { ClickActionFunction(3, this, post).invoke(it) }
    }

    fun bind(news: News) = bindNews(news)
}
