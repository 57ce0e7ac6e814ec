package app.deeplink2

import android.net.Uri
import app.util2.EventTracker
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.deeplink.DeepLinkData
import com.gallatra.android.novanews.model.deeplink.DeepLinkEnum
import com.gallatra.android.novanews.network.req.NewsLoadService
import com.tencent.mmkv.MMKV
import deeplink.DeepLinkHolder
import json.JsonUtils

/**
 * Reads a novanews: deep link (novanews://News?parm1=<news id>, the host naming a DeepLinkEnum):
 * keeps it as the pending deep link (DeepLinkHolder, and under deeplink_intent_data for the screens
 * that open later); for a news link it looks the news up, keeps it as deep_link_news and tells the
 * app with LoadDeepLink.
 */
open class DeepLinkHandler {

    fun handleDeepLink(url: String) {
        val uri = Uri.parse(url)
        val type = DeepLinkEnum.entries.firstOrNull { it.name.equals(uri.host, ignoreCase = true) } ?: return
        val data = DeepLinkData(type, uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() })
        DeepLinkHolder.setData(data)
        MMKV.defaultMMKV().encode(INTENT_DATA_KEY, JsonUtils.toJson(data))
        val newsId = data.parameterMap["parm1"]?.toLongOrNull()
        if ((type == DeepLinkEnum.News || type == DeepLinkEnum.Category) && newsId != null) {
            val objType = data.parameterMap["obj_type"]?.toIntOrNull() ?: 0
            NewsLoadService.getFullContentNews(newsId, objType, object : NewsLoadService.DailyNewsCallback {
                override fun onSuccess(news: News?) {
                    news?.let { MMKV.defaultMMKV().encode("deep_link_news", JsonUtils.toJson(it)) }
                    EventTracker.onLoadDeepLink(LoadDeepLink(news != null, news))
                }

                override fun onFailed(code: Int, msg: String?) = EventTracker.onLoadDeepLink(LoadDeepLink(false))
            })
        }
    }

    fun interface PendingAction {
        fun execute()
    }

    companion object {
        const val INTENT_DATA_KEY = "deeplink_intent_data"

        fun clear() {
            DeepLinkHolder.clear()
            MMKV.defaultMMKV().removeValueForKey(INTENT_DATA_KEY)
        }

        /** Run by the screen that has shown the pending deep link: it is used up. */
        val pendingAction = PendingAction { clear() }
    }
}
