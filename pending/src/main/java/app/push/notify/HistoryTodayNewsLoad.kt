package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush

class HistoryTodayNewsLoad(
    private val task: PushNotifyTask,
    private val fcmPush: FcmPush
) {
    /**
     * Loads this push's news by its pushId and noticeType.
     */
    suspend operator fun invoke() =
        task.historyTodayRepository.fetchNews(fcmPush.pushId, fcmPush.noticeType)
}
