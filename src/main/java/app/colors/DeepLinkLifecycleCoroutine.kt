package app.colors

import androidx.lifecycle.whenResumed
import app.news.detail.NewsNavigator
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import com.gallatra.android.novanews.ui.MainActivity
import com.tencent.mmkv.MMKV
import deeplink.DeepLinkHolder
import kotlinx.coroutines.CoroutineScope

/**
 * A deep link's news has loaded (LoadDeepLink) while the main screen is up: once the screen is
 * resumed, the news opens and the pending link is used up. A link whose news did not load opens
 * nothing.
 */
class DeepLinkLifecycleCoroutine(
    private val activity: MainActivity,
    private val deepLink: LoadDeepLink,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val news = deepLink.news ?: return
        if (!deepLink.loaded) return
        // A link already used up (its kept news removed) opens nothing again
        if (MMKV.defaultMMKV().decodeString("deep_link_news") == null) return
        activity.whenResumed {
            NewsNavigator.openNewsDetail(activity, news, "DeepLink")
            DeepLinkHolder.clear()
            MMKV.defaultMMKV().removeValueForKey("deep_link_news")
        }
    }
}
