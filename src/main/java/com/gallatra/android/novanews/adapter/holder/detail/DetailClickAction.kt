package com.gallatra.android.novanews.adapter.holder.detail

import android.view.View
import app.model.reaction.ClickAction
import app.ui.actions.NewsDetailHolder
import app.ui.actions.NewsLastParagraphViewHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel

/**
 * A click of the news detail's rows, by kind: 0 the first paragraph's image (owner the News, payload
 * its NewsDetailHolder) opens the picture viewer; 1 an inline comment of the last row (owner its
 * NewsLastParagraphViewHolder, payload the row's model) opens the news' comments.
 */
class DetailClickAction(val kind: Int, val owner: Any?, val payload: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val view = p1 as View
        when (kind) {
            0 -> (payload as NewsDetailHolder).clickListener.invoke(view, owner as News, ClickAction.CONTENT_IMAGE_CLICK)
            else -> (owner as NewsLastParagraphViewHolder).onClickListener.invoke(
                view, (payload as ParagraphModel.NewsLastParagraph).news, ClickAction.CLICK_COMMENT
            )
        }
        return Unit
    }
}
