/*
 * Forwards a long press on a news row to onClickLister with LONG_CLICK_MENU, returning true so the
 * press counts as handled.
 */
package app.adapter.holder

import android.view.View
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.model.News

class NewsLongClickListener(
 private val holder: NewsItemViewHolder,
 private val news: News
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.onClickLister.invoke(v, news, ClickAction.LONG_CLICK_MENU)
        return true
    }
}
