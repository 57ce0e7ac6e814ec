/*
 * Decides whether an FCM weather push may be shown, then builds and posts a weather notification
 * from cached weather data. The two show entry points check the user's weather setting, system
 * notification permission, a once-per-day date kept in MMKV, a first-day guard, the config's
 * time-of-day window, expiry and foreground state, and only then pass the push to
 * PushNotifyTask.requestShow. fetchAndShowWeatherPush and loadWeatherAndPush read cached weather
 * for the current city and check the screen state. They then hand off to
 * showDailyPaperNotification or buildWeatherNotification, which post under ID 10005, add to the
 * show count and delete stored pushes of that notice type. Most rejection paths log
 * Sum_FcmPush_ShowFail with a code and release the shared PushNotifyTask through finishShow; the
 * foreground case only clears isRunning.
 */
package app.push.weather

import android.app.KeyguardManager
import android.app.NotificationManager
import analytics.AnalyticsLogger
import app.util2.DateUtils
import analytics.ErrorReporter
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import api.UserCenter
import app.location.CityLocator
import app.notification.NotificationHelper
import app.repository.mmkv.MMKVWeatherRepository
import app.ui.fragmentactions.ExceptionRunnable
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.isMessageStyle
import com.gallatra.android.novanews.weather.data.WeatherInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tencent.mmkv.MMKV
import fcm.FcmNotifyManager
import kotlinx.coroutines.launch
import java.util.Random

/**
 * Weather push flow: show future-weather / today-weather notifications and
 * build/display the actual weather notification objects.
 */
object WeatherPushHandler {

