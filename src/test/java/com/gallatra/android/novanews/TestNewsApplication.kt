package com.gallatra.android.novanews

import api.UserCenter
import app.util2.NewsCoroutineScopes
import kotlinx.coroutines.cancelChildren

/**
 * The tests' application: each test's app starts with no reader cached by an earlier test and none of its
 * work still running (UserCenter's caches, FileProvider's roots and the app's scopes outlive the app in the tests' JVM).
 */
class TestNewsApplication : NewsApplication() {
    override fun onCreate() {
        NewsCoroutineScopes.backgroundScope.coroutineContext.cancelChildren()
        NewsCoroutineScopes.mainScope.coroutineContext.cancelChildren()
        for (cache in listOf("currentUser", "currentPower", "visibleConfig")) {
            UserCenter::class.java.getDeclaredField(cache).apply { isAccessible = true }.set(UserCenter, null)
        }
        // FileProvider keeps its roots, made from the first test's cache dir, in a static cache
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        super.onCreate()
    }
}
