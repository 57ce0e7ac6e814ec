/*
 * Binds one news row in a history list. Read state picks the row background and title colour, like
 * and comment counts show or hide, and a type icon marks video or voice news. The click handler
 * and the image-failure listener are kept as fields, but bind uses neither of them.
 */
package app.adapter.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ClickEventHandler
import app.util2.NewsTextUtils
import app.callbacks.ActivityClickListener
import app.ui.binding.ItemHistoryPushNewsBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News

class NewsItemHolder(
    val context: Context,
    val binding: ItemHistoryPushNewsBinding,
    val onClickLister: ClickEventHandler,
    val onFailLoadImage: ActivityClickListener
) : RecyclerView.ViewHolder(
    binding.getRoot()
) {
    // 绑定数据
    fun bind(news: News) {
        val context = context
        // Only isRead == 1 counts as read. Any other value gets the unread c5_7 background.
        if (news.isRead == 1) {
            // 已读
            binding.layoutItem.setBackgroundColor(Color.TRANSPARENT)
        } else {
            // 默认
            binding.layoutItem.setBackgroundColor(ContextCompat.getColor(context, R.color.c5_7))
        }

        // When both counts are zero, the whole counter row goes GONE. Otherwise both icons stay
        // visible and only a zero count's text turns INVISIBLE, keeping its space so the other
        // counter does not shift. For example, 5 likes and 0 comments shows the like count, both
        // icons and a blank comment slot.
        if (news.likeCount == 0 && news.commentCount == 0) {
            binding.tvSmallLike.visibility = View.GONE
            binding.ivSmallLike.visibility = View.GONE
            binding.tvSmallComment.visibility = View.GONE
            binding.ivSmallComment.visibility = View.GONE
        } else {
            binding.ivSmallLike.visibility = View.VISIBLE
            binding.ivSmallComment.visibility = View.VISIBLE

            // A non-zero count is shown through NewsTextUtils.formatCount rather than as a raw
            // number.
            if (news.likeCount != 0) {
                binding.tvSmallLike.visibility = View.VISIBLE
                binding.tvSmallLike.text = NewsTextUtils.formatCount(news.likeCount)
            } else {
                binding.tvSmallLike.visibility = View.INVISIBLE
            }
            if (news.commentCount != 0) {
                binding.tvSmallComment.visibility = View.VISIBLE
                binding.tvSmallComment.text = NewsTextUtils.formatCount(news.commentCount)
            } else {
                binding.tvSmallComment.visibility = View.INVISIBLE
            }
        }
        // Video is checked before voice, so news that reports both shows the video icon.
        if (news.isVideoNews()) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.icon_video)
        } else if (news.isVoiceNews()) {
            binding.ivType.visibility = View.VISIBLE
            binding.ivType.setImageResource(R.drawable.ic_audio_frequency_list)
        } else {
            binding.ivType.visibility = View.GONE
        }
        // The title colour follows the same isRead == 1 test as the background: t3 when read, t1
        // otherwise.
        binding.newsTitleSmall.apply {
            if (news.isRead == 1) {
                setTextColor(ContextCompat.getColor(context, R.color.t3))
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.t1))
            }
        }
    }
}
