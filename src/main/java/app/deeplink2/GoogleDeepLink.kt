/*
 * Handles deferred deep links through one shared instance that the poller calls. deeplinkParse
 * compares each incoming URL with the last one saved in MMKV, so the same URL is not handled
 * twice, and it sets parsed on every path that does not throw. Reporting works like the Facebook
 * handler but uses its own MMKV flag and the "GG" tag.
 */
package app.deeplink2

import android.text.TextUtils
import com.gallatra.android.novanews.network.event.AppDeepLinkEvent
import com.gallatra.android.novanews.network.event.DeepLinkEvent
import app.util2.EventTracker
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Job as n2_2
import app.util2.EventTracker as UserTypeUtils

class GoogleDeepLink private constructor() : DeepLinkHandler() {
    companion object {
        // Set once a deferred deep link has been received, stopping the poller.
        var parsed: Boolean = false
        var deferredLinkCache: n2_2? = null
        val instance: GoogleDeepLink = GoogleDeepLink()
        fun reportDeepLink(url: String) {
            var hasReported = false
            try {
                hasReported = MMKV.defaultMMKV().decodeBool("report_gg_deep_link", false)
            } catch (e: Exception) {
                e.toString()
            }
            if (!hasReported) {
                val tracker: EventTracker = EventTracker
                tracker.track(AppDeepLinkEvent(url))
                tracker.track(DeepLinkEvent("GG", url))
                UserTypeUtils.saveUserType(3)
                try {
                    MMKV.defaultMMKV().encode("report_gg_deep_link", true)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
    }

    suspend fun deeplinkParse(url: String) {
        try {
            var old = ""
            try {
                // If the read fails, old stays empty, so any non-empty URL counts as new.
                val saved: String? = MMKV.defaultMMKV().decodeString("key_ddl_deep_link")
                if (saved != null) {
                    old = saved
                }
            } catch (e: Exception) {
                e.toString()
            }
            // Example: with "a" stored, an incoming "b" is saved, reported and handled, while a
            // second "b" only sets parsed.
            if (old != url) {
                parsed = true
                try {
                    MMKV.defaultMMKV().encode("key_ddl_deep_link", url)
                } catch (e: Exception) {
                    e.toString()
                }
                // An empty URL still replaces the stored one but is neither reported nor handled.
                if (!TextUtils.isEmpty(url)) {
                    reportDeepLink(url)
                    handleDeepLink(url)
                }
                return
            }
            parsed = true
        } catch (t: Throwable) {
            t.message
        }
    }


}
