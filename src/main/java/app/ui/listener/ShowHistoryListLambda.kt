/*
 * Reloads only the activity info on the given activity and leaves its activity list untouched.
 */
package app.ui.listener

import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity

internal suspend fun showHistoryListLambda(activity: HistoryTaskRankingListActivity) {
          activity.loadActivityInfo()
      }
