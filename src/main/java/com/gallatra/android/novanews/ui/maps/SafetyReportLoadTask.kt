package com.gallatra.android.novanews.ui.maps

import kotlinx.coroutines.CoroutineScope

/** The safety report's load, as the activity launches it in its lifecycle scope. */
class SafetyReportLoadTask(private val activity: SafetyReportActivity, @Suppress("UNUSED_PARAMETER") unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SafetyReportDataLoader(activity).loadData()
    }
}
