package com.gallatra.android.novanews

import api.UserCenter
import app.util2.NewsCoroutineScopes
import kotlinx.coroutines.cancelChildren

/**
 * The tests' application: each test's app starts with no reader cached by an earlier test and none of its
 * work still running (UserCenter's caches and the app's scopes outlive the app in the tests' JVM).
 */
class TestNewsApplication : NewsApplication() {
    override fun onCreate() {
        NewsCoroutineScopes.backgroundScope.coroutineContext.cancelChildren()
        NewsCoroutineScopes.mainScope.coroutineContext.cancelChildren()
        for (cache in listOf("currentUser", "currentPower", "visibleConfig")) {
            UserCenter::class.java.getDeclaredField(cache).apply { isAccessible = true }.set(UserCenter, null)
        }
        super.onCreate()
    }
}
