package app.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import callback.ClickCallback
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.NoticeModel

/**
 * The rows of the comment notice list: a notice (who answered, on which news), the line between new
 * and seen notices, the comment ban tip and the notification tip. A tap goes to clickCallback with
 * the row's notice and what was tapped. Until the notice holders are back, each row is one line.
 */
class CommentAdapter(val clickCallback: ClickCallback<Any?, Any?, Any?, Unit>) :
    ListAdapter<NoticeModel, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<NoticeModel>() {
        override fun areItemsTheSame(oldItem: NoticeModel, newItem: NoticeModel) = oldItem == newItem
        override fun areContentsTheSame(oldItem: NoticeModel, newItem: NoticeModel) = oldItem == newItem
    }) {

    /** What a tap on a row asks for. */
    enum class ClickType { Content, Tag, MORE, Permission, UNBLOCK, CLICK_BANNED_TIP }

    /** What a notice is about. */
    enum class ContentType { NEWS, CONTENT }

    /** Shows the loaded rows (the notices with the tips put on top). */
    fun setData(list: List<*>) = submitList(list.filterIsInstance<NoticeModel>())

    /** Shows [list] in place of the rows. */
    fun submit(list: List<NoticeModel>) = submitList(list)

    /** Runs once a submitted list is shown (the page's empty view follows the rows). */
    var onListShown: (() -> Unit)? = null

    override fun onCurrentListChanged(previousList: MutableList<NoticeModel>, currentList: MutableList<NoticeModel>) {
        onListShown?.invoke()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        when (val item = getItem(position)) {
            is NoticeModel.NoticeItem -> {
                view.text = "${item.notice.fromUserName}: ${item.notice.newsTitle}"
                view.setOnClickListener { clickCallback(it, item.notice, ClickType.Content) }
            }
            is NoticeModel.BannedTipItem -> {
                view.text = view.context.getString(R.string.App_Comment_Banned)
                view.setOnClickListener { clickCallback(it, null, ClickType.CLICK_BANNED_TIP) }
            }
            is NoticeModel.RecommendNewsNotice -> {
                view.text = item.desc
                view.setOnClickListener { clickCallback(it, null, ClickType.Permission) }
            }
            is NoticeModel.NoticeDividerItem -> {
                view.text = ""
                view.setOnClickListener(null)
            }
        }
    }
}
