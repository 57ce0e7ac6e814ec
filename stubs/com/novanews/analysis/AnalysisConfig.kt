package com.novanews.analysis

/** Stand-in for the analytics recorder SDK's config: it records unless reporting is paused. */
object AnalysisConfig {
    @JvmStatic
    val enabled: Boolean get() = !AnalysisReporter.reportPaused
}