    /**
     * Gate for the future-weather push: it runs every check in order and stops at the first one
     * that fails, so a later check runs only when all earlier ones passed.
     */
    @JvmStatic
    fun showFutureWeatherPush(eventFun: String, fcmPush: FcmPush) {
        val user = UserCenter.getCurrentUser()
        // Only an explicit weatherNotice of 0 blocks the push; a null user (no one signed in)
        // falls through to the other checks.
        if (user != null && user.weatherNotice == 0) {
            AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType16.toString())
            PushNotifyTask.finishShow(PushNotifyTask)
            return
        }
        val notificationManager =
            NewsApplication.appContext.getSystemService("notification")
                    as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            // Both sides of the comparison come from DateUtils.formatDate, so equal strings mean
            // this push type was already shown on the same formatted day;
            // showDailyPaperNotification writes this key after a successful post.
            val today: String = DateUtils.formatDate(System.currentTimeMillis())
            var lastShowDate = ""
            // A failed or missing read keeps the initial value instead of aborting, so the push
            // goes on to the remaining checks.
            try {
                val v = MMKV.defaultMMKV().decodeString("last_future_weather_push_show_date")
                if (v != null) lastShowDate = v
            } catch (e: Exception) {
                e.toString()
            }
            if (today == lastShowDate) {
                AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType17.toString())
                // A same-day duplicate is removed from FcmNotifyManager by its push ID so it is
                // not picked up again.
                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                PushNotifyTask.finishShow(PushNotifyTask)
                return
            }
            // A config that cannot be parsed releases the task without logging a ShowFail event.
            val config = fcmPush.getPushConfigFromJson()
            if (config != null) {
                // The notice type is copied into the config, and the screen and expiry settings
                // are copied onto fcmPush before saveFcmPush, so the stored push carries them.
                config.pushType = fcmPush.noticeType
                fcmPush.screenStatus = config.screenStatus
                fcmPush.showExpire = config.showExpire
                // With firstDayShow at 0 the push is held back while getPermissionGuideDays
                // returns 0 or 1; from 2 days on this check passes.
                if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                    AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", "New_Weather_Future", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType3.toString())
                    PushNotifyTask.finishShow(PushNotifyTask)
                } else {
                    val start = config.startTime
                    val end = config.endTime
                    val nowSeconds = DateUtils.getSecondsOfDay()
                    // The window is half-open: with startTime 28800 and endTime 36000, a
                    // nowSeconds of 28800 passes but 36000 is rejected with code 12.
                    if (start <= nowSeconds && end > nowSeconds) {
                        // The push is saved before the expiry and foreground checks, so it stays
                        // stored even when one of them rejects it.
                        FcmNotifyManager.saveFcmPush(fcmPush)
                        val pushTask = PushNotifyTask
                        // When isConfigWithinExpire returns true the push is dropped with no
                        // ShowFail event.
                        if (PushNotifyTask.isConfigWithinExpire(config)) {
                            PushNotifyTask.finishShow(pushTask)
                            return
                        }
                        // In the foreground the task is not finished; only isRunning is cleared,
                        // and the saved push is left in place.
                        if (AppLifecycleTracker.inForeground) {
                            AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", "New_Weather_Future", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType5.toString())
                            pushTask.isRunning = false
                            return
                        }
                        // Showing is delegated to PushNotifyTask; this method does not build the
                        // notification itself.
                        pushTask.requestShow(pushTask, fcmPush, false)
                    } else {
                        AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", "New_Weather_Future", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType12.toString())
                        PushNotifyTask.finishShow(PushNotifyTask)
                        fcmPush.newsId
                    }
                }
            } else PushNotifyTask.finishShow(PushNotifyTask)
        } else {
            AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", "New_Weather_Future", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType7.toString())
            PushNotifyTask.finishShow(PushNotifyTask)
        }
    }


    /**
     * Same gate sequence as showFutureWeatherPush, but it reads the last_weather_push_show_date
     * key, which buildWeatherNotification writes, and logs under the Weather_Today type.
     */
    @JvmStatic
    fun showTodayWeatherPush(eventFun: String, fcmPush: FcmPush) {
        val user = UserCenter.getCurrentUser()
        if (user != null && user.weatherNotice == 0) {
            // The settings rejection logs the caller's eventFun as its Type, while the later
            // rejections use the fixed Weather_Today label.
            AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType16.toString())
            PushNotifyTask.finishShow(PushNotifyTask)
            return
        }
        val notificationManager =
            NewsApplication.appContext.getSystemService("notification")
                    as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            val today: String = DateUtils.formatDate(System.currentTimeMillis())
            var lastShowDate = ""
            try {
                val v = MMKV.defaultMMKV().decodeString("last_weather_push_show_date")
                if (v != null) lastShowDate = v
            } catch (e: Exception) {
                e.toString()
            }
            if (today == lastShowDate) {
                AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", eventFun, "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType17.toString())
                FcmNotifyManager.deleteByPushId(fcmPush.pushId)
                PushNotifyTask.finishShow(PushNotifyTask)
                return
            }
            val config = fcmPush.getPushConfigFromJson()
            if (config != null) {
                config.pushType = fcmPush.noticeType
                fcmPush.screenStatus = config.screenStatus
                fcmPush.showExpire = config.showExpire
                if (config.firstDayShow == 0 && DateUtils.getPermissionGuideDays() < 2) {
                    AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", "Weather_Today", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType3.toString())
                    PushNotifyTask.finishShow(PushNotifyTask)
                } else {
                    val start = config.startTime
                    val end = config.endTime
                    val nowSeconds = DateUtils.getSecondsOfDay()
                    // Same half-open seconds-of-day window as the future push: start is inclusive
                    // and end is exclusive.
                    if (start <= nowSeconds && end > nowSeconds) {
                        FcmNotifyManager.saveFcmPush(fcmPush)
                        val pushTask = PushNotifyTask
                        if (PushNotifyTask.isConfigWithinExpire(config)) {
                            PushNotifyTask.finishShow(pushTask)
                            return
                        }
                        // As in the future push, foreground only clears isRunning and leaves the
                        // saved push in place.
                        if (AppLifecycleTracker.inForeground) {
                            AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", "Weather_Today", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType5.toString())
                            pushTask.isRunning = false
                            return
                        }
                        pushTask.requestShow(pushTask, fcmPush, false)
                    } else {
                        AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", "Weather_Today", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType12.toString())
                        PushNotifyTask.finishShow(PushNotifyTask)
                        fcmPush.newsId
                    }
                }
            } else PushNotifyTask.finishShow(PushNotifyTask)
        } else {
            AnalyticsLogger.getInstance().logEventWithParams("Sum_FcmPush_ShowFail", "Type", "Weather_Today", "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType7.toString())
            PushNotifyTask.finishShow(PushNotifyTask)
        }
    }


    /**
     * Loads the upcoming hourly forecast and the current weather for the current city, checks that
     * the push has not been shown and that the screen state allows it, records a fetch time, and
     * then posts through showDailyPaperNotification.
     */
    suspend fun fetchAndShowWeatherPush(fcmPush: FcmPush) {
        try {
            // Both repository reads pass the current city and the "FCM" tag; the hourly list must
            // be non-empty and the current weather must have a non-null main.
            val weather = MMKVWeatherRepository.getUpcomingHourly(
                CityLocator.getCurrentCity(), "FCM"
            )

            val mainWeather = MMKVWeatherRepository.getCurrentWeather(
                CityLocator.getCurrentCity(), "FCM"
            )

            if (mainWeather == null || weather.isEmpty()) {
                AnalyticsLogger.getInstance().logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", "New_Weather_Future", "PushID", fcmPush.pushId, "Code",
                    FcmNotifyManager.noticeType14.toString()
                )
                // Missing data deletes every stored push of this notice type, not only this push
                // ID.
                FcmNotifyManager.deleteByNoticeType(fcmPush.noticeType)
                PushNotifyTask.finishShow(PushNotifyTask)
                return
            }

            if (mainWeather.main == null) {
                AnalyticsLogger.getInstance().logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", "New_Weather_Future", "PushID", fcmPush.pushId, "Code",
                    FcmNotifyManager.noticeType14.toString()
                )
                FcmNotifyManager.deleteByNoticeType(fcmPush.noticeType)
                PushNotifyTask.finishShow(PushNotifyTask)
                return
            }

            val config = fcmPush.getPushConfigFromJson()
            if (config != null) {
                config.pushType = fcmPush.noticeType

                val pushTask = PushNotifyTask
                // A push that isAlreadyShown reports as shown is dropped silently after the task
                // is released.
                if (PushNotifyTask.isAlreadyShown(fcmPush)) {
                    PushNotifyTask.finishShow(pushTask)
                    return
                }

                val screenStatus = config.screenStatus
                // A disallowed screen state finishes the task first and then logs code 4.
                if (!PushNotifyTask.isScreenStateAllowed(screenStatus)) {
                    PushNotifyTask.finishShow(pushTask)
                    config.screenStatus
                    val keyguardManager = NewsApplication.appContext
                        .getSystemService("keyguard") as KeyguardManager
                    keyguardManager.isKeyguardSecure
                    keyguardManager.isKeyguardLocked
                    keyguardManager.isDeviceLocked
                    keyguardManager.isDeviceSecure
                    keyguardManager.isKeyguardLocked
                    AnalyticsLogger.getInstance().logEventWithParams(
                        "Sum_FcmPush_ShowFail", "Type", "New_Weather_Future", "PushID", fcmPush.pushId, "Code",
                        FcmNotifyManager.noticeType4.toString()
                    )
                    return
                }

                // The fetch time is written only after every gate has passed, just before the
                // notification is built.
                val now = System.currentTimeMillis()
                try {
                    MMKV.defaultMMKV().encode("last_weather_data_fetch_time", now)
                } catch (e: Exception) {
                    e.toString()
                }

                // The Int returned by showDailyPaperNotification is ignored here.
                showDailyPaperNotification(mainWeather, weather, config, fcmPush)
            } else {
                PushNotifyTask.finishShow(PushNotifyTask)
            }
        } catch (th: Throwable) {
            // Any throwable, including one from the repository reads, releases the task without a
            // ShowFail event.
            PushNotifyTask.finishShow(PushNotifyTask)
        }
    }


    /**
     * Saves the config, builds the future-weather notification, trims old notifications, then
     * posts under ID 10005 and records the show date and count, so buildWeatherNotification posts
     * under the same ID.
     */
    suspend fun showDailyPaperNotification(
        weatherInfo: WeatherInfo, upcomingWeather: List<WeatherInfo?>?, pushConfig: PushConfig, fcmPush: FcmPush
    ): Int {
        try {
            // The config is saved before the build, so it is stored even when the build returns
            // null.
            PreferenceStore.saveConfig(pushConfig, "key_daily_paper_config")

            val notification =
                NotificationHelper.buildWeatherFutureNotification(
                    NewsApplication.appContext, weatherInfo, upcomingWeather, pushConfig, fcmPush
                )
            if (notification == null) {
                PushNotifyTask.finishShow(PushNotifyTask)
                return 0
            }

            // Trimming runs before posting, so the new notification is not counted among those
            // trimmed.
            FcmNotifyManager.trimNotifications()

            NotificationHelper.showNotification(
                10005,
                notification
            )

            val nowMs = System.currentTimeMillis()
            // This date feeds the once-per-day check in showFutureWeatherPush; it is written only
            // after showNotification returns.
            PreferenceStore.saveString("last_future_weather_push_show_date", DateUtils.formatDate(nowMs))
            val pushTask = PushNotifyTask
            PushNotifyTask.addShowCount(1)

            // Stored pushes of this notice type are deleted only after a successful post.
            FcmNotifyManager.deleteByNoticeType(fcmPush.noticeType)
            // Follow-up work gets the notice type, the config, a time key, the event label and the
            // same ID 10005 used for posting.
            pushTask.sender.afterPushToDo(
                fcmPush.noticeType, pushConfig, "last_weather_push_show_time",
                "New_Weather_Future", 10005, notification
            )

            // For message-style pushes the cleanup is launched on the main scope and not awaited,
            // so this method returns before it runs.
            if (fcmPush.isMessageStyle) {
                NewsCoroutineScopes.getMainScope().launch(
                    block = { FutureWeatherShortcutCleanup(notification)() }
                )
            }
        } catch (th: Throwable) {
            // failures are swallowed; the caller always gets 0
            PushNotifyTask.finishShow(PushNotifyTask)
        }
        // The return value is 0 on success, on a null notification and after an exception alike.
        return 0
    }


    /**
     * Today-weather path: reads the locally cached current weather, checks config and screen
     * state, records the fetch time, then builds from today's hourly list.
     */
    suspend fun loadWeatherAndPush(fcmPush: FcmPush, eventType: String) {
        try {
            // Unlike fetchAndShowWeatherPush, this reads local current weather without the "FCM"
            // tag and reads no upcoming hourly list at this point.
            val weatherInfo = MMKVWeatherRepository.getLocalCurrentWeather(CityLocator.getCurrentCity())

            if (weatherInfo == null) {
                AnalyticsLogger.getInstance().logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventType, "PushID", fcmPush.pushId, "Code",
                    FcmNotifyManager.noticeType14.toString()
                )
                // As in the future path, missing weather deletes all stored pushes of this notice
                // type.
                FcmNotifyManager.deleteByNoticeType(fcmPush.noticeType)
                PushNotifyTask.finishShow(PushNotifyTask)
                fcmPush.screenStatus
                return
            }

            if (weatherInfo.main == null) {
                AnalyticsLogger.getInstance().logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventType, "PushID", fcmPush.pushId, "Code",
                    FcmNotifyManager.noticeType14.toString()
                )
                FcmNotifyManager.deleteByNoticeType(fcmPush.noticeType)
                PushNotifyTask.finishShow(PushNotifyTask)
                fcmPush.screenStatus
                return
            }

            val config = fcmPush.getPushConfigFromJson()
            // A null config releases the task with no ShowFail event.
            if (config == null) {
                PushNotifyTask.finishShow(PushNotifyTask)
                return
            }
            config.pushType = fcmPush.noticeType

            val pushTask = PushNotifyTask
            val screenStatus = config.screenStatus

            // A disallowed screen state logs code 4 with the caller's eventType and then releases
            // the task.
            if (!PushNotifyTask.isScreenStateAllowed(screenStatus)) {
                config.screenStatus
                val keyguardManager = NewsApplication.appContext
                    .getSystemService("keyguard") as KeyguardManager
                keyguardManager.isKeyguardSecure
                keyguardManager.isKeyguardLocked
                keyguardManager.isDeviceLocked
                keyguardManager.isDeviceSecure
                keyguardManager.isKeyguardLocked
                AnalyticsLogger.getInstance().logEventWithParams(
                    "Sum_FcmPush_ShowFail", "Type", eventType, "PushID", fcmPush.pushId, "Code", FcmNotifyManager.noticeType4.toString()
                )
                fcmPush.screenStatus
                PushNotifyTask.finishShow(pushTask)
                return
            }

            val now = System.currentTimeMillis()
            try {
                // The fetch time is written before the hourly list is read, so it is recorded even
                // if that read or the cast below fails.
                MMKV.defaultMMKV().encode("last_weather_data_fetch_time", now)
            } catch (e: Exception) {
                e.toString()
            }

            // If getTodayHourly returns a list that is not an ArrayList, the cast throws
            // ClassCastException, and the outer catch then releases the task.
            val hourlyWeatherList =
                MMKVWeatherRepository.getTodayHourly(CityLocator.getCurrentCity()) as ArrayList<WeatherInfo>

            // The Int result is ignored; buildWeatherNotification handles releasing the task on
            // failure.
            buildWeatherNotification(weatherInfo, hourlyWeatherList, config, fcmPush, eventType)

        } catch (th: Throwable) {
            th.message
            PushNotifyTask.finishShow(PushNotifyTask)
            fcmPush.screenStatus
        }
    }


    /**
     * Builds and posts the today-weather notification under ID 10005, records the show date and
     * count, and runs follow-up work; it returns 0 unless an exception occurs, in which case it
     * returns noticeType1.
     */
    suspend fun buildWeatherNotification(
        weatherInfo: WeatherInfo, hourlyWeatherList: ArrayList<WeatherInfo>, pushConfig: PushConfig, fcmPush: FcmPush, eventType: String
    ): Int {
        try {
            val nowMs = System.currentTimeMillis()
            val dateStr = DateUtils.formatDate(nowMs)
            try {
                // The show date is written before the build, so a null notification or a later
                // exception still marks today as shown for showTodayWeatherPush.
                MMKV.defaultMMKV().encode("last_weather_push_show_date", dateStr)
            } catch (e: Exception) {
                e.toString()
            }

            val notification =
                NotificationHelper.buildWeatherNotification(
                    NewsApplication.appContext,
                    weatherInfo,
                    hourlyWeatherList,
                    pushConfig,
                    fcmPush,
                    eventType
                )

            // A null notification releases the task but still reaches the config save and returns
            // 0.
            if (notification != null) {
                FcmNotifyManager.trimNotifications()

                NotificationHelper.showNotification(
                    10005,
                    notification
                )

                val pushTask = PushNotifyTask
                PushNotifyTask.addShowCount(1)

                // The date is computed again from a fresh timestamp, so if posting crosses
                // midnight the later date is the one stored.
                val dateStrAfter: String = DateUtils.formatDate(System.currentTimeMillis())
                try {
                    MMKV.defaultMMKV().encode("last_weather_push_show_date", dateStrAfter)
                } catch (e: Exception) {
                    e.toString()
                }

                // As in the future path, stored pushes of this notice type are deleted only after
                // posting.
                FcmNotifyManager.deleteByNoticeType(fcmPush.noticeType)
                pushTask.sender.afterPushToDo(
                    fcmPush.noticeType, pushConfig, "last_weather_push_show_time", eventType,
                    10005, notification
                )

                if (fcmPush.isMessageStyle) {
                    try {
                        NewsCoroutineScopes.getMainScope().launch(
                            block = { TodayWeatherShortcutCleanup(notification)() }
                        )
                    } catch (th: Throwable) {
                        // a failed launch does not fail the push
                    }
                }
            } else {
                PushNotifyTask.finishShow(PushNotifyTask)
            }
        } catch (th: Throwable) {
            // report at most once per second directly, otherwise defer with a random delay
            if (System.currentTimeMillis() - ErrorReporter.lastErrorTime > 1000) {
                ErrorReporter.lastErrorTime = System.currentTimeMillis()
                FirebaseCrashlytics.getInstance().recordException(th)
            } else {
                // The deferred report waits a multiple of 10 ms between 0 and 490, because
                // nextInt(50) returns 0 to 49.
                NewsCoroutineScopes.runAfterDelay(
                    (Random().nextInt(50) * 10).toLong(),
                    ExceptionRunnable(th, 4)
                )
            }

            PushNotifyTask.finishShow(PushNotifyTask)
            // Only this exception path returns noticeType1, and it skips the config save below.
            return FcmNotifyManager.noticeType1
        }
        // The config is saved after a successful post or a null build, never after an exception.
        PreferenceStore.saveConfig(pushConfig, "key_daily_paper_config")
        return 0
    }

}
