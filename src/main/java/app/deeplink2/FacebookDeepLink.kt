/*
 * Handles Facebook app links: a link starting with the app's scheme is reported once, guarded by a
 * flag in default MMKV storage, and then passed to the shared handler every time. Links with any
 * other scheme are ignored, and any failure is caught and dropped.
 */
package app.deeplink2

import com.gallatra.android.novanews.network.event.AppDeepLinkEvent
import com.gallatra.android.novanews.network.event.DeepLinkEvent
import app.util2.EventTracker
import com.tencent.mmkv.MMKV
import app.util2.EventTracker as UserTypeUtils

class FacebookDeepLink : DeepLinkHandler() {
    suspend fun deeplinkParse(url: String) {
        try {
            if (url.startsWith("novanews:")) {
                reportDeepLink(url)
                handleDeepLink(url)
            }
        } catch (t: Throwable) {
            t.message
        }
    }

    companion object {
        fun reportDeepLink(url: String) {
            var hasReported = false
            try {
                hasReported = MMKV.defaultMMKV().decodeBool("report_deep_link", false)
            } catch (e: Exception) {
                e.toString()
            }
            // If reading the flag failed, hasReported stays false and both events are sent again.
            if (!hasReported) {
                val tracker: EventTracker = EventTracker
                tracker.track(AppDeepLinkEvent(url))
                tracker.track(DeepLinkEvent("FB", url))
                UserTypeUtils.saveUserType(3)
                try {
                    MMKV.defaultMMKV().encode("report_deep_link", true)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
    }
}
