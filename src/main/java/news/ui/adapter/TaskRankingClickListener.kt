/*
 * Routes clicks by type. Type 0 is created by RankedNewsViewHolder for the source avatar and
 * forwards the News to the holder's onClickLister as CLICK_SOURCE without marking it read. Any
 * other type serves TaskActivity's no-network view. Depending on the clicked view's Boolean tag,
 * it hides the view and reloads data, or sets openedNetworkSettings and opens the wireless
 * settings screen when one resolves.
 */
package news.ui.adapter

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import app.model.reaction.ClickAction
import app.ui.NoNetworkView

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.task.TaskActivity

class TaskRankingClickListener : View.OnClickListener {
    val target: Any
    // 0: source click on a RankedNewsViewHolder, otherwise the no-network view of TaskActivity
    val type: Int
    val activity: Any

    constructor(type: Int, target: Any, activity: Any) {
        this.type = type
        this.target = target
        this.activity = activity
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Here target is the holder and activity is the News, the swap of
                // HistoryRankingClickListener's type 0.
                val sourceViewHolder = target as RankedNewsViewHolder
                val news = activity as News
                sourceViewHolder.onClickLister(v, news, ClickAction.CLICK_SOURCE)
            }
            else -> {
                val invalidId = TaskActivity.INVALID_ID
                // The cast fails if the tag is null or not a Boolean.
                val clickToSettings = v.tag as Boolean
                val task = activity as TaskActivity
                if (clickToSettings) {
                    (target as NoNetworkView).visibility = View.GONE
                    // Loaded in the activity's scope, so it ends with the activity.
                    task.lifecycleScope.launch { task.loadData() }
                } else {
                    // The flag is set before the check, so it stays true even when no settings
                    // screen resolves.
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
