package com.gallatra.android.novanews

import api.UserCenter

/**
 * The tests' application: each test's app starts with no reader cached by an earlier test (UserCenter's
 * caches outlive the app in the tests' JVM).
 */
class TestNewsApplication : NewsApplication() {
    override fun onCreate() {
        for (cache in listOf("currentUser", "currentPower", "visibleConfig")) {
            UserCenter::class.java.getDeclaredField(cache).apply { isAccessible = true }.set(UserCenter, null)
        }
        super.onCreate()
    }
}
