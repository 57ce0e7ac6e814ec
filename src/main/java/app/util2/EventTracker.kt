/*
 * Sends analytics to an event recorder, Firebase Analytics and AppsFlyer, and keeps milestone
 * state in MMKV. Many logging points check their arguments and end in logEvent2, which skips
 * blocklisted names, flattens key/value pairs into one sub_behavior_id string, renames ad and push
 * events for the recorder and gives Firebase the raw name. The report and record methods read a
 * flag, counter or JSON id list, update it and log a name derived from the new state, so their
 * keys must persist between calls. It also saves campaign data, relays deep link events and turns
 * a held deep link into a local push.
 */
package app.util2

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import eventbus.EventBus
import com.appsflyer.AppsFlyerLib
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.novanews.analysis.AnalysisLauncher
import com.tencent.mmkv.MMKV
import config.getSentEvents
import eventbus.EventBusCore
import eventbus.EventBusProvider
import json.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.requestFlow
import recorder.EventRecorder
import recorder.SaveEventTask
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import utils.CoroutineErrorHandler
import java.lang.reflect.Type
import app.util.KeyValueStore
import api.UserCenter
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.deeplink.DeepLinkData
import com.gallatra.android.novanews.model.deeplink.DeepLinkEnum
import deeplink.DeepLinkHolder
import app.location.CityLocator
import app.push.notify.DeepLinkCrimeMapJob
import ui.callbacks.CrimeReportRepository

object EventTracker {
    /**
     * Both this field and getInstance return the same object, so Java callers can reach it as a
     * static field or a static method instead of through INSTANCE.
     */
    @JvmField
    val instance: EventTracker = this

    @JvmStatic
    fun getInstance(): EventTracker = this

    var initialized = false
    var lastEventTime: Long? = null
    var lastReportTime: Long? = null
    /** Dropped when the app goes to the background, unless AppLifecycleTracker.keepAdCache. */
    var cache: Any? = null
    /**
     * Names that logEvent2 must not send. It is filled from getSentEvents on a call that finds it
     * empty, so an empty source list is read again on every call, and nothing in this object
     * removes entries.
     */
    val sentEvents = mutableListOf<String>()

