/*
 * Binds one row of a ranked news list. bindRanked shows a badge for the top three positions, fills
 * in title, source, time and image, and installs two click listeners that capture this holder and
 * the News. A row click goes through HistoryRankingClickListener type 0, which marks the News read
 * and calls bindPublish here. An avatar click goes through TaskRankingClickListener type 0 as
 * CLICK_SOURCE.
 */
package news.ui.adapter

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.colors.ColorRes
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.ui.binding.NewsItemNormalBinding
import app.util2.ViewUtils

import com.gallatra.android.novanews.model.News

class RankedNewsViewHolder(
    private val context: Context,
    val binding: NewsItemNormalBinding,
    val onClickLister: (View, Any, ClickAction) -> Unit,
    val onFailLoadImage: (View, Any, ClickAction) -> Unit
) : RecyclerView.ViewHolder(binding.rootLayout) {
    var currentNews: News? = null
    fun bindRanked(news: News, ranking: Int) {
        currentNews = news
        // ranking is zero-based: 0, 1 and 2 get icon_hot1 to icon_hot3. Any other value, including
        // a negative one, hides the badge, which also clears a badge left on a reused holder.
        when (ranking) {
            0 -> {
                binding.topNum.visibility = View.VISIBLE
                binding.topNum.setImageResource(DrawableRes.icon_hot1)
            }
            1 -> {
                binding.topNum.visibility = View.VISIBLE
                binding.topNum.setImageResource(DrawableRes.icon_hot2)
            }
            2 -> {
                binding.topNum.visibility = View.VISIBLE
                binding.topNum.setImageResource(DrawableRes.icon_hot3)
            }
            else -> binding.topNum.visibility = View.GONE
        }
        binding.newsTitle.text = news.title
        binding.sourceName.text = news.mediaName
        binding.publishTime.text = news.getPublish(context)
        bindPublish(news)
        val avatarView = binding.sourceAvatar
        avatarView.bind(news)
        ViewUtils.loadNewsImage(news, binding, onFailLoadImage)
        binding.rootLayout.setOnClickListener(HistoryRankingClickListener(0, news, this))
        // Arguments go in the order TaskRankingClickListener casts them: the holder as target and
        // the News as activity. This is the reverse of the row listener above.
        avatarView.setOnClickListener(TaskRankingClickListener(0, this, news))
    }

    fun bindPublish(news: News) {
        binding.publishTime.text = news.getPublish(context)
        if (news.isRead == 1) {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, ColorRes.t3))
        } else {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, ColorRes.t1))
        }
    }
}
