package com.novanews.analysis

import android.content.Context
import com.gallatra.android.novanews.NewsApplication

/**
 * Stand-in for the analytics recorder SDK's launcher (not served): the context its tasks run
 * with is the app's.
 */
object AnalysisLauncher {
    val context: Context get() = NewsApplication.appContext
}

/** Whether the recorder has started: it keeps events from the app's start, so it always has. */
object AnalysisState {
    @JvmField
    var initialized = true
}
