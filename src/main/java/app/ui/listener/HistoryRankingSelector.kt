package app.ui.listener

import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity
import kotlinx.coroutines.launch

/** A campaign picked in the ended campaigns' popup: it becomes the page's, whose ranks load. */
class HistoryRankingSelector(private val activity: HistoryTaskRankingListActivity) : (Int, String) -> Unit {
    override fun invoke(position: Int, name: String) {
        activity.selectedActivity = activity.activityList.getOrNull(position) ?: return
        activity.updateHeader()
        activity.lifecycleScope.launch { showHistoryListLambda(activity) }
    }
}
