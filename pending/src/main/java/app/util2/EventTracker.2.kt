package app.util2

import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import api.UserCenter
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.deeplink.DeepLinkData
import com.gallatra.android.novanews.model.deeplink.DeepLinkEnum
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import deeplink.DeepLinkHolder
import eventbus.EventBusCore
import eventbus.EventBusProvider
import json.GsonProvider
import app.location.CityLocator
import app.push.notify.DeepLinkCrimeMapJob
import ui.callbacks.CrimeReportRepository
import java.lang.reflect.Type
import app.util.KeyValueStore

/*
 * More of EventTracker: its members that wait on classes of other parts that are not back yet
 * (UserCenter, the deep-link data and holder, PushNotifyTask, LocationStore, AppLifecycleTracker),
 * kept here as extensions until they are; then they move into EventTracker and this file goes.
 */

    /**
     * 记录行为操作看关注的act
     */

    fun EventTracker.recordFollowActivity(actId: String) {
        if (BaseSplashActivity.isWithin24Hours()) {
            val value = MMKV.defaultMMKV().decodeString("mmkv_24h_follow_act")
            val list: List<String> =
                if (TextUtils.isEmpty(value)) {
                    ArrayList()
                } else {
                    val type: Type = object : TypeToken<List<String>>() {}.type
                    val gson: Gson = GsonProvider.getGson()
                    try {
                        gson.fromJson(value, type)
                    } catch (e: Exception) {
                        // An unparsable stored list is reported to Crashlytics and treated as
                        // empty, so the next write replaces it.
                        try {
                            val user: User? = UserCenter.getCurrentUser()
                            FirebaseCrashlytics.getInstance().setCustomKey("User", user?.toString() ?: "")
                            FirebaseCrashlytics.getInstance().setCustomKey(
                                "Data",
                                "MMKV getArrayV2 key mmkv_24h_follow_act, beanListString $value, class ${String::class}",
                            )
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e2: Exception) {
                            e2.toString()
                        }
                        ArrayList()
                    }
                }
            // Keeps at most 6 distinct ids; a repeated id changes nothing. Events fire for list
            // sizes 2 to 6, so the second new id logs "news_subscription_02".
            val arrayV2 = list.toMutableList()
            if (arrayV2.contains(actId)) {
                return
            } else {
                if (arrayV2.size < 6) {
                    arrayV2.add(actId)
                    KeyValueStore.putObject(arrayV2, "mmkv_24h_follow_act")
                    arrayV2.toString()
                    if (arrayV2.size in 2..6) {
                        val result = "news_subscription_0${arrayV2.size}"
                        logAnalyticsEvent(result)
                        logAppsFlyerEvent(result)
                    }
                }
            }
        }
    }

    /**
     * 记录互动的act
     */

    fun EventTracker.recordInterActivity(actId: String) {
        if (BaseSplashActivity.isWithin24Hours()) {
            val value = MMKV.defaultMMKV().decodeString("mmkv_24h_inter_act")
            val list: List<String> =
                if (TextUtils.isEmpty(value)) {
                    ArrayList()
                } else {
                    val type: Type = object : TypeToken<List<String>>() {}.type
                    val gson: Gson = GsonProvider.getGson()
                    try {
                        gson.fromJson(value, type)
                    } catch (e: Exception) {
                        try {
                            val user: User? = UserCenter.getCurrentUser()
                            FirebaseCrashlytics.getInstance().setCustomKey("User", user?.toString() ?: "")
                            FirebaseCrashlytics.getInstance().setCustomKey(
                                "Data",
                                "MMKV getArrayV2 key mmkv_24h_inter_act, beanListString $value, class ${String::class}",
                            )
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e2: Exception) {
                            e2.toString()
                        }
                        ArrayList()
                    }
                }
            // Caps the list at 8 distinct ids. Sizes 3 to 8 log "interact_3" through "interact_8";
            // the first two ids log nothing.
            val arrayV2 = list.toMutableList()
            if (arrayV2.contains(actId)) {
                return
            } else {
                if (arrayV2.size < 8) {
                    arrayV2.add(actId)
                    KeyValueStore.putObject(arrayV2, "mmkv_24h_inter_act")
                    arrayV2.toString()
                    if (arrayV2.size in 3..8) {
                        val result = "interact_${arrayV2.size}"
                        logAnalyticsEvent(result)
                        logAppsFlyerEvent(result)
                    }
                }
            }
        }
    }

    /**
     * 记录行为操作看新闻视频
     */

    fun EventTracker.recordReadNewsVideo(id: Long) {
        if (BaseSplashActivity.isWithin24Hours()) {
            val value = MMKV.defaultMMKV().decodeString("mmkv_24h_read_news_video")
            val list: List<Long> =
                if (TextUtils.isEmpty(value)) {
                    ArrayList()
                } else {
                    val type: Type = object : TypeToken<List<Long>>() {}.type
                    val gson: Gson = GsonProvider.getGson()
                    try {
                        gson.fromJson(value, type)
                    } catch (e: Exception) {
                        try {
                            val user: User? = UserCenter.getCurrentUser()
                            FirebaseCrashlytics.getInstance().setCustomKey("User", user?.toString() ?: "")
                            FirebaseCrashlytics.getInstance().setCustomKey(
                                "Data",
                                "MMKV getArrayV2 key mmkv_24h_read_news_video, beanListString $value, class ${Long::class}",
                            )
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e2: Exception) {
                            e2.toString()
                        }
                        ArrayList()
                    }
                }
            val arrayV2 = list.toMutableList()
            // Caps the list at 8 distinct ids. Sizes 3 to 8 log "newscore_3" through "newscore_8".
            if (!arrayV2.contains(id) && arrayV2.size < 8) {
                arrayV2.add(id)
                KeyValueStore.putObject(arrayV2, "mmkv_24h_read_news_video")
                arrayV2.toString()
                if (arrayV2.size in 3..8) {
                    val result = "newscore_${arrayV2.size}"
                    logAnalyticsEvent(result)
                    logAppsFlyerEvent(result)
                }
            }
        }

        // Logged on every call, even outside the 24-hour window and for ids already counted.
        logAnalyticsEvent("NEWSDETAIL_TIMES")
        logAppsFlyerEvent("NEWSDETAIL_TIMES")
    }

    /**
     * 处理Deep Link推送事件
     */
    suspend fun EventTracker.handleDeepLinkPush() {
        val data: DeepLinkData = DeepLinkHolder.getData() ?: return
        // Returns before any push when there is no data or it was already handled; the holder is
        // left as it is.
        if (DeepLinkHolder.handled.get()) {
            return
        }
        val context: Context = NewsApplication.appContext
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With notifications disabled, the default push runs instead and the deep-link data stays
        // in the holder.
        if (!notificationManager.areNotificationsEnabled()) {
            PushNotifyTask.requestShow(PushNotifyTask)
            return
        }
        val isDeepLinkPushed =
            try {
                MMKV.defaultMMKV().decodeBool("deep_link_push", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
        // The deep-link push is shown at most once; later calls fall back to the default push.
        if (isDeepLinkPushed) {
            PushNotifyTask.requestShow(PushNotifyTask)
            return
        }
        val news: News? =
            try {
                val value =
                    try {
                        MMKV.defaultMMKV().decodeString("deep_link_news") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                // A missing or unparsable cached news object becomes null, and then no news push
                // is shown.
                GsonProvider.getGson().fromJson(value, News::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
        val deepLinkType: DeepLinkEnum? = data.deepLinkType
        val param = data.parameterMap["parm1"] as String?
        if (deepLinkType == null) {
            return
        }
        deepLinkType.toString()
        when (deepLinkType) {
            DeepLinkEnum.News, DeepLinkEnum.Category -> {
                try {
                    // The flag is set before the push, so even a News/Category link with no cached
                    // news counts as pushed.
                    MMKV.defaultMMKV().encode("deep_link_push", true)
                } catch (e: Exception) {
                    e.toString()
                }
                if (news != null) {
                    news.toString()
                    PushNotifyTask.pushNews(news)
                }
            }
            DeepLinkEnum.Weather -> PushNotifyTask.sendLocalDeepLinkPush()
            DeepLinkEnum.Criminal -> {
                val city: City? = CityLocator.getCurrentCity()
                val report = city?.let { CrimeReportRepository.queryCityReport(it) }
                if (report == null) PushNotifyTask.requestShow(PushNotifyTask) else DeepLinkCrimeMapJob(PushNotifyTask).invoke(report)
            }
            DeepLinkEnum.MissingChild -> PushNotifyTask.pushChildInfo(param)
            DeepLinkEnum.Wanted -> PushNotifyTask.pushPersonInfoType2(param)
            DeepLinkEnum.SeekPerson -> PushNotifyTask.pushPersonInfoType1(param)
            DeepLinkEnum.EarthQuake -> PushNotifyTask.pushEarthquake(param)
            // Lottery shows nothing but still clears the holder below.
            DeepLinkEnum.Lottery -> {}
            else -> PushNotifyTask.requestShow(PushNotifyTask)
        }
        // Reached for every known type, including the ones that fell back to the default push.
        DeepLinkHolder.clear()
    }

    fun EventTracker.onLoadDeepLink(event: LoadDeepLink) {
        // 分发deep link事件, 不在前台时缓存起来
        val bus = EventBusProvider.getEventBus() as EventBusCore?
        bus?.postEvent(true, LoadDeepLink::class.java.name, event)
        if (!AppLifecycleTracker.inForeground) {
            // Cached so the event can be replayed once the app is in the foreground; the bus post
            // above still happens either way.
            KeyValueStore.put(event, "deeplink_event_key")
        }
    }
