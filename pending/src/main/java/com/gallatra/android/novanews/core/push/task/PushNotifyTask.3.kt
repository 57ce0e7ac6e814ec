package com.gallatra.android.novanews.core.push.task

import app.util2.DateUtils
import app.util2.EventTracker
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import app.notification.NotificationHelper
import app.push.data.NewsAnalyticsHelper
import app.push.notify.PushNotifyLambda
import app.push.weather.WeatherPushHandler
import app.repository.db.DbNewsRepository
import app.repository.mmkv.HistoryTodayRepository
import app.ui.listeners.ActionHandler
import app.ui.listeners.ClickActionLambda
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.PushNews
import com.gallatra.android.novanews.model.ext.PushNotifyHandler
import fcm.FcmNotifyManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import json.JsonUtils
import lock.ScreenLockUtils

// Part of the PushNotifyTask class: the loop that works through queued pushes,
// picks a notification for each push type and shows it or skips it.
// Members used here, declared in other parts:
//   fun convertToNews(push: FcmPush): ArrayList<PushNews>
//   suspend fun prepareNotification(push: FcmPush, pushConfig: PushConfig)
//   suspend fun showCrimeReportPush(push: FcmPush, type: String)
//   suspend fun handlePushContent(push: FcmPush, type: String)
//   fun sendUserBlockedPush(push: FcmPush)
//   fun showInteractiveAvatarPush(push: FcmPush)
//   suspend fun showNewsPush(list: ArrayList<PushNews>, pushConfig: PushConfig, flag: Boolean, push: FcmPush, type: String)
//   suspend fun showEarthquakePush(message: PushEarthquakeMessage, pushConfig: PushConfig, pushId: String, noticeType: String, type: String)
//   suspend fun showLotteryPush(list: List<PushNews>, pushConfig: PushConfig, pushId: String, noticeType: String, type: String)
//   suspend fun showSafetyPush(push: FcmPush, pushConfig: PushConfig, pushId: String, noticeType: String, type: String)
//   fun finishShow()
//   fun isScreenStateAllowed(screenStatus: Int): Boolean
//   fun getChannelId(group: String, noticeType: String): String
//   suspend fun handleNewsPush(push: FcmPush, index: Int, type: String)
class PushNotifyTask private constructor() {

    var isRunning = false
    var busy = false

    val pushRepository = HistoryTodayRepository()
    val pushSettings = DbNewsRepository
    val dispatcher = NewsAnalyticsHelper

    val queue = LinkedBlockingQueue<Int>(100)
    val counter = AtomicInteger(0)

    companion object {
        // Single shared instance
        @JvmStatic
        val instance: PushNotifyTask = PushNotifyTask()
    }

    /**
     * Whether the push was sent on a day other than today
     *
     * @param push
     */
    private fun isDifferentDay(push: FcmPush): Boolean {
        val dateUtils = DateUtils.instance
        val todyDate = dateUtils.formatDate(System.currentTimeMillis())
        val pushWeeatherDay = dateUtils.formatDate(push.timestamp)
        return todyDate != pushWeeatherDay
    }

    /**
     * Process and show push messages in order
     */
    suspend fun processPushes(list: ArrayList<FcmPush>, batchID: Int) {
        //Stop if the user has denied notifications
        val notificationManager =
            NewsApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!notificationManager.areNotificationsEnabled()) {
            this@PushNotifyTask.isRunning = false
            return
        }

        if (ScreenLockUtils.isLocked(NewsApplication.appContext)) {
            return
        }
        if (list.isEmpty()) {
            finishShow()
            return
        }