    /**
     * 记录营收事件
     * @param revenue 收入金额
     * @param event 事件名
     * @param currency 收入币种
     */
    fun logRevenue(revenue: Double, event: String, currency: String) {
        // user_purchase is sent as Firebase's standard purchase event so the revenue is counted
        // under it; any other name passes through unchanged.
        val firebaseEvent =
            when (event.equals("user_purchase")) {
                true -> FirebaseAnalytics.Event.PURCHASE
                else -> event
            }
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue)
        // Goes straight to Firebase through logEvent(Bundle, String), so revenue skips logEvent2's
        // blocklist, its renaming and the event recorder.
        logEvent(
            bundle,
            firebaseEvent,
        )
    }

    /**
     * 读取推广id
     */
    fun getCampaignId(): String {
        // A missing key, an Exception or any other Throwable from MMKV all yield an empty string.
        return try {
            return MMKV.defaultMMKV().decodeString("af_campaign_id") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        } catch (e: Throwable) {
            e.toString()
            ""
        }
    }

    /**
     * 保存用户类型
     * @param userType 用户类型
     */

    fun saveUserType(userType: Int) {
        try {
            // A storage failure is swallowed, so the UserTypeEvent below is posted whether or not
            // the value was saved.
            MMKV.defaultMMKV().encode("key_from_e_user_type", userType)
        } catch (e: Exception) {
            e.toString()
        }
        EventBus.postEvent(
            UserTypeEvent(userType, false),
        )
    }

    fun logNotificationBarClick(from: String) {
        // An empty source is dropped. Otherwise the pair Function=from is logged, and logEvent2
        // records the event as Sum_NotificationBar_Click_PNNkY while Firebase gets
        // Notification_Bar_Click.
        if (from.isEmpty()) {
            return
        }
        logEvent2("Notification_Bar_Click", listOf("Function", from), true) // push栏点击
    }

    /**
     * 记录事件
     * @param action 行为
     * @param args 参数
     */
    fun logEventWithArgs(action: String, vararg args: String) {
        // The varargs alternate key and value: for example ("Share", "from", "home") gives
        // sub_behavior_id from=home. Unlike logEventWithParams, verify is true here.
        if (action.isEmpty()) {
            return
        }
        logEvent2(action, args.asList(), true)
    }

    /**
     * 方法注释：记事件
     * @param action 行为
     * @param paramList 参数 (key1,value1,key2,value2,key3,value3...)
     * @param verify 传给埋点保存任务的标记
     */
    fun logEvent2(
        action: String,
        paramList: List<String> = listOf(),
        verify: Boolean = false,
    ) {
        // Both emptiness checks return before the blocklist is loaded or anything is logged.
        if (TextUtils.isEmpty(action)) {
            return
        }

        if (action.isEmpty()) {
            return
        }

        if (sentEvents.isEmpty()) {
            sentEvents.addAll(getSentEvents())
        }
        // The check runs on the caller's name before renaming, so blocklist entries must use the
        // original names, not the recorder names.
        if (sentEvents.contains(action)) {
            // 在列表中的事件不上报
            return
        }

        // paramData collects "key=value," pieces, and hasParam records whether any pair was kept.
        var paramData = ""

        var hasParam = false
        var index = 0

        // Reads the list in pairs: each even index is a key and the next element is its value. A
        // pair with an empty key and a trailing key with no value are skipped, while an empty
        // value is kept as "key=". For example, [a, 1, "", 2, b] gives "a=1," and drops both the
        // empty key and the dangling b.
        for (elementValue in paramList) {
            val preIndex = index
            index++
            val key = elementValue
            if (preIndex % 2 == 0) {
                if (paramList.size > index) {
                    val value: String = paramList[index]
                    if (!TextUtils.isEmpty(key)) {
                        if (value is String) {
                            paramData += key + "=" + value + ","
                        }

                        hasParam = true
                    }
                }
            }
        }
        // originalAction keeps the caller's name for Firebase, and the shadowing var takes the
        // name the recorder will receive.
        val originalAction = action
        @Suppress("NAME_SHADOWING") var action = action

        // Ad and push summary events and Notification_Bar_Click are renamed for the recorder only;
        // any other name is recorded as given. For example, Sum_Banner_Click is recorded as
        // Sum_BannerAd_Click_CoDea while Firebase still gets Sum_Banner_Click.
        when (action) {
            "Sum_OpenScreen_Show" -> action =
                "Sum_OpenAd_Show_YksxM"
            "Sum_OpenScreen_Should_Show" -> action =
                "Sum_OpenAd_ShouldShow_CXYTw"
            "Sum_OpenScreen_Click" -> action =
                "Sum_OpenAd_Click_CoDea"
            "Sum_Banner_Show" -> action =
                "Sum_BannerAd_Show_YksxM"
            "Sum_Banner_Should_Show" -> action =
                "Sum_BannerAd_ShouldShow_CXYTw"
            "Sum_Banner_Click" -> action =
                "Sum_BannerAd_Click_CoDea"
            "Sum_InterstitialAd_Show" -> action =
                "Sum_InterstitialAd_Show_YksxM"
            "Sum_InterstitialAd_Should_Show" -> action =
                "Sum_InterstitialAd_ShouldShow_CXYTw"
            "Sum_InterstitialAd_Click" -> action =
                "Sum_InterstitialAd_Click_CoDea"
            "Sum_RewardedAd_Show" -> action =
                "Sum_RewardedAd_Show_YksxM"
            "Sum_RewardedAd_Should_Show" -> action =
                "Sum_RewardedAd_ShouldShow_CXYTw"
            "Sum_RewardedAd_Click" -> action =
                "Sum_RewardedAd_Click_CoDea"
            "Sum_NativeAd_Show" -> action =
                "Sum_NativeAd_Show_YksxM"
            "Sum_NativeAd_Should_Show" -> action =
                "Sum_NativeAd_ShouldShow_CXYTw"
            "Sum_NativeAd_Click" -> action =
                "Sum_NativeAd_Click_CoDea"
            "Sum_Push_Show" -> run { action = "Sum_Push_Show_PNNkY" }
            "Sum_Push_Click" -> run {
                action = "Sum_Push_Click_PNNkY"
            }
            "Notification_Bar_Click" -> run {
                action = "Sum_NotificationBar_Click_PNNkY"
            }

            else ->
                run { }
        }
        // Without pairs the recorder gets a null payload. With pairs, the trailing comma is cut
        // and the whole string becomes one property, for example {"sub_behavior_id":"a=1,b=2"}.
        var jsonObject: JsonObject? = null
        if (hasParam) {
            if (paramData.endsWith(",")) {
                paramData = paramData.substring(0, paramData.length - 1)
            }
            jsonObject = JsonObject()
            jsonObject.addProperty("sub_behavior_id", paramData)
            jsonObject.toString()
        }

        // 埋点SDK记录的是映射后的事件名
        val context: Context = AnalysisLauncher.context
        // The task runs on the recorder's executor, so this method returns before the event is
        // saved; the task gets the renamed action and the verify flag.
        EventRecorder.executor.submit(
            SaveEventTask(EventRecorder, action, verify, jsonObject, context),
        )

        // Firebase记录的是原始事件名
        val application = NewsApplication.appContext
        if (TextUtils.isEmpty(originalAction)) {
            return
        }
        // Firebase always gets a sub_behavior_id parameter. It is an empty string when no pairs
        // were kept, where the recorder gets a null payload instead.
        val bundle = Bundle()
        bundle.putString("sub_behavior_id", paramData)
        FirebaseAnalytics.getInstance(application).logEvent(originalAction, bundle)
    }




    /**
     * 记录本地任务完成
     */
    fun reportLocalComplete() {
        // The flag defaults to false, so the first call logs local_complete to both sinks and sets
        // the flag. A failed read counts as not sent, and a failed write leaves the next call free
        // to log again.
        val result =
            try {
                MMKV.defaultMMKV().decodeBool("mmkv_local_complete", false)
            } catch (e: Exception) {
                e.toString()
                false
            }
        if (!result) {
            logAnalyticsEvent("local_complete")
            logAppsFlyerEvent("local_complete")
            try {
                MMKV.defaultMMKV().encode("mmkv_local_complete", true)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }


    /**
     * 记录行为操作任务的完成次数
     */
    fun reportNewsTask() {
        // Counts actions only while BaseSplashActivity.isWithin24Hours() is true; outside that
        // window nothing is read or logged.
        if (BaseSplashActivity.isWithin24Hours()) {
            var task =
                try {
                    MMKV.defaultMMKV().decodeInt("mmkv_24h_task")
                } catch (e: Exception) {
                    e.toString()
                    0
                }
            // The stored count stops at 6, and each call below that adds one and saves it. Traced:
            // counts 1 and 2 log nothing, 3 logs news_task_03, 4 is skipped, 5 and 6 log
            // news_task_05 and news_task_06, and calls after that do nothing.
            if (task < 6) {
                task++
                try {
                    MMKV.defaultMMKV().encode("mmkv_24h_task", task)
                } catch (e: Exception) {
                    e.toString()
                }
                if (task in 3..8) {
                    if (task != 4) {
                        val result = "news_task_0$task"
                        logAnalyticsEvent(result)
                        logAppsFlyerEvent(
                            result,
                        )
                    }
                }
            }
        }
    }

    /**
     * 记录新闻任务全部完成
     */
    fun reportTaskComplete() {
        // Inside the 24-hour window, logs news_task_complete to both sinks and then sets a stored
        // flag so later calls stay silent.
        if (BaseSplashActivity.isWithin24Hours()) {
            val result =
                try {
                    MMKV.defaultMMKV().decodeBool("mmkv_24h_one_time_completed", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
            if (!result) {
                logAnalyticsEvent("news_task_complete")
                logAppsFlyerEvent("news_task_complete")
                try {
                    MMKV.defaultMMKV().encode("mmkv_24h_one_time_completed", true)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
    }


    /**
     * AppsFlyer行为log
     * @param action 行为
     */
    fun logAppsFlyerEvent(action: String) {
        // Sends the name with an empty value map straight to AppsFlyer, skipping logEvent2's
        // blocklist and renaming.
        AppsFlyerLib.getInstance().logEvent(
            NewsApplication.appContext,
            action,
            mutableMapOf(),
        )
    }


    /**
     * 记录本地天气激活
     */
    fun reportLocationActive() {
        // Here the flag sense is reversed: it defaults to true, meaning not yet sent. A read
        // failure also gives true, so the event is sent and then the flag is set to false.
        val result =
            try {
                MMKV.defaultMMKV().decodeBool("location_up_event", true)
            } catch (e: Exception) {
                e.toString()
                true
            }
        if (result) {
            val action = "user_DW_active"
            logAppsFlyerEvent(action)
            logAnalyticsEvent(action)
            try {
                MMKV.defaultMMKV().encode("location_up_event", false)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * 记录首次推送激活
     */
    fun reportNotificationDefActive() {
        // Uses the same key name, with the same true-means-pending sense, as the second block of
        // reportNotificationActive, which reads it through KeyValueStore instead of MMKV.
        val result =
            try {
                MMKV.defaultMMKV().decodeBool("notification_def_up_event", true)
            } catch (e: Exception) {
                e.toString()
                true
            }
        if (result) {
            val action = "user_TS_active_0"
            logAppsFlyerEvent(action)
            logAnalyticsEvent(action)
            try {
                MMKV.defaultMMKV().encode("notification_def_up_event", false)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * 记录推送激活
     */
    fun reportNotificationActive() {
        // Two separate one-shot flags. user_TS_active is logged once, and user_TS_active_0 is also
        // logged here if its flag is still pending.
        if (KeyValueStore.getBoolean("notification_up_event", true)) {
            val action = "user_TS_active"
            logAppsFlyerEvent(action)
            logAnalyticsEvent(action)
            KeyValueStore.putBoolean("notification_up_event", false)
        }
        if (KeyValueStore.getBoolean("notification_def_up_event", true)) {
            val action = "user_TS_active_0"
            logAppsFlyerEvent(action)
            logAnalyticsEvent(action)
            KeyValueStore.putBoolean("notification_def_up_event", false)
        }
    }

    /**
     * 记录事件
     * @param action 行为
     * @param args 参数
     */
    fun logEventWithParams(
        action: String,
        vararg args: String,
    ) {
        if (TextUtils.isEmpty(action)) {
            return
        }
        // Uses the same pairing as logEventWithArgs, but with verify false.
        logEvent2(action, args.asList(), false)
    }

    /**
     * 记录事件
     * @param action 行为
     * @param param1 参数1
     * @param param2 参数2
     */
    fun logEventWithTwoParams(
        action: String,
        param1: String,
        param2: String,
    ) {
        // Any empty argument drops the whole event, so a missing value is never logged as a bare
        // key. param1 is the key and param2 its value.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(param1) || TextUtils.isEmpty(param2)) {
            return
        }
        logEvent2(action, listOf(param1, param2), false)
    }

    /** The same with a value that may be missing: a null is logged as "null". */
    @JvmName("logEventWithNullableParam")
    fun logEventWithTwoParams(action: String, param1: String, param2: String?) =
        logEventWithTwoParams(action, param1, param2.toString())

    /**
     * 记录事件
     * @param action 行为
     */
    fun logAnalyticsEvent(action: String) {
        if (TextUtils.isEmpty(action)) {
            return
        }
        // With no pairs, the recorder payload is null and Firebase gets an empty sub_behavior_id.
        logEvent2(action, listOf(), false)
    }

    /**
     * 保存cpi的价值
     */

    fun saveCpiValue(cpi: String) {
        try {
            // A non-numeric string throws and is ignored by the outer catch, and zero or negative
            // values are not stored, so any earlier cpi_value stays. For example, "0.35" stores
            // 0.35, while "abc" or "-1" changes nothing.
            val num = cpi.toDouble()
            if (num > 0.0) {
                try {
                    MMKV.defaultMMKV().encode("cpi_value", num.toDouble())
                } catch (e: Exception) {
                    e.toString()
                }
            }
        } catch (e: Throwable) {
            e.toString()
        }
    }

    /**
     *  保存推广数据
     * @param campaignName 推广名
     * @param campaignId 推广id
     * @param adChannel 推广渠道
     */

    fun saveCampaignData(
        campaignName: String,
        campaignId: String,
        adChannel: String,
    ) {
        // The readable summary goes to af_campaign_data, while the bare id goes to af_campaign_id,
        // which getCampaignId reads back.
        val value = "id: $campaignId, name: $campaignName"

        try {
            MMKV.defaultMMKV().encode("af_campaign_data", value)
        } catch (e: Exception) {
            e.toString()
        }

        try {
            MMKV.defaultMMKV().encode("af_campaign_id", campaignId)
        } catch (e: Exception) {
            e.toString()
        }

        // Body of the channel update request: the campaign id and name, the ad channel and a fixed
        // channel value of ggps.
        val map =
            hashMapOf<String, String>(
                "campaign_id" to campaignId,
                "campaign" to campaignName,
            )
        map["ad_channel"] = adChannel

        map["channel"] = "ggps"
        map.toString()
        // 请求cpi并在成功后保存
        CoroutineScope(Dispatchers.IO + CoroutineErrorHandler).launch {
            UserServiceHolder.fetchOnce(
                UserServiceHolder.fetchFlow { it.updateUserChannel(map) },
                onError = null,
                onSuccess = CpiSaveCoroutine(),
            )
        }
    }


    /**
     * 记录行为操作看关注的act
     */

    fun recordFollowActivity(actId: String) {
        // Inside the 24-hour window, keeps the distinct followed act ids as a JSON list under
        // mmkv_24h_follow_act.
        if (BaseSplashActivity.isWithin24Hours()) {
            val value = MMKV.defaultMMKV().decodeString("mmkv_24h_follow_act")
            val list: List<String> =
                if (TextUtils.isEmpty(value)) {
                    ArrayList()
                } else {
                    // The TypeToken keeps the List<String> element type for Gson. Unreadable JSON
                    // is reported to Crashlytics with the raw stored string and treated as an
                    // empty list, so the next saved list replaces it.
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
                                "MMKV getArrayV2 key mmkv_24h_follow_act, beanListString $value, class ${String::class}",
                            )
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e2: Exception) {
                            e2.toString()
                        }
                        ArrayList()
                    }
                }
            val arrayV2 = list.toMutableList()
            // Duplicates are ignored and at most 6 ids are kept. The event name comes from the new
            // size: the first id logs nothing, and the 2nd to 6th log news_subscription_02 to
            // news_subscription_06.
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

    fun recordInterActivity(actId: String) {
        // Follows the same scheme as recordFollowActivity, with its own key and a cap of 8 ids.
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
            val arrayV2 = list.toMutableList()
            if (arrayV2.contains(actId)) {
                return
            } else {
                if (arrayV2.size < 8) {
                    arrayV2.add(actId)
                    KeyValueStore.putObject(arrayV2, "mmkv_24h_inter_act")
                    arrayV2.toString()
                    // Sizes 3 to 8 log interact_3 to interact_8 with no zero padding; the first
                    // two ids are only stored.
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

    fun recordReadNewsVideo(id: Long) {
        // Uses the same list scheme with Long ids under mmkv_24h_read_news_video, capped at 8 and
        // deduplicated.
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
            if (!arrayV2.contains(id) && arrayV2.size < 8) {
                arrayV2.add(id)
                KeyValueStore.putObject(arrayV2, "mmkv_24h_read_news_video")
                arrayV2.toString()
                // Sizes 3 to 8 log newscore_3 to newscore_8, and smaller lists are only stored.
                if (arrayV2.size in 3..8) {
                    val result = "newscore_${arrayV2.size}"
                    logAnalyticsEvent(result)
                    logAppsFlyerEvent(result)
                }
            }
        }

        // Runs on every call, inside or outside the window and for repeated ids, so
        // NEWSDETAIL_TIMES counts every call.
        logAnalyticsEvent("NEWSDETAIL_TIMES")
        logAppsFlyerEvent("NEWSDETAIL_TIMES")
    }

    /** Sends the reader's properties to analytics: whether the app may show notifications. */
    fun updateUserProperties() {
        val context = NewsApplication.appContext
        // Stored as the string true or false as read at call time, so the property changes only
        // when this method runs again.
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("notice_enabled", NotificationManagerCompat.from(context).areNotificationsEnabled().toString())
    }

    fun onLoadDeepLink(event: LoadDeepLink) {
        // 分发deep link事件, 不在前台时缓存起来
        val bus = EventBusProvider.getEventBus() as EventBusCore?
        bus?.postEvent(true, LoadDeepLink::class.java.name, event)
        // The save depends only on the foreground state. A null bus from the provider just skips
        // the post above, while a bus that is not an EventBusCore makes the cast throw before this
        // point.
        if (!NewsApplication.isForeground) {
            KeyValueStore.put(event, "deeplink_event_key")
        }
    }

    // The logging calls under the other names that callers use.

    fun logEvent(action: String, vararg args: String) =
        if (args.isEmpty()) logAnalyticsEvent(action) else logEventWithParams(action, *args)

    /** Logs a Firebase event with its own parameters, as logRevenue does. */
    fun logEvent(params: Bundle, name: String) =
        FirebaseAnalytics.getInstance(NewsApplication.appContext).logEvent(name, params)

    /** The event of a news or an ad opened from a list ("Detail"; an ad's carries its scene before it). */
    const val EVENT_DETAIL = "Detail"

    /** Logs [name] for the news [newsId] with the list's parameters (its scene and place). */
    fun logNewsEvent(name: String, newsId: Long, params: Bundle) =
        logEvent(params.apply { putLong("news_id", newsId) }, name)

    /** Logs [name] for the ad of [spotId] with the list's parameters. */
    fun logAdEvent(name: String, spotId: Any?, params: Bundle) =
        logEvent(params.apply { putString("spot_id", spotId?.toString()) }, name)

    /**
     * Each of these aliases logs the name without parameters through logAnalyticsEvent, so they
     * all behave the same.
     */
    fun track(action: String) = logAnalyticsEvent(action)
    fun trackEvent(action: String) = logAnalyticsEvent(action)
    fun shareEvent(action: String) = logAnalyticsEvent(action)
    fun shareCountEvent(action: String) = logAnalyticsEvent(action)

    /**
     * Every key/value alias goes through logEventWithTwoParams, so an empty action, key or value
     * logs nothing.
     */
    fun logEventWithParam(action: String, key: String, value: String) = logEventWithTwoParams(action, key, value)
    fun logEventParam(action: String, key: String, value: String) = logEventWithTwoParams(action, key, value)
    fun logParamEvent(action: String, key: String, value: String) = logEventWithTwoParams(action, key, value)
    fun logAnalyticsEventWithParam(action: String, key: String, value: String) =
        logEventWithTwoParams(action, key, value)
    fun trackSingleParam(action: String, key: String, value: String) = logEventWithTwoParams(action, key, value)
    fun kv(action: String, key: String, value: String) = logEventWithTwoParams(action, key, value)

    /**
     * The four strings become two pairs, key1=value1,key2=value2, logged with verify false.
     */
    fun logEventWithFourParams(action: String, key1: String, value1: String, key2: String, value2: String) =
        logEventWithParams(action, key1, value1, key2, value2)
    fun trackParams(action: String, vararg args: String) = logEventWithParams(action, *args)

    /**
     * Runs both one-shot notification reports.
     */
    fun trackNotificationEnabled() = reportNotificationActive()

    /** The two-param event with its arguments named as ClickActionHandler names them (event_name); a null name logs nothing. */
    @JvmName("logEventWithTwoParamsNamed")
    fun logEventWithTwoParams(event_name: String?, param1: String, param2: String) =
        logEventWithTwoParams(event_name.orEmpty(), param1, param2)

    /** The same with values that may be missing (ClickActionHandler's push source): a null is logged as "null". */
    @JvmName("logEventWithNullableParams")
    fun logEventWithParams(action: String, vararg args: String?) =
        logEventWithParams(action, *args.map { it.toString() }.toTypedArray())

    /**
     * 处理Deep Link推送事件
     */
    suspend fun handleDeepLinkPush() {
        // Proceeds only when a deep link is held and not yet marked handled. Every early return
        // below leaves the held data in place for a later call, because the clear at the end is
        // reached only through the type branches.
        val data: DeepLinkData = DeepLinkHolder.getData() ?: return
        if (DeepLinkHolder.handled.get()) {
            return
        }
        val context: Context = NewsApplication.appContext
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With notifications off, falls back to PushNotifyTask.requestShow without using the deep
        // link.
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
        // This method sets deep_link_push in its News and Category branch, so after one such push,
        // later calls take this fallback.
        if (isDeepLinkPushed) {
            PushNotifyTask.requestShow(PushNotifyTask)
            return
        }
        // A missing, empty or malformed deep_link_news gives null news, since Gson returns null
        // for empty input. Only the News and Category branch uses it.
        val news: News? =
            try {
                val value =
                    try {
                        MMKV.defaultMMKV().decodeString("deep_link_news") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                GsonProvider.getGson().fromJson(value, News::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
        val deepLinkType: DeepLinkEnum? = data.deepLinkType
        // The parm1 entry must be a String or null; it is the argument passed to the child, person
        // and earthquake pushes.
        val param = data.parameterMap["parm1"] as String?
        if (deepLinkType == null) {
            return
        }
        deepLinkType.toString()
        when (deepLinkType) {
            DeepLinkEnum.News, DeepLinkEnum.Category -> {
                try {
                    // The flag is written before the push and even when news is null, so a link
                    // with no stored news still sends later News and Category calls to the
                    // fallback.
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
                // With no current city, or no report for it, falls back to requestShow; otherwise
                // DeepLinkCrimeMapJob is invoked with the report.
                val city: City? = CityLocator.getCurrentCity()
                val report = city?.let { CrimeReportRepository.queryCityReport(it) }
                if (report == null) PushNotifyTask.requestShow(PushNotifyTask) else DeepLinkCrimeMapJob(PushNotifyTask).invoke(report)
            }
            DeepLinkEnum.MissingChild -> PushNotifyTask.pushChildInfo(param)
            DeepLinkEnum.Wanted -> PushNotifyTask.pushPersonInfoType2(param)
            DeepLinkEnum.SeekPerson -> PushNotifyTask.pushPersonInfoType1(param)
            DeepLinkEnum.EarthQuake -> PushNotifyTask.pushEarthquake(param)
            // A Lottery link shows nothing, but it still reaches the clear below.
            DeepLinkEnum.Lottery -> {}
            else -> PushNotifyTask.requestShow(PushNotifyTask)
        }
        // Every type branch, including Lottery and the fallback, reaches this point, so the held
        // data is cleared even when nothing was shown.
        DeepLinkHolder.clear()
    }
}
