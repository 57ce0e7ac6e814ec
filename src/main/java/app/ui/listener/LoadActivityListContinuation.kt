/*
 * Suspending wrapper that only calls loadActivityList on the given ranking activity.
 */
package app.ui.listener

import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity

internal suspend fun loadActivityListContinuation(
    activity: HistoryTaskRankingListActivity
) {
    activity.loadActivityList()
}