        for (push in list) {
            var channelID: String = getChannelId(push.group, push.noticeType)

            if (AppLifecycleTracker.isInForeground) { // If it is in the foreground, do not alert
                EventTracker.Companion.logEventWithParams(
                    "Sum_FcmPush_ShowFail",
                    "Type", channelID,
                    "PushID", push.pushId,
                    "Code", FcmNotifyManager.Companion.NOTICE_TYPE_5.toString()
                )
                this@PushNotifyTask.isRunning = false
                return
            }

            val noticeType = push.noticeType


            when (noticeType) {
                "3", "9", "10", "12" -> handleNewsPush(
                    push, batchID,
                    "News"
                )

                "22" -> {
                    channelID = "New_CrimeMap"
                    showCrimeReportPush(push, channelID)
                }

                "25" -> {
                    var news: PushNews? = null

                    // 1. Extract the news
                    val newsList = push.newsListFromJson
                    if (newsList != null) {
                        news = newsList.firstOrNull()
                    }
                    JsonUtils.logNews(news)


                    // 2. Display Push
                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        pushConfig.setPushType(push.noticeType)
                        // Load Bitmap and display notification
                        val listener = PushNotifyLambda(
                            this,
                            push,
                            news,
                            pushConfig,
                            0
                        )
                        NotificationHelper.loadSmallBitmap(
                            news?.imgUrl ?: "",
                            ClickActionLambda(7, news, listener)
                        )
                    }
                }


                "33" -> {
                    sendUserBlockedPush(push)
                }

                "26" -> {
                    handlePushContent(push, "New_BadWeather_Local")
                }

                "27" -> {
                    // Safety Relatives
                    val noticeLabel = BackgroundWorker.resolveNoticeLabel(push)
                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        pushConfig.setPushType(push.noticeType)
                        if (isScreenStateAllowed(push.screenStatus)) {
                            showSafetyPush(
                                push,
                                pushConfig,
                                push.pushId,
                                push.noticeType,
                                noticeLabel
                            )
                        } else {
                            EventTracker.Companion.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type", noticeLabel,
                                "PushID", push.pushId,
                                "Code", FcmNotifyManager.Companion.NOTICE_TYPE_4.toString()
                            )
                            finishShow()
                            val context = NewsApplication.appContext
                            val keyGuardManager =
                                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                            val isDeviceLocked =
                                keyGuardManager.isKeyguardLocked
                            val debugFlag = NewsApplication.debugFlag
                        }
                    }
                }

                "30" -> {
                    WeatherPushHandler.loadWeatherAndPush(push, "Weather_Today")
                }

                "31" -> {
                    WeatherPushHandler.fetchAndShowWeatherPush(push)
                }

                "39" -> {
                    val config = push.pushConfigFromJson
                    if (config != null) {
                        config.setPushType(push.noticeType)
                        val callback: PushNotifyHandler =
                            PushNotifyHandler(this, push, "Post", config, 1)
                        NotificationHelper.loadSmallBitmap(
                            push.imgUrl,
                            ActionHandler(6, push, callback)
                        )
                    }
                }

                "4" -> {
                    showInteractiveAvatarPush(push)
                }

                "6" -> {
                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        val newsList = convertToNews(push)
                        if (!newsList.isEmpty()) {
                            // Show only when the screen state allows it
                            if (isScreenStateAllowed(push.screenStatus)) {
                                showNewsPush(
                                    newsList,
                                    pushConfig,
                                    false,
                                    push,
                                    "New_Topnews"
                                )
                            } else {
                                EventTracker.Companion.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type", "New_Topnews",
                                    "PushID", push.pushId,
                                    "Code", FcmNotifyManager.Companion.NOTICE_TYPE_4.toString()
                                )
                                val context = NewsApplication.appContext
                                val keyGuardManager =
                                    context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                                val debugFlag = NewsApplication.debugFlag
                                finishShow()
                            }
                        } else {
                            finishShow()
                        }
                    }
                }

                "5" -> {
                    // morning paper
                    val newsListFromJson = push.newsListFromJson
                    var newsList: ArrayList<PushNews>? = null
                    if (newsListFromJson != null && !newsListFromJson.isEmpty()) {
                        newsList = convertToNews(push)
                    }
                    if (newsList != null && !newsList.isEmpty()) {
                        val pushConfig = push.pushConfigFromJson
                        if (pushConfig != null) {
                            pushConfig.setPushType(push.noticeType)
                            if (isScreenStateAllowed(push.screenStatus)) {
                                showNewsPush(
                                    newsList,
                                    pushConfig,
                                    true,
                                    push,
                                    "New_MorningPaper"
                                )
                            } else {
                                // The screen state does not allow this push
                                EventTracker.Companion.logEventWithParams(
                                    "Sum_FcmPush_ShowFail",
                                    "Type", "New_MorningPaper",
                                    "PushID", push.pushId,
                                    "Code", FcmNotifyManager.Companion.NOTICE_TYPE_4.toString()
                                )
                                finishShow()
                                val context = NewsApplication.appContext
                                val keyGuardManager =
                                    context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                                val isLocked = keyGuardManager.isKeyguardLocked
                                val debugFlag = NewsApplication.debugFlag
                            }
                        }
                    }
                }

                "7" -> {
                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        prepareNotification(push, pushConfig)
                    }
                }

                "15", "16", "17" -> {
                    channelID = "News"
                    handleNewsPush(push, batchID, channelID)
                }

                "28" -> {
                    val pushConfigFromJson = push.pushConfigFromJson
                    if (pushConfigFromJson != null) {
                        pushConfigFromJson.setPushType(push.noticeType)
                        if (isScreenStateAllowed(push.screenStatus)) {
                            val earthquakeMsgFromJson = push.earthquakeMsgFromJson
                            showEarthquakePush(
                                earthquakeMsgFromJson,
                                pushConfigFromJson,
                                push.pushId,
                                push.noticeType,
                                "Earthquake"
                            )
                        } else {
                            EventTracker.Companion.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type", "Earthquake",
                                "PushID", push.pushId,
                                "Code", FcmNotifyManager.Companion.NOTICE_TYPE_4.toString()
                            )
                            finishShow()
                            val context = NewsApplication.appContext
                            val keyGuardManager =
                                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                            val isDeviceLocked =
                                keyGuardManager.isKeyguardLocked
                            val debugFlag = NewsApplication.debugFlag
                        }
                    }
                }

                "29" -> {
                    val title = push.title
                    val content = push.content



                    val pushConfig = push.pushConfigFromJson
                    if (pushConfig != null) {
                        pushConfig.setPushType(push.noticeType)
                        if (isScreenStateAllowed(push.screenStatus)) {
                            val lotteryList = push.lotteryListFromJson
                            showLotteryPush(
                                lotteryList,
                                pushConfig,
                                push.pushId,
                                push.noticeType,
                                "Lottery"
                            )
                        } else {
                            EventTracker.Companion.logEventWithParams(
                                "Sum_FcmPush_ShowFail",
                                "Type", "Lottery",
                                "PushID", push.pushId,
                                "Code", FcmNotifyManager.Companion.NOTICE_TYPE_4.toString()
                            )
                            finishShow()
                            val context = NewsApplication.appContext
                            val keyGuardManager =
                                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                            val isDeviceLocked =
                                keyGuardManager.isKeyguardLocked
                            val debugFlag = NewsApplication.debugFlag
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
