package com.novanews.analysis

import android.content.Context
import com.google.gson.JsonObject
import recorder.EventRecorder

/**
 * Stand-in for the analytics recorder SDK's reporter (not served): it keeps the language its
 * events are sent with; reporting is never paused here.
 */
class AnalysisReporter private constructor() {
    val context: Context get() = AnalysisLauncher.context
    var language = ""

    fun setLanguage(context: Context, language: String) {
        this.language = language
    }

    /** Keeps an app's event object on the device: its fields as JSON, under its class name. */
    fun report(event: Any) = EventRecorder.save(event.javaClass.simpleName, false,
        com.google.gson.Gson().toJsonTree(event).asJsonObject.apply { addProperty("language", language) })

    companion object {
        @JvmStatic
        val instance = AnalysisReporter()

        @JvmStatic
        var reportPaused = false

        @JvmStatic
        fun track(event: Any) = instance.report(event)
    }
}

/** Stand-in for the recorder SDK's holder of the signed-in user's id. */
class UserIdHolder private constructor() {
    var userId: String? = null

    fun currentUserId(): String? = userId

    companion object {
        @JvmStatic
        val instance = UserIdHolder()
    }
}

/** Stand-in for the recorder SDK's task that reports a new user id: kept as an event on the device. */
class UserIdReportTask(
    private val reporter: AnalysisReporter,
    private val context: Context,
    private val userId: String,
    private val changed: Boolean,
) : Runnable {
    override fun run() = EventRecorder.save("user_id", changed, JsonObject().apply {
        addProperty("user_id", userId)
        addProperty("language", reporter.language)
    })
}
