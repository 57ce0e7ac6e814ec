package app.ui.actions

import android.text.style.ClickableSpan
import android.view.View
import app.model.reaction.ClickAction
import app.ui.listeners.ReplyClickListener2
import com.gallatra.android.novanews.model.News

/** A news' user name as a link: a tap hands [news] to [handler] as a user click (ReplyClickListener2 1). */
class ActivityLinkSpan(val news: News, val handler: (View, News, ClickAction) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = ReplyClickListener2(1, this, news).invoke(widget)
}
