/*
 * Waits six seconds, then goes home unless the ad was already dismissed.
 */
package app.deeplink

import com.gallatra.android.novanews.ui.splash.BaseSplashActivity
import kotlinx.coroutines.delay

internal suspend fun showAdCoroutine(activity: BaseSplashActivity) {
    delay(6000)
    if (!activity.isAdDismissed) {
        activity.jumpToHome()
    }
}
