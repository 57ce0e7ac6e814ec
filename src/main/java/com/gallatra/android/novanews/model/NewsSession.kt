package com.gallatra.android.novanews.model

/** This run of the app: when the task screen's time in the foreground began to count. */
object NewsSession {
    var taskForegroundStart = 0L
        private set

    fun resetTaskForegroundTime() {
        taskForegroundStart = System.currentTimeMillis()
    }
}
