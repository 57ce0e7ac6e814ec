package tasks

import android.content.Context
import executor.BackgroundExecutor

/** Runs the app's small follow-up tasks off the caller's thread. */
object AppTasks {
    fun runTask(context: Context, task: Runnable) = BackgroundExecutor.execute(task)
}
