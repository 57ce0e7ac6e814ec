/*
 * Reuses the plain news text row for the compact detail layout, so the parent holder fills the
 * shared parts and this class adds the rest. bind2 adds a whole-row click, the content text and
 * the history panel, and bindExtras colours the content by read state.
 */
package app.ui.actions

import android.content.Context
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import app.adapter.holder.NewsTextHolder
import app.colors.ColorRes
import app.model.reaction.ClickAction
import app.ui.binding.ItemNewsBinding
import app.ui.binding.NewsDetailCompactBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News

class HistoryTodayViewHolder(
    val context2: Context,
    val binding2: NewsDetailCompactBinding,
    val onClickListener2: (View, Any, ClickAction) -> Unit
) : NewsTextHolder(context2, ItemNewsBinding.bind(binding2.root), onClickListener2) {

    override fun bind2(news: News, title: String?, desc: String?) {
        super.bind2(news, title, desc)
        binding2.detailBar.isDetail = true
        // The listener is set again on each bind2, so a recycled row reports the news bound to it
        // now, not an earlier one.
        ViewUtils.setClickListener(binding2.root) {
            onClickListener2(
                it,
                news,
                ClickAction.ITEM
            )
        }
        binding2.newsContent.setOriginalText(SpannableString(news.content))
        // Discussion posts hide the content view, although its text has just been set.
        binding2.newsContent.visibility = if (news.isNewsPostDiscuss) View.GONE else View.VISIBLE
        if (news.isHistoryNews) {
            binding2.historyTodayView.visibility = View.VISIBLE
            binding2.historyTodayView.setNewsInfo(news)
        } else {
            binding2.historyTodayView.visibility = View.GONE
        }
    }

    override fun bindExtras(news: News) {
        super.bindExtras(news)
        // An isRead of exactly 1 selects colour t3; any other value, 0 included, gives t1.
        if (news.isRead == 1) {
            binding2.newsContent.setTextColor(ContextCompat.getColor(context2, ColorRes.t3))
        } else {
            binding2.newsContent.setTextColor(ContextCompat.getColor(context2, ColorRes.t1))
        }
    }

    /** The plain bind with no area (NewsFeedAdapter's full and partial binds of a history row). */
    fun bindDefault(news: News) = NewsTextHolder.bindDefault(news, this)
}
