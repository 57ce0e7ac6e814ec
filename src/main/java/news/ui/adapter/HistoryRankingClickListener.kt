/*
 * Routes clicks on the history ranking screen by type. Type 0, as created by
 * RankedNewsViewHolder.bindRanked, marks the clicked News read, refreshes the row through
 * bindPublish and passes CLICK_NEW to the holder's callback. Any other type serves the no-network
 * view of HistoryTaskRankingListActivity, either retrying the load or sending the user to the
 * wireless settings screen.
 */
package news.ui.adapter

import android.content.Intent
import android.provider.Settings
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.model.reaction.ClickAction
import app.ui.NoNetworkView

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity

import kotlinx.coroutines.launch

class HistoryRankingClickListener : View.OnClickListener {
    // 0: news click on a RankedNewsViewHolder, otherwise the no-network view of HistoryTaskRankingListActivity
    val type: Int
    val activity: Any
    val target: Any

    constructor(type: Int, target: Any, activity: Any) {
        this.type = type
        this.target = target
        this.activity = activity
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val news = target as News
                news.isRead = 1
                val viewHolder = activity as RankedNewsViewHolder
                viewHolder.bindPublish(news)
                viewHolder.onClickLister(v, news, ClickAction.CLICK_NEW)
            }
            else -> {
                val invalidId = HistoryTaskRankingListActivity.INVALID_ID
                // The clicked view's tag must be a Boolean. True hides the no-network view and
                // reloads, and false opens settings.
                val clickToSettings = v.tag as Boolean
                val task = activity as HistoryTaskRankingListActivity
                if (clickToSettings) {
                    (target as NoNetworkView).visibility = View.GONE
                    // loadData runs in the activity's lifecycleScope and is cancelled if the
                    // activity is destroyed first.
                    task.lifecycleScope.launch {
                        task.loadData()
                    }
                } else {
                    // The flag is set even when no settings screen resolves and nothing is
                    // started.
                    task.openedNetworkSettings = true
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    if (intent.resolveActivity(task.packageManager) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        task.startActivity(intent)
                    }
                }
            }
        }
    }
}
