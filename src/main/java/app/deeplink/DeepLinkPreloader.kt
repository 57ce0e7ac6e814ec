/*
 * Reads an incoming https app link on the splash screen, extracts a JSON payload describing a news
 * item, reports an email-click event and preloads that news for the splash activity. preLoad first
 * tries to decode deep_link_sub2 into JSON, and asks the user service for share info by the
 * deep_link_sub3 code only when that yields nothing. A payload of type "activity" only tags the
 * intent. Otherwise, a news_id starts a full-content fetch whose callback launches
 * DeepLinkNewsSaver on IO. The saver stores the news under "deep_link_news" first and then writes
 * the link fields into the intent, so both happen only after the fetch succeeds.
 */
package app.deeplink

import request.collectAll

import android.content.Intent
import android.net.Uri
import android.util.Log
import app.util2.NotificationChannels
import app.util2.PreferenceStore
import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.EmailClickActionEvent
import com.gallatra.android.novanews.network.req.NewsLoadService
import com.gallatra.android.novanews.ui.splash.SplashActivity
import com.novanews.analysis.AnalysisReporter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import json.JsonUtils

/**
 * 深度链接预加载器
 * 用于在 Activity 中预处理深度链接新闻
 */
class DeepLinkPreloader(
    private val uri: Uri,
    private val intent: Intent,
    private val activity: SplashActivity
) {
    /**
     * 预加载深度链接中的新闻
     */
    suspend fun preLoad() {
        try {
            // Only the https scheme on host applink.example is handled; any other URI, including
            // one with a null scheme or host, returns without touching the intent.
            if (uri.scheme.equals("https") && uri.host.equals("applink.example")) {
                Log.e("preLoadDeepLinkNews", "uri=${uri}")
                // Missing query parameters become empty strings, so the checks below use
                // isNotEmpty instead of null tests.
                val deepLinkValue = uri.getQueryParameter("deep_link_value") ?: ""
                val deepLinkSub2 = uri.getQueryParameter("deep_link_sub2") ?: ""
                val jsonObject: JSONObject? = if (deepLinkSub2.isNotEmpty()) {
                    Log.e("preLoadDeepLinkNews", "原来deep_link_sub2=${deepLinkSub2}")
                    val decoded = NotificationChannels.decode(deepLinkSub2)
                    Log.e("preLoadDeepLinkNews", "deep_link_sub2=${decoded}")
                    // A null or empty decode result, or text that fails to parse as JSON, gives
                    // null so the deep_link_sub3 lookup gets a chance.
                    if (decoded.isNullOrEmpty()) {
                        null
                    } else {
                        try {
                            JSONObject(decoded)
                        } catch (throwable: Throwable) {
                            null
                        }
                    }
                } else null
                // deep_link_sub3 is consulted only when deep_link_sub2 produced no JSON, so sub2
                // wins when both are present.
                val jsonObject2 = if (jsonObject != null) jsonObject else {
                    var deepLinkSub3 = uri.getQueryParameter("deep_link_sub3") ?: ""
                    Log.e("preLoadDeepLinkNews", "deep_link_sub3=${deepLinkSub3}")
                    if (deepLinkSub3.isNotEmpty()) {
                        // The share-info request runs on Dispatchers.IO and suspends preLoad until
                        // it returns.
                        val shareInfoResult = withContext(Dispatchers.IO) {
                            collectAll(UserServiceHolder.instance) {
                                    postService ->
                                postService.getShareInfoByCode(hashMapOf("code" to deepLinkSub3))
                            }
                        }
                        val shareInfo = shareInfoResult.data
                        val resp = shareInfo?.data

                        // The response's param is serialised with JsonUtils and reparsed so both
                        // sources are read as a JSONObject below; a missing param or a parse
                        // failure gives null.
                        resp?.param?.let {
                            try {
                                val json = JsonUtils.toJson(it)
                                JSONObject(json)
                            } catch (throwable: Throwable) {
                                null
                            }
                        }
                    } else null
                }

                Log.e("preLoadDeepLinkNews", "jsonObject=${jsonObject2}")
                // When neither source yields JSON, nothing further happens.
                jsonObject2?.let { jsonObject ->
                    val newsStrId = jsonObject.optString("news_id")
                    val email = jsonObject.optString("email")
                    val emailId = jsonObject.optString("email_id")
                    Log.e("preLoadDeepLinkNews", "newsStrId=${newsStrId}")
                    // Type "activity" sets only source code 100024 on the intent: no event is
                    // reported and no news is fetched.
                    if (jsonObject.optString("type") == "activity") {
                        intent.putExtra(
                            "intent_param_from", 100024
                        )
                    } else {
                        // An empty news_id maps to -1, which still reports the event but skips the
                        // fetch. A non-numeric id such as "abc" throws here, and the outer catch
                        // ends preLoad before reporting.
                        val newsId = if (newsStrId.isNotEmpty()) newsStrId.toLong() else -1L
                        val event = EmailClickActionEvent(
                            EmailClickActionEvent.Action.OPEN_SCREEN_SHOW,
                            deepLinkValue, email, emailId, newsStrId
                        )
                        AnalysisReporter.instance.report(event)
                        // Any from type not listed maps to "", which leaves eventSource unchanged.
                        val norEventFromStr = when (event.fromType) {
                            EmailClickActionEvent.FromType.EMAIL -> "Email"
                            EmailClickActionEvent.FromType.WEB2APP -> "Email_Web"
                            EmailClickActionEvent.FromType.SHARE -> "Share"
                            EmailClickActionEvent.FromType.WEB_OFFICIAL -> "Web_Official"
                            else -> ""
                        }
                        // eventFrom is assigned even when the label is empty.
                        activity.eventFrom = norEventFromStr
                        if (norEventFromStr.isNotEmpty()) {
                            activity.eventSource = "Share"
                        }
                        // optInt gives 0 when obj_type is absent.
                        val objType = jsonObject.optInt("obj_type")
                        if (newsId != -1L) {
                            // The fetch reports through the callback, so the news extras can be
                            // added to the intent after preLoad has already returned.
                            NewsLoadService.getFullContentNews(newsId, objType, callback =
                                FullContentCallback(
                                    activity,
                                    intent,
                                    deepLinkValue,
                                    norEventFromStr,
                                    email,
                                    emailId,
                                    newsStrId,
                                ))
                        }
                    }
                }

            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * FullContentNews 回调处理
     */
    internal class FullContentCallback(
        private val activity: SplashActivity,
        private val intent: Intent,
        private val deepLinkValue: String,
        private val norEventFromStr: String,
        private val email: String,
        private val emailId: String,
        private val newsId: String
    ) : NewsLoadService.DailyNewsCallback {
        /**
         * On failure nothing is saved and the intent gets no news extras.
         */
        override fun onFailed(code: Int, msg: String?) {}

        override fun onSuccess(news: News?) {
            // A null news is dropped. The save runs in a fresh scope whose handler swallows
            // uncaught errors, and that scope is not tied to the activity's lifecycle.
            news?.let {
                CoroutineScope(CoroutineExceptionHandler { _, _ ->
                }).launch(Dispatchers.IO) {
                    DeepLinkNewsSaver(
                        activity,
                        intent,
                        deepLinkValue,
                        norEventFromStr,
                        email,
                        emailId,
                        newsId,
                        news
                    ).save()
                }
            }
        }
    }

    /**
     * 深度链接新闻数据保存器
     */
    internal class DeepLinkNewsSaver(
        private val activity: SplashActivity,
        private val intent: Intent,
        private val deepLinkValue: String,
        private val norEventFromStr: String,
        private val email: String,
        private val emailId: String,
        private val newsId: String,
        private val news: News
    ) {
        /**
         * The stored news is written before the intent extras, so the extras appear only after the
         * store step has run.
         */
        suspend fun save() {
            withContext(Dispatchers.IO) {
                DeepLinkNewsLoader(activity, news).load()
            }
            try {
                // The extras are skipped if the splash activity is finishing or destroyed by the
                // time this background work completes.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // Source code 29 marks an intent with preloaded news, distinct from 100024
                    // used for the "activity" type.
                    intent.putExtra(
                        "intent_param_from", 29
                    )
                    intent.putExtra("deep_link_value", deepLinkValue)
                    intent.putExtra("nor_event_from_str", norEventFromStr)
                    intent.putExtra("email", email)
                    intent.putExtra("email_id", emailId)
                    intent.putExtra("news_id", newsId)
                    Log.e("preLoadDeepLinkNews", "保存新闻到mmkv")
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }

        private class DeepLinkNewsLoader(
            private val activity: SplashActivity,
            private val news: News
        ) {
            suspend fun load() {
                try {
                    // The row is looked up again through the activity's repository using the
                    // fetched news' id, and that result, not the callback's News, is saved under
                    // "deep_link_news".
                    val flowNews = activity.repository.value.getNewsByNewsId(news.newsId)
                    Log.e("preLoadDeepLinkNews", "数据库查询 : ${JsonUtils.toJson(flowNews)}")
                    PreferenceStore.save(flowNews, "deep_link_news")
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
        }
    }
}
