/*
 * Before switching day/night mode, sets the session flag and stores a MainRestoreBean under
 * "restore_main_bean". The bean holds the current main tab, a true flag and whether the event came
 * from the main screen.
 */
package com.gallatra.android.novanews.ui

import app.util2.PreferenceStore
import app.util2.ViewUtils
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.core.eventbus.DayNightEvent
import com.gallatra.android.novanews.model.MainRestoreBean

object DayNightRestoreTask {

    suspend fun restore(event: DayNightEvent) {
        AppLifecycleTracker.sessionFlag = true
        val restoreBean =
            MainRestoreBean(MainActivity.currentTab, true, event.isFromMain)
        PreferenceStore.putObject(restoreBean, "restore_main_bean")
        restoreBean.toString()
        ViewUtils.applyDayNightMode()

    }
}
