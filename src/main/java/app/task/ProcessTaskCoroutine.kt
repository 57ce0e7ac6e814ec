package app.task

import app.util2.NewsCoroutineScopes
import api.UserServiceHolder
import app.util2.PreferenceStore
import request.collectAll
import com.gallatra.android.novanews.model.TaskBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Reports pending tasks one at a time, oldest first. pointsSyncedFlag stops a second run while a
 * report is in flight.
 */
class ProcessTaskCoroutine {

    suspend fun run() {
        try {
            // Check sync flag
            if (pointsSyncedFlag) return

            // Check pending tasks
            val task = synchronized(pendingTasks) { pendingTasks.removeFirstOrNull() } ?: return

            task.toString()

            // Set flag
            pointsSyncedFlag = true

            // API call
            val taskId = task.taskId
            val markDone = task.markDone
            val result = withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                val response = collectAll(UserServiceHolder.instance) {
                    it.completeTask(hashMapOf("task_id" to taskId, "done" to markDone))
                }.data
                // A failed request or answer counts as failure; otherwise the task and points are kept.
                if (response?.isSuccess() != true) false else {
                    syncMutex.withLock { markTaskDone(taskId, markDone) }
                    response.data?.userPoints?.let { PreferenceStore.putObject(it, "MMKV_KEY_CACHE_USER_ONLY_POINTS") }
                    true
                }
            }

            // Clear flag
            pointsSyncedFlag = false

            if (!result) {
                // Failure path: retry after a delay
                delay(5000)
                // With the count starting at 0, a task is re-queued four times. After its fifth
                // failure it is dropped, and the count is reset.
                if (pendingCount > 3) {
                    pendingCount = 0
                    refreshTasks()
                    return
                }
                pendingCount++
                synchronized(pendingTasks) { pendingTasks.add(0, task) }
                refreshTasks()
                return
            }

            // Success path
            try {
                if (task.markDone) {
                    // Removes any further entries equal to this task that are still queued.
                    synchronized(pendingTasks) { pendingTasks.removeIf { it == task } }
                    task.taskId
                }
            } catch (e: Throwable) {
            }

            // Reset count + refresh
            pendingCount = 0
            refreshTasks()

        } catch (e: Throwable) {
            pointsSyncedFlag = false
            e.message
        }
    }
}
