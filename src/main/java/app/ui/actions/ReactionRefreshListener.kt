/*
 * Redraws the holder's reaction counters whenever the action bar reports synced news.
 */
package app.ui.actions

import app.dispatch.NewsActionBar
import com.gallatra.android.novanews.model.News

class ReactionRefreshListener(val holder: NewsLastParagraphViewHolder) : NewsActionBar.InteractionSyncDataListener {
    override fun onDataSynced(news: News) {
        holder.updateReactionCounts(news)
    }
}
