/*
 * Takes a push payload passed to the worker as string key/value data, parses it into a push object
 * and routes it by its notice type. Types 33, 34, 35 and 4 go straight to their own handlers.
 * Every other type is checked against a cached list of recent push ids stored under
 * KEY_CACHE_PUSH_LIST, sent to tracking events and screened against blocked media and users. It
 * then takes either the news-list path, which checks the user's per-type opt-outs, or a per-type
 * display call labelled by NoticeLabels. All routing runs under one lock on the class, so
 * concurrent workers handle pushes one at a time.
 */
package com.gallatra.android.novanews.core.push.task

import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.NewsFilter
import app.util2.PreferenceStore
import api.UserCenter
import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.safetyWarningMsgFromJson
import com.gallatra.android.novanews.network.event.CoustomNewsPushEvent
import com.gallatra.android.novanews.network.event.FCMReceiverEvent
import com.gallatra.android.novanews.network.event.MediaNewsEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import fcm.FcmNotifyManager
import json.GsonProvider
import app.push.weather.WeatherPushHandler
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Each run handles exactly one push, described entirely by the worker's input data.
 */
class BackgroundWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Result.success() is returned at the end whether a notification was shown, suppressed,
     * filtered or skipped as a duplicate.
     */
    override fun doWork(): Result {
        val threadName = Thread.currentThread().name
        // The input values are read as strings, and keys such as notice_type and push_group are
        // looked up in this map below.
        val keyValueMap = inputData.keyValueMap as Map<String, String>
        // Locking on the class object covers every instance in the process, so two pushes cannot
        // interleave the read, trim and write of the cached push-id list.
        synchronized(BackgroundWorker::class.java) {
            // The run block lets each early exit use return@run and still reach the success result
            // after the lock is released.
            run {
                val noticeType = keyValueMap["notice_type"]

                val context = NewsApplication.appContext
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                //推送权限状态
                val notificationState = if (notificationManager.areNotificationsEnabled()) "1" else "0"
                //推送到前台还是后台，
                val pushType = if (AppLifecycleTracker.inForeground) "FrontDesk" else "BackStage"
                // These three values, computed before any early exit, are used only as parameters
                // of the FCMReceiverEvent tracking call.
                val newsStylePicType = if (NewsApplication.isVerticalLayout) "Vertical" else "Horizontal"
                // The payload is parsed before notice_type is checked, so parsing also runs for
                // payloads that are then dropped.
                val push = PushNotifyTask.parsePush(keyValueMap)
                // A payload without notice_type shows nothing and still reports success.
                if (noticeType == null) {
                    return@run
                }
                // These types bypass duplicate detection, tracking and the block filter entirely.
                when (noticeType) {
                    "33" -> {
                        PushNotifyTask.sendUserBlockedPush(push)
                        return@run
                    }

                    "34", "35" -> {
                        PushNotifyTask.postReviewResultPush(push)
                        return@run
                    }

                    "4" -> {
                        PushNotifyTask.tryShowPush(push)
                        return@run
                    }

                }

                // The cache holds up to ten recent push ids as a JSON string array in the default
                // MMKV instance.
                val mmkv = MMKV.defaultMMKV()
                val pushIds = mmkv.decodeString("KEY_CACHE_PUSH_LIST")
                // A missing or empty cache string starts an empty list without touching Gson.
                val cachedList: List<String> = if (TextUtils.isEmpty(pushIds)) {
                    ArrayList<String>()
                } else {
                    val type = object : TypeToken<List<String>>() {}.type
                    val gson = GsonProvider.getGsonObject()
                    try {
                        gson.fromJson<List<String>>(pushIds, type)
                    } catch (e: Exception) {
                        // Report the unreadable cache, then start with an empty list
                        try {
                            val crashlytics = FirebaseCrashlytics.getInstance()
                            // When no user is signed in, the User key is set to an empty string.
                            crashlytics.setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
                            FirebaseCrashlytics.getInstance().setCustomKey(
                                "Data",
                                "MMKV getArrayV2 key KEY_CACHE_PUSH_LIST, beanListString $pushIds, class ${String::class}"
                            )
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e1: Exception) {
                            e1.toString()
                        }
                        ArrayList<String>()
                    }
                }
                // A mutable copy is needed because the list is trimmed and appended before being
                // saved.
                val list = cachedList.toMutableList()
                // A push whose id is already cached is treated as a duplicate: nothing below runs,
                // including tracking. A null or empty id is never stored, so repeats of such
                // pushes are never caught.
                if (!list.contains(push.pushId)) {
                    val pushId = push.pushId
                    if (pushId != null && pushId.isNotEmpty()) {
                        // The list behaves as a first-in, first-out window: with ten ids cached,
                        // the oldest at index 0 is dropped before the new one is appended, so the
                        // size stays at ten.
                        if (list.size >= 10) {
                            list.removeAt(0)
                        }
                        list.add(pushId)
                        PreferenceStore.putArray("KEY_CACHE_PUSH_LIST", list)
                    }
                    DateUtils.formatDate(System.currentTimeMillis())
                    val now = push.timestamp
                    SimpleDateFormat("dd-MM-yyyy").apply {
                        timeZone = TimeZone.getDefault()
                    }.format(now)

                    val topActivity = AppLifecycleTracker.currentActivity?.get()

                    //自定义新闻推送
                    if (noticeType == "9" || push.group == "3" || push.group == "9") {
                        // The arrival event fires for type 9 or group 3 or 9 before the block
                        // filter and opt-out checks, so it is logged even if nothing is shown.
                        CoustomNewsPushEvent.onPushEvent("arrive", push.newsId)
                    }

                    //埋点
                    when (noticeType) {
                        "5", "6", "7", "22",
                        "25", "26", "27", "28",
                        "29", "31", "39" ->
                            FCMReceiverEvent.onFcmReceiverEvent(
                                noticeType,
                                pushType,
                                newsStylePicType,
                                push.pushId,
                                notificationState,
                                push.level.toString()
                            )
                    }

                    // Media news types 15 to 17 log a receive event at this point, before the
                    // block filter runs.
                    when (noticeType) {
                        "15", "16", "17" ->
                            MediaNewsEvent.onMediaNewsEvent("recieve", push)
                    }

                    // Both the media id and the user id of the push must pass the filter for
                    // anything to be displayed.
                    if (!NewsFilter.isBlockedMedia(push.mediaId) && !NewsFilter.isBlockedUser(push.userId)) {
                        when (noticeType) {
                            "3", "9", "10", "12",
                            "15", "16", "17" -> {
                                // A missing push_group falls back to "0", and together with the
                                // notice type it picks the notification channel.
                                val tag = keyValueMap["push_group"] ?: "0"
                                val string1 = PushNotifyTask.getChannelId(tag, noticeType)

                                //推送逻辑
                                var show = true
                                // Each opt-out below runs only while show is still true, so at
                                // most one failure event is logged. A flag counts as off only when
                                // it equals 0. With no signed-in user the safe call yields null,
                                // which is not 0, so every check passes.
                                if (show && noticeType == "3") {
                                    if (UserCenter.getCurrentUser()?.programNewsNotice == 0) {
                                        EventTracker.logEventWithParams("Sum_FcmPush_ShowFail", "Type", "news", "PushID", push.pushId, "Code", FcmNotifyManager.noticeType16.toString())
                                        show = false
                                    }
                                }
                                if (show && noticeType == "9") {
                                    if (UserCenter.getCurrentUser()?.editNewsNotice == 0) {
                                        EventTracker.logEventWithParams("Sum_FcmPush_ShowFail", "Type", "New_News_EditNews", "PushID", push.pushId, "Code", FcmNotifyManager.noticeType16.toString())
                                        show = false
                                    }
                                }
                                if (show && noticeType == "15") {
                                    if (UserCenter.getCurrentUser()?.countryNewsNotice == 0) {
                                        EventTracker.logEventWithParams("Sum_FcmPush_ShowFail", "Type", "New_News_CountryMedia", "PushID", push.pushId, "Code", FcmNotifyManager.noticeType16.toString())
                                        show = false
                                    }
                                }
                                // This opt-out applies to every type in this branch. For example,
                                // a type 16 push with hotNewsNotice 0 logs a failure of type
                                // "news" and is not shown.
                                if (show && UserCenter.getCurrentUser()?.hotNewsNotice == 0) {
                                    EventTracker.logEventWithParams("Sum_FcmPush_ShowFail", "Type", "news", "PushID", push.pushId, "Code", FcmNotifyManager.noticeType16.toString())
                                    show = false
                                }
                                if (show) {
                                    PushNotifyTask.showNewsListPush(string1, push)
                                } else {
                                    // When any opt-out suppressed the push, requestShow is called
                                    // instead of showing the news-list notification.
                                    PushNotifyTask.requestShow(PushNotifyTask)
                                }
                            }
                            else -> {
                                // The label comes from the parsed push's own notice type, and the
                                // switch below uses push.noticeType too, not the local noticeType
                                // read from the map. A type with no branch here shows nothing and
                                // logs no failure event.
                                val string2 = NoticeLabels.resolveNoticeLabel(push)
                                when (push.noticeType) {
                                    "5" -> {
                                        //display morning paper push
                                        PushNotifyTask.showMorningPaper(string2, push)
                                    }

                                    "6" -> {
                                        //display topnews push
                                        PushNotifyTask.showHotNewsPush(string2, push)
                                    }

                                    "7" -> {
                                        //display history today push
                                        PushNotifyTask.showHistoryToday(string2, push)
                                    }

                                    "25" -> {
                                        //display google trends
                                        PushNotifyTask.showGoogleTrend(string2, push)
                                    }

                                    "26" -> {
                                        //display bad weather
                                        PushNotifyTask.showWeatherPush(string2, push)
                                    }

                                    "27" -> {
                                        PushNotifyTask.showPush(string2, push)
                                    }

                                    "28" -> {
                                        PushNotifyTask.showPushVariant(string2, push)
                                    }

                                    "29" -> {
                                        PushNotifyTask.showPushFallback(string2, push)
                                    }

                                    "36" -> {
                                        // Event types 36 to 38 receive the raw key/value map
                                        // rather than the parsed push.
                                        PushNotifyTask.showAwardPush(string2, keyValueMap)
                                    }

                                    "37" -> {
                                        PushNotifyTask.showPushStart(string2, keyValueMap)
                                    }

                                    "38" -> {
                                        PushNotifyTask.showPushEndNotice(string2, keyValueMap)
                                    }

                                    "39" -> {
                                        PushNotifyTask.showPlainPush(string2, push)
                                    }

                                    "31" -> {
                                        // Both weather forecast and today's weather are handled by
                                        // WeatherPushHandler rather than PushNotifyTask.
                                        WeatherPushHandler.showFutureWeatherPush(string2, push)

                                    }

                                    "30" -> {
                                        WeatherPushHandler.showTodayWeatherPush(string2, push)
                                    }

                                    "22" -> {
                                        //display crime map
                                        PushNotifyTask.showFcmPush(string2, push)
                                    }
                                }
                            }
                        }
                    } else {
                        // Media or author of this push is filtered out
                        EventTracker.logEventWithParams("Sum_FcmPush_ShowFail", "Type", noticeType, "PushID", push.pushId, "Code", FcmNotifyManager.noticeType13.toString())
                        // A filtered push logs its failure with the noticeType13 code and then
                        // calls requestShow.
                        PushNotifyTask.requestShow(PushNotifyTask)
                    }
                }
            }
        }
        // Returning success tells WorkManager not to retry, whichever branch ran above.
        return Result.success()
    }

    /**
     * Maps a push's notice type to the label string passed to each display call. Any type not
     * listed, including the news-list types 3, 9, 10, 12 and 15 to 17, gets an empty string.
     */
    object NoticeLabels {
        fun resolveNoticeLabel(push: FcmPush): String = when (push.noticeType) {
            "5" -> { // Morning Paper | 신문1면
                "New_MorningPaper"
            }

            "6" -> { // TopNews | 주요뉴스
                "New_Topnews"
            }

            "7" -> { // displayHistoryToday | 오늘의 역사
                "New_HistoryToday"
            }

            "25" -> { // Google Trends Push
                "Google_Trends"
            }

            "26" -> { // Bad Weather Push | 기상악화 긴급 특보
                "New_BadWeather_Local"
            }

            "27" -> { // Safety Warning Push | 긴급 행동요령 안전 알림
                //Safety Warning Handle
                val message = push.safetyWarningMsgFromJson
                // A type 27 label depends on the parsed safety warning message. For example,
                // message type 2 gives "Wanted", and a null message or an unlisted type gives
                // "SafetyWarning".
                when (message?.type) {
                    1 -> "SeekingInfo"
                    2 -> "Wanted"
                    3 -> "MissingChildren"
                    else -> "SafetyWarning"
                }
            }

            "28" -> { // Earthquake Push | 정규 지진 알림
                "Earthquake"
            }

            "29" -> { // Lottery Push | 복권 당첨 결과
                "Lottery"
            }

            "36", "37", "38" -> { // Event Push
                "Event"
            }

            "30" -> { // Weather Today | 날씨 알림(당일)
                "Weather_Today"
            }

            "31" -> { // Weather Forecast | 날씨 알림(주간)
                "New_Weather_Future"
            }

            "33" -> { // UserBlocked | 사용자 차단
                "New_UserBlocked"
            }

            "39" -> { // Post
                "Post"
            }

            else -> { ""
            }

        }
    }
}
