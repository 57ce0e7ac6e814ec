package com.gallatra.android.novanews.adapter.holder.detail

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.model.reaction.ClickAction
import app.ui.actions.NewsDetailHolder

/**
 * The words around the contact link of the first paragraph's "read the full page" text: a tap
 * opens the original page, as the see-full row does. They keep the text's look (no link colour or
 * underline); only the contact word is coloured.
 */
class LeadingTextSpan(val holder: NewsDetailHolder) : ClickableSpan() {
    override fun onClick(widget: View) {
        holder.clickCallback.invoke(widget, "positionId", ClickAction.DETAIL_CLICK_ORIGIN_LINK)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
