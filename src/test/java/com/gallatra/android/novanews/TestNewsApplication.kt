package com.gallatra.android.novanews

import api.UserCenter
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.ui.MainActivity
import eventbus.EventBus
import eventbus.EventBusHolder
import kotlinx.coroutines.cancelChildren

/**
 * The tests' application: each test's app starts with no reader cached by an earlier test, none of its
 * work still running, no sticky event left on the bus and the first tab to open (UserCenter's caches, the
 * app's scopes, the bus and MainActivity's tab outlive the app in the tests' JVM), and FileProvider's roots
 * made anew from its own cache dir, and the click debounce unset.
 */
class TestNewsApplication : NewsApplication() {
    override fun onCreate() {
        NewsCoroutineScopes.backgroundScope.coroutineContext.cancelChildren()
        NewsCoroutineScopes.mainScope.coroutineContext.cancelChildren()
        for (cache in listOf("currentUser", "currentPower", "visibleConfig")) {
            UserCenter::class.java.getDeclaredField(cache).apply { isAccessible = true }.set(UserCenter, null)
        }
        (EventBus::class.java.getDeclaredField("stickyFlows").apply { isAccessible = true }.get(EventBusHolder.getBus()) as HashMap<*, *>).clear()
        MainActivity.currentTab = 0
        // A token fetch that an earlier test's app left open (no reader, or its upload cancelled) would keep FCMService from registering
        com.gallatra.android.novanews.service.FCMService.isUploading = false
        // FileProvider keeps its roots, made from the first test's cache dir, in a static cache
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The push limits that a stored or fetched app config set for an earlier test's app
        unlockPushShowCount = -1; maxNoticeShowSize = -1; maxSysNoticeShowSize = -1; cacheDays = -1
        PUSH_DATA_EFFECTIVE_DAYS = -1; PUSH_NEWS_PULL_INTERVAL = -1; cancelRepeatPush = false
        // The click debounce's last tap, from an earlier test's clock
        app.util2.ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // AppCompat keeps the delegates of the activities that earlier tests' apps left in a static list: the start's night mode would recreate them
        (androidx.appcompat.app.AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        super.onCreate()
    }
}
