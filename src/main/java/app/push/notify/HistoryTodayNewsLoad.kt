/*
 * Captures a task and a push so that a later suspend call fetches that push's history-today news
 * through the task's repository.
 */
package app.push.notify

import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush

class HistoryTodayNewsLoad(
    private val task: PushNotifyTask,
    private val fcmPush: FcmPush
) {
    /**
     * Loads this push's news.
     */
    suspend operator fun invoke() =
        task.pushRepository.getHistoryTodayNews(fcmPush)
}
