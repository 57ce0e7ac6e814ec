package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ActionClickHandler
import app.ui.listeners.ClickActionFunction
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.UserContent

/**
 * The rows of a user's comments or likes: what was written, and the news it is on. A tap on the
 * text hands the row on as [ContentType.CONTENT], on the news as [ContentType.NEWS]; in a list of
 * likes ([likes]) as [ContentType.CONTENT_ITEM] and [ContentType.CONTENT_ITEM_LIKE].
 */
class CommentActions(
    private val onClickListener: (View, UserContent, ContentType) -> Unit,
    private val likes: Boolean = false,
) : RecyclerView.Adapter<CommentActions.ContentActionHolder>() {

    val items = ArrayList<UserContent>()

    /** What of a row was tapped. */
    enum class ContentType { CONTENT_ITEM, CONTENT_ITEM_LIKE, CONTENT, NEWS }

    class ContentActionHolder(view: View, val onClickListener: (View, UserContent, ContentType) -> Unit, likes: Boolean) : RecyclerView.ViewHolder(view) {
        val tvContent: TextView = requireNotNull(view.findViewById(R.id.tv_content))
        val tvQuote: TextView = requireNotNull(view.findViewById(R.id.tv_quote))
        var content: UserContent? = null

        val handler: (View, UserContent, ContentType) -> Unit get() = onClickListener

        init {
            tvContent.setOnClickListener { v ->
                content?.let { if (likes) onClickListener(v, it, ContentType.CONTENT_ITEM) else ActionClickHandler(9, this, it).invoke(v) }
            }
            tvQuote.setOnClickListener { v ->
                content?.let { if (likes) onClickListener(v, it, ContentType.CONTENT_ITEM_LIKE) else ClickActionFunction(9, this, it).invoke(v) }
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContentActionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content_action, parent, false), onClickListener, likes)

    override fun onBindViewHolder(holder: ContentActionHolder, position: Int) {
        val item = items[position]
        holder.content = item
        holder.tvContent.text = item.content
        holder.tvContent.visibility = if (item.content.isEmpty()) View.GONE else View.VISIBLE
        holder.tvQuote.text = item.quote?.title.orEmpty()
        holder.tvQuote.visibility = if (item.quote == null) View.GONE else View.VISIBLE
    }
}
