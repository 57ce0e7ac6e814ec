package app.dispatchman

import android.app.ActivityManager

object ActivityMemoryHelper {
    /** The device's memory figures, as the activity manager reports them. */
    @JvmStatic
    fun getMemoryInfo(activityManager: ActivityManager): ActivityManager.MemoryInfo =
        ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
}
