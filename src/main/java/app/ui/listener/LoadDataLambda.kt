/*
 * Loads the activity list only while the activity's list is empty, then loads the activity info in
 * every case.
 */
package app.ui.listener

import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity

internal suspend fun loadDataLambda(activity: HistoryTaskRankingListActivity) {
          if (activity.activityList.isEmpty()) activity.loadActivityList()
          activity.loadActivityInfo()
      }
