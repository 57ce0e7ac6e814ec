/*
 * Suspending entry point that only delegates to EventTracker.handleDeepLinkPush and then returns.
 */
package com.gallatra.android.novanews.core.push.task

import app.util2.EventTracker

suspend fun pushAgainCoroutine() {
    EventTracker.handleDeepLinkPush()
}
