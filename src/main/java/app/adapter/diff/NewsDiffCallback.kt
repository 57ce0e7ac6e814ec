package app.adapter.diff

import androidx.recyclerview.widget.DiffUtil
import com.gallatra.android.novanews.model.TopNewsModel

/** The top-news rows (TopNewsAdapter): a news row is the same row by its news id, an ad by its position, the bottom row by its text. */
class NewsDiffCallback : DiffUtil.ItemCallback<TopNewsModel>() {
    override fun areItemsTheSame(oldItem: TopNewsModel, newItem: TopNewsModel): Boolean = when {
        oldItem is TopNewsModel.HottestNews && newItem is TopNewsModel.HottestNews -> oldItem.news.newsId == newItem.news.newsId
        oldItem is TopNewsModel.TopNews && newItem is TopNewsModel.TopNews -> oldItem.news.newsId == newItem.news.newsId
        oldItem is TopNewsModel.SearchTopNews && newItem is TopNewsModel.SearchTopNews -> oldItem.news.newsId == newItem.news.newsId
        oldItem is TopNewsModel.SmallAdItem && newItem is TopNewsModel.SmallAdItem -> oldItem.positionId == newItem.positionId
        oldItem is TopNewsModel.BottomItem && newItem is TopNewsModel.BottomItem -> oldItem.desc == newItem.desc
        else -> false
    }

    override fun areContentsTheSame(oldItem: TopNewsModel, newItem: TopNewsModel): Boolean = oldItem == newItem
}
