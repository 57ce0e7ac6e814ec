/*
 * Extends the shared news item holder for a small detail row that adds a publish time, a location
 * line and a history panel. The super holder gets a NewsItemBinding bound to the same root view.
 * It also gets callbacks that forward only when the data argument is non-null. bind3 runs the
 * shared bind first, then adjusts this row's own views.
 */
package app.ui.actions

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import app.adapter.holder.NewsItemViewHolder2
import app.model.reaction.ClickAction
import app.ui.binding.ItemNewsDetailSmallBinding
import app.ui.binding.NewsItemBinding
import app.ui.listeners.ClickRouter
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News

class NewsLocationHolder(
    val context3: Context,
    val binding3: ItemNewsDetailSmallBinding,
    onClickLister: (View, Any, ClickAction) -> Unit,
    onFailLoadImage: (View, Any, ClickAction) -> Unit
) :
    NewsItemViewHolder2(context3, NewsItemBinding.bind(binding3.root), { v, d, a -> if (d != null) onClickLister(v, d, a) }, { v, d, a -> if (d != null) onFailLoadImage(v, d, a) }) {

    // The raw click callback, exposed again as clickListener.
    val onClickLister3 = onClickLister
    /** The click handler, under the name the dispatchers read it by. */
    val clickListener get() = onClickLister3
    val onFailLoadImage3 = onFailLoadImage

    override fun bind3(news: News, logButtonPosition: String?, logProperties: String?) {
        super.bind3(news, logButtonPosition, logProperties)
        binding3.newsCard.isDetail = true
        val avatarCard = binding3.authorView.viewBinding
        // The values 8 and 0 are View.GONE and View.VISIBLE.
        avatarCard?.timeText?.setVisibility(8)
        binding3.layoutLocation.setVisibility(0)
        binding3.publishTime.setText(news.getPublish(context3))

        // Null log arguments become empty strings. An empty area hides the city name, icon and dot
        // together.
        val area = news.getDisplayArea(logButtonPosition ?: "", logProperties ?: "")
        if (TextUtils.isEmpty(area)) {
            binding3.cityName.setVisibility(8)
            binding3.icLocation.setVisibility(8)
            binding3.dot.setVisibility(8)
        } else {
            binding3.cityName.setVisibility(0)
            binding3.icLocation.setVisibility(0)
            binding3.dot.setVisibility(0)
            binding3.cityName.setText(area)
        }
        // Clicks on the whole row go through ClickRouter with this holder and the news.
        ViewUtils.setOnSingleClick(binding3.root, ClickRouter(1, this, news))
        binding3.newsContent.setOriginalText(SpannableString(news.content))
        // News marked as post discussions hide the content text.
        binding3.newsContent.setVisibility(if (news.isNewsPostDiscuss) View.GONE else View.VISIBLE)
        if (news.isHistoryNews) {
            binding3.historyTodayView.setVisibility(View.VISIBLE)
            binding3.historyTodayView.setNewsInfo(news)
        } else {
            binding3.historyTodayView.setVisibility(8)
        }
    }

}
