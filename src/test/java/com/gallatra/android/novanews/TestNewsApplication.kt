package com.gallatra.android.novanews

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import api.UserCenter
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.ui.MainActivity
import eventbus.EventBus
import eventbus.EventBusHolder
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.job
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation

/**
 * The tests' application: each test's app starts with no reader cached by an earlier test, none of its
 * work still running, nothing in its database, no sticky event left on the bus and the first tab to open (UserCenter's
 * caches, the app's scopes, the database, the bus and MainActivity's tab outlive the app in the tests' JVM), and FileProvider's roots
 * made anew from its own cache dir, and the click debounce unset. At each test's end its screens still open are
 * destroyed and the app's work cancelled, so that no screen of it lays out or loads during a later test's start.
 */
class TestNewsApplication : NewsApplication() {
    private val openActivities = LinkedHashSet<Activity>()

    override fun onCreate() {
        cancelAppWork()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { openActivities.add(activity) }
            override fun onActivityDestroyed(activity: Activity) { openActivities.remove(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
        for (cache in listOf("currentUser", "currentPower", "visibleConfig")) {
            UserCenter::class.java.getDeclaredField(cache).apply { isAccessible = true }.set(UserCenter, null)
        }
        (EventBus::class.java.getDeclaredField("stickyFlows").apply { isAccessible = true }.get(EventBusHolder.getBus()) as HashMap<*, *>).clear()
        MainActivity.currentTab = 0
        // The database (one instance for the JVM) holds no news, pushes or follows that an earlier test's app stored
        com.gallatra.android.novanews.db.NewsDb.getInstance(this).clearAllTables()
        // A token fetch that an earlier test's app left open (no reader, or its upload cancelled) would keep FCMService from registering
        com.gallatra.android.novanews.service.FCMService.isUploading = false
        // FileProvider keeps its roots, made from the first test's cache dir, in a static cache
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The push limits that a stored or fetched app config set for an earlier test's app
        unlockPushShowCount = -1; maxNoticeShowSize = -1; maxSysNoticeShowSize = -1; cacheDays = -1
        PUSH_DATA_EFFECTIVE_DAYS = -1; PUSH_NEWS_PULL_INTERVAL = -1; cancelRepeatPush = false
        // The search carousel: its loop ran in an earlier test's app scope, cancelled with it, which left its running flag and switchers
        com.gallatra.android.novanews.widget.SearchTextSwitcher.apply { isRunning = false; switchers.clear(); currentIndex = -1; currentWord = "" }
        // The click debounce's last tap, from an earlier test's clock
        app.util2.ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // AppCompat keeps the delegates of the activities that earlier tests' apps left in a static list: the start's night mode would recreate them
        (androidx.appcompat.app.AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        // Robolectric makes no provider that the manifest names: Facebook's starts its SDK before the app, as on a device
        com.facebook.internal.FacebookInitProvider().attachInfo(this, android.content.pm.ProviderInfo().apply { authority = "$packageName.FacebookInitProvider" })
        super.onCreate()
    }

    /** Robolectric's end of a test, on the main thread: destroys the screens left open, as their controllers' destroy() does. */
    override fun onTerminate() {
        val instrumentation = ShadowInstrumentation.getInstrumentation()
        for (activity in openActivities.reversed()) {
            val state = (activity as? ComponentActivity)?.lifecycle?.currentState ?: Lifecycle.State.CREATED
            if (state.isAtLeast(Lifecycle.State.RESUMED)) instrumentation.callActivityOnPause(activity)
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                Activity::class.java.getDeclaredMethod("performStop", Boolean::class.java, String::class.java)
                    .apply { isAccessible = true }.invoke(activity, false, "test end")
            }
            instrumentation.callActivityOnDestroy(activity)
            activity.window.peekDecorView()?.takeIf { it.parent != null }?.let { activity.windowManager.removeViewImmediate(it) }
        }
        openActivities.clear()
        cancelAppWork(wait = true)
        super.onTerminate()
    }

    /** Cancels the app's work, and at a test's end waits (at most five seconds) until the work cancelled, or started by it, has stopped. */
    private fun cancelAppWork(wait: Boolean = false) {
        val end = System.currentTimeMillis() + 5_000
        val scopes = listOf(NewsCoroutineScopes.backgroundScope, NewsCoroutineScopes.mainScope)
        do {
            scopes.forEach { it.coroutineContext.cancelChildren() }
            if (!wait || scopes.all { scope -> scope.coroutineContext.job.children.all { it.isCompleted } }) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }
}
