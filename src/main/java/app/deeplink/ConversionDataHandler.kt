/*
 * Processes install-attribution conversion data handed to the splash screen and turns it into
 * stored flags, a saved user type and, when a deep link is present, extras on the splash
 * activity's intent. handleConversionData first reports any pending notification activations, then
 * reads the status and media source to save campaign data and classify the user. It then launches
 * a coroutine on the activity's lifecycle scope that gets a JSON payload from deep_link_sub2 or,
 * failing that, from a server lookup of the deep_link_sub3 code. A payload either tags the intent
 * as an activity launch or, when it carries a news id, starts a full-content fetch whose
 * NewsFetchCallback hands the loaded news to DeepLinkIntentSaver. State is shared through MMKV
 * keys, NewsApplication flags and the activity's intent.
 */
package app.deeplink

import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NotificationChannels
import app.util2.SplashPermissionRequester
import android.util.Log
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import request.collectAll
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.EmailClickActionEvent
import com.gallatra.android.novanews.network.req.NewsLoadService
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity
import com.novanews.analysis.AnalysisReporter
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import json.JsonUtils
import java.util.Locale

class ConversionDataHandler(private val activity: BaseSplashActivity) {

    /**
     * A null or empty map still lets the two notification reports run, but returns before campaign
     * data, user type and key_gy_from are touched.
     */
    fun handleConversionData(map: MutableMap<String, Any>?) {
        // Each pending flag is cleared before its report, so a second call does not report the
        // same activation again.
        if (NewsApplication.notificationDefPending) {
            NewsApplication.notificationDefPending = false
            EventTracker.getInstance().reportNotificationDefActive()
        }

        if (NewsApplication.notificationPending) {
            NewsApplication.notificationPending = false
            EventTracker.getInstance().reportNotificationActive()
        }

        map.toString()
        if (map == null || map.isEmpty()) return

        try {

            // Missing keys become empty strings, so the later comparisons and contains checks
            // never see null.
            val afStatus = map["af_status"]?.toString() ?: ""
            val mediaSource = map["media_source"]?.toString() ?: ""
            EventTracker.getInstance().logEventWithParams(
                "Sum_AF_CallBack",
                "AfStatus",
                afStatus,
                "MideaSource",
                mediaSource
            )
            val campaign = map["campaign"]?.toString() ?: ""
            val campaignId = map["campaign_id"]?.toString() ?: ""

            EventTracker.saveCampaignData(campaign, campaignId, mediaSource)

            // Both sides are lowercased, so "Organic" and "ORGANIC" both count as organic.
            val isOrganic = afStatus.lowercase(Locale.getDefault())
                .equals("organic".lowercase(Locale.getDefault()))
            val isDigitalTurbine = mediaSource.lowercase(Locale.getDefault()).equals(
                "onedigitalturbine_int".lowercase(
                    Locale.getDefault()
                )
            )
            // Example: af_status "Non-organic" with media_source "facebook_ads" sets
            // KEY_HAS_ACCEPT_PERMISSION; an organic install, or the "onedigitalturbine_int"
            // source, leaves it as it was.
            if (!isOrganic && !isDigitalTurbine) {
                try {
                    MMKV.defaultMMKV().encode("KEY_HAS_ACCEPT_PERMISSION", true)
                } catch (e: Exception) {
                    e.toString()
                }
            }
            activity.apply {
                val lowerCase = mediaSource.lowercase(Locale.ROOT)
                if (isOrganic) {
                    // Organic installs ask for the permission only on the day of first install.
                    if (DateUtils.isToday(DateUtils.getFirstInstallTime())) {
                        SplashPermissionRequester().requestPermission(activity)
                    }
                    // User type is 1 for organic and 3 for non-organic, except that a source
                    // containing "email" or "web2app" gives 2 either way; "Email_Blast" lowercases
                    // to "email_blast" and saves 2.
                    if (!lowerCase.contains("email")) {
                        if (!lowerCase.contains("web2app")) {
                            EventTracker.saveUserType(1)
                        } else {
                            EventTracker.saveUserType(2)
                        }
                    } else {
                        EventTracker.saveUserType(2)
                    }
                } else {
                    // Any non-organic source containing "facebook" also sets key_fb_user, before
                    // the user type is chosen.
                    if (lowerCase.contains("facebook")) {
                        try {
                            MMKV.defaultMMKV()
                                .encode("key_fb_user", true)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                    if (!lowerCase.contains("email")) {
                        if (!lowerCase.contains("web2app")) {
                            EventTracker.saveUserType(3)
                        } else {
                            EventTracker.saveUserType(2)
                        }
                    } else {
                        EventTracker.saveUserType(2)
                    }
                }
                // Everything below runs asynchronously, so handleConversionData returns and writes
                // key_gy_from before the deep link is resolved, and the work is cancelled if the
                // activity is destroyed.
                lifecycleScope.launch {
                    try {
                        run {

                            val deepLinkValue = map["deep_link_value"]?.toString() ?: ""

                            val deepLinkSub2 = map["deep_link_sub2"]?.toString() ?: ""
                            val deepLinkSub3 = map["deep_link_sub3"]?.toString() ?: ""

                            var jsonObject: JSONObject? = null

                            // deep_link_sub2 is tried first; an empty decode result or text that
                            // is not valid JSON leaves jsonObject null instead of failing.
                            if (deepLinkSub2.isNotEmpty()) {
                                Log.e("AFConversionListener", "原来deep_link_sub2=$deepLinkSub2")
                                val decode = NotificationChannels.decode(deepLinkSub2)
                                Log.e("AFConversionListener", "deep_link_sub2=$decode")
                                jsonObject =
                                    if (decode != null && decode.isNotEmpty()) {
                                        try {
                                            JSONObject(decode)
                                        } catch (e: Throwable) {
                                            null
                                        }
                                    } else null

                            }

                            // Fall back to resolving the share code through the server
                            if (jsonObject == null) {
                                Log.e("AFConversionListener", "deep_link_sub3=$deepLinkSub3")
                                if (deepLinkSub3.isNotEmpty()) {
                                    // The share-code lookup runs on the IO dispatcher, and its
                                    // param object is serialized back to JSON so both paths yield
                                    // a JSONObject read the same way.
                                    val apiResult = withContext(Dispatchers.IO) {
                                        collectAll(UserServiceHolder.instance) {
                                            it.getShareInfoByCode(
                                                hashMapOf(
                                                    Pair("code", deepLinkSub3)
                                                )
                                            )
                                        }
                                    }
                                    val param = apiResult.data?.data?.param
                                    if (param != null) {
                                        jsonObject = try {
                                            JSONObject(JsonUtils.toJson(param))
                                        } catch (e: Throwable) {
                                            null
                                        }
                                    }
                                }
                            }
                            Log.e("AFConversionListener", "jsonObject=$jsonObject")

                            // When neither source gives a payload, nothing further happens.
                            if (jsonObject == null) return@launch
                            val newsStrId = jsonObject.optString("news_id")
                            val email = jsonObject.optString("email")
                            val emailId = jsonObject.optString("email_id")
                            Log.e("AFConversionListener", "newsStrId=$newsStrId")
                            // A payload with type "activity" only tags the intent with 100024 and
                            // skips event tracking and news loading.
                            val isActivity = jsonObject.optString("type") == "activity"
                            if (isActivity) {
                                activity.intent.putExtra("intent_param_from", 100024)
                                return@launch
                            }

                            // An absent news_id maps to -1, which later skips the fetch; a
                            // non-numeric one throws, and the coroutine's catch ends the work
                            // before tracking.
                            val newsId = if (newsStrId.isNotEmpty()) newsStrId.toLong() else -1L
                            val event = EmailClickActionEvent(
                                EmailClickActionEvent.Action.OPEN_SCREEN_SHOW,
                                deepLinkValue,
                                email,
                                emailId,
                                newsStrId
                            )
                            // The event is tracked before any news loads, so it is reported even
                            // if the fetch later fails.
                            AnalysisReporter.track(event)
                            var norEventFromStr = ""

                            // Maps the event's source type to a label for later reporting; any
                            // other type leaves the label empty.
                            when (event.getFromType()) {
                                EmailClickActionEvent.FromType.EMAIL -> {
                                    norEventFromStr = "Email"
                                }

                                EmailClickActionEvent.FromType.WEB2APP -> {
                                    norEventFromStr = "Email_Web"
                                }

                                EmailClickActionEvent.FromType.SHARE -> {
                                    norEventFromStr = "Share"
                                }

                                EmailClickActionEvent.FromType.WEB_OFFICIAL -> {
                                    norEventFromStr = "Web_Official"
                                }

                                else -> {}
                            }

                            eventFrom = norEventFromStr

                            // eventSource becomes "Share" for every mapped label, not only the
                            // share type, and stays unchanged when no label was mapped.
                            if (norEventFromStr.isNotEmpty()) {
                                eventSource = "Share"
                            }

                            if (newsId != -1L) {
                                // optInt gives 0 when obj_type is absent or not a number.
                                val objType = jsonObject.optInt("obj_type")

                                val callback = NewsFetchCallback(
                                    activity,
                                    deepLinkValue,
                                    norEventFromStr,
                                    email,
                                    emailId,
                                    newsStrId
                                )
                                // Only the id and object type go to the loader; the callback
                                // carries the remaining deep-link fields on to
                                // DeepLinkIntentSaver.
                                NewsLoadService.getFullContentNews(newsId, objType, callback)
                            }
                        }
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Written on every non-empty call, whether or not classification threw, and before the
        // launched coroutine has finished.
        try {
            MMKV.defaultMMKV()
                .encode("key_gy_from", true)
        } catch (e: Exception) {
            e.toString()
        }
    }


}

/** The conversion's news has been fetched: it is kept and its link goes onto the splash's intent. */
class NewsFetchCallback(
    private val activity: BaseSplashActivity,
    private val deepLinkValue: String,
    private val norEventFrom: String,
    private val email: String,
    private val emailId: String,
    private val newsId: String
) : NewsLoadService.DailyNewsCallback {
    override fun onSuccess(news: News?) {
        // A null result is dropped, and saving runs on the activity's lifecycle scope, so it stops
        // if the activity is destroyed.
        news ?: return
        activity.lifecycleScope.launch {
            DeepLinkIntentSaver(activity, deepLinkValue, norEventFrom, email, emailId, newsId, news).invoke()
        }
    }
}
