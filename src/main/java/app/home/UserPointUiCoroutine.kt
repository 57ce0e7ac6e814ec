/*
 * Fetches user points on the IO dispatcher, reads the sync state, then switches to the main thread
 * so PointsUpdater writes both into the fragment's views.
 */
package app.home

import app.task.UserPointsSuspend
import app.task.ensureSynced
import app.task.pendingTasks
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.ui.home.MeFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserPointUiCoroutine(
    private val fragment: MeFragment
) {
    suspend fun run() {
        // 1️⃣ 任务列表
        val tasks = pendingTasks

        // 2️⃣ 积分接口：IO
        val userPoint = withContext(
            context = Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
        ) {
            UserPointsSuspend()
        }

        // 3️⃣ 同步完成状态
        val allSynced = ensureSynced()

        // 4️⃣ UI 回主线程
        withContext(Dispatchers.Main) {
            // View writes run on Main, since Android views must be touched from the UI thread.
            PointsUpdater(
                fragment = fragment,
                points = userPoint,
                allSynced = allSynced
            ).update()
        }
    }
}
