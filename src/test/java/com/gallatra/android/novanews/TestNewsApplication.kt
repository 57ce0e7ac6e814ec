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
 * app's scopes, the bus and MainActivity's tab outlive the app in the tests' JVM).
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
        super.onCreate()
    }
}
