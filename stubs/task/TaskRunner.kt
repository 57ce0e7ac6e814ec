package task

import recorder.EventRecorder

/** Stand-in for the analytics recorder SDK's task runner (not served): its one background thread. */
object TaskRunner {
    @JvmStatic
    fun execute(task: Runnable) {
        EventRecorder.executor.execute(task)
    }
}
