/*
 * Checks the preference every 400 ms, hands any non-empty link to GoogleDeepLink, and stops once
 * parsed is set or the time budget runs out.
 */
package app.deeplink2

import android.text.TextUtils
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

// Polls the deferred deep link stored by Google Analytics for up to a minute.
suspend fun pollGoogleDeferredLink() {
    try {
        val prefs = NewsApplication.appContext.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
        var mWait = 60000L
        val mStep = 400L
        if (mWait < 0) return
        delay(mStep)
        while (true) {
            // mWait first drops below zero at -400, on the 151st check, which ends the loop.
            mWait -= mStep
            val str = prefs.getString("deeplink", "")
            if (!TextUtils.isEmpty(str) && str != null) {
                GoogleDeepLink.instance.deeplinkParse(str)
            }
            if (GoogleDeepLink.parsed || mWait < 0) {
                break
            }
            delay(mStep)
        }
    } catch (e: Throwable) {
        // This rethrow lets cancellation propagate, while other errors are only printed.
        if (e is CancellationException) throw e
        e.printStackTrace()
    }
}
