package adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemReadNewsBinding
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.SmallNews
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import reading.ReadMode

/**
 * The reading history's rows. In NORMAL_MODE a tap opens the news; in SINGLE_MODE (the quote picker)
 * it goes to onItemClick with the row's position as the view's tag, -1 when it lets the picked row
 * go; otherwise it flips the row's select flag and calls onSelectChanged. onListChanged runs after
 * each new list is shown.
 */
class SelectionCallback(
    private val activity: FragmentActivity,
    private val onSelectChanged: () -> Unit,
    private val onListChanged: () -> Unit,
    private val onItemClick: (View, News) -> Unit,
) : ListAdapter<SmallNews, SelectionCallback.ItemViewHolder>(DIFF) {

    var mode = ReadMode.NORMAL_MODE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(ItemReadNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position) as? SmallNews.Item ?: return
        holder.binding.tvTitle.text = item.news.title
        holder.binding.ivSelect.visibility = if (mode == ReadMode.NORMAL_MODE) View.GONE else View.VISIBLE
        holder.binding.ivSelect.isSelected = item.select
        holder.binding.root.setOnClickListener {
            if (mode == ReadMode.NORMAL_MODE) {
                activity.startActivity(
                    Intent(activity, NewsDetailActivity::class.java)
                        .putExtra(NewsDetailActivity.EXTRA_NEWS_ID, item.news.newsId)
                        .putExtra(NewsDetailActivity.EXTRA_FROM, "Read")
                )
            } else if (mode == ReadMode.SINGLE_MODE) {
                it.tag = if (item.select) -1 else holder.bindingAdapterPosition
                onItemClick(it, item.news)
            } else {
                item.select = !item.select
                holder.binding.ivSelect.isSelected = item.select
                onSelectChanged()
            }
        }
    }

    override fun onCurrentListChanged(previousList: MutableList<SmallNews>, currentList: MutableList<SmallNews>) {
        onListChanged()
    }

    class ItemViewHolder(val binding: ItemReadNewsBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SmallNews>() {
            override fun areItemsTheSame(oldItem: SmallNews, newItem: SmallNews): Boolean =
                (oldItem as? SmallNews.Item)?.news?.newsId == (newItem as? SmallNews.Item)?.news?.newsId

            override fun areContentsTheSame(oldItem: SmallNews, newItem: SmallNews): Boolean = oldItem == newItem
        }
    }

    /** The one news picked in the quote picker (NewsItemClickAction, read mode 2); a negative position clears the pick. */
    fun setSelectedPosition(position: Int) {
        currentList.forEachIndexed { index, item -> if (item is SmallNews.Item) item.select = index == position }
        notifyDataSetChanged()
        onSelectChanged()
    }

    /** The shown list, as ActionDispatcher 13 (select all on the news page) reads it: `differ.currentList`. */
    val differ: ListAdapter<SmallNews, ItemViewHolder> get() = this

    /** The shown rows, as ActionDispatcher 13 (select all on the video page) reads them. */
    val items: List<SmallNews> get() = currentList
}
