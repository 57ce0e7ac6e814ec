/*
 * Handles a tap on an image news row: it marks the news read, recolors the title through
 * bindTypeAndTitle, then notifies onClickLister, logging a banner click first for editor-choice
 * rows.
 */
package app.adapter.holder

import android.view.View
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.News

class NewsClickAction(
 private val news: News,
 private val holder: NewsImageHolder,
 private val isEditorChoice: Boolean
) : (View) -> Unit {
    override fun invoke(it: View) {
        news.isRead = 1
        holder.bindTypeAndTitle(news)
        if (isEditorChoice) {
            holder.reportBannerClick()
            holder.onClickLister.invoke(it, news, ClickAction.CLICK_EDITOR_CHOICE_RECOMMEND_NEWS)
        } else {
            holder.onClickLister.invoke(it, news, ClickAction.CLICK_NEW)
        }
    }
}
