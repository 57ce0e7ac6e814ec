package com.gallatra.android.novanews.core.push.task

import app.util2.DateUtils
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.PushEarthquakeMessage
import com.gallatra.android.novanews.model.SafetyWarningMessage
import com.google.gson.Gson
import app.news.home.DbNewsRepository
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.mmkv.HistoryTodayRepository
import com.gallatra.android.novanews.R.string as StringRes
import app.push.data.NewsAnalyticsHelper

/**
 * Sends local pushes for earthquakes, safety warnings and news. Each push kind has its own
 * one-shot flag that is set on entry and never cleared here, so each kind is shown at most once
 * per instance.
 */
class PushNotifyTask {
    var notified = false
    var busy = false
    var shown = false
    var connected = false
    var checked = false
    var dirty = false
    var enabled = false
    val newsRepository = DbNewsRepository()
    val historyRepository = HistoryTodayRepository
    val analyticsHelper = NewsAnalyticsHelper
    val pushQueue = LinkedBlockingQueue<Int>(100)
    val showCount = AtomicInteger(0)

    companion object {
        // Shared instance, so the one-shot flags apply to every caller, not to one screen.
        val instance: PushNotifyTask = PushNotifyTask()
    }

    suspend fun pushEarthquake(earthquakeId: String?) {
        val earthquakeRsp = (
                if (earthquakeId.isNullOrEmpty()) null
                else withContext(Dispatchers.IO) {
                    getEarthquakeInfo(earthquakeId)
                }.data?.data
                )?.info

        val earthquakeMsg =
            if (earthquakeRsp == null) {
                // The fallback message only carries the current time, formatted in the Asia/Tokyo
                // zone whatever the device zone is.
                val timeString = DateUtils.formatFullDate(
                    application = NewsApplication.appContext,
                    dateTime = System.currentTimeMillis(),
                    timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                )
                PushEarthquakeMessage(
                    time = timeString
                )
            } else {
                earthquakeRsp.run {
                    PushEarthquakeMessage(
                        id = id,
                        place = place,
                        magnitude = magnitude,
                        level = level,
                        depth = depth,
                        lat = lat,
                        lon = lon,
                        time = time
                    )
                }
            }

        val earthquakeConfig = PushConfig().apply {
            pushType = "28"
            lightScreen = 1
            needSound = 1
            needVibrate = 1
            showExpire = 0
            langscapeDisplay = 1
            receptionDisplay = 1//开启弹窗推送
        }

        // Returns before connected is set, so a later call with a resolvable id can still show the
        // earthquake push.
        if (!earthquakeId.isNullOrEmpty() && earthquakeId.isNotEmpty() && earthquakeRsp == null) {//如果id不为空 earthquakeRsp为空 直接退出
            return finishShow(this)
        }

        // The lookup above runs before this check, so repeated calls still hit the network even
        // after the push was shown once.
        if (connected.not()) {
            connected = true
            showEarthquakePush(
                earthquakeMsg,
                earthquakeConfig,
                "",
                "28",
                "DeepLink_Local"
            )
            finishShow(this)
        }
    }

    suspend fun pushChildInfo(id: String?) {
        try {
            if (checked) return
            // Set before the fetch, so a failed request or an empty response also uses up the one
            // attempt; nothing here retries.
            checked = true

            val childMsg = when {
                // With no id, a generic warning of type 3 is shown instead of fetched data. Types
                // 1 and 2 are used by the person pushes below.
                id.isNullOrEmpty() -> SafetyWarningMessage(
                    type = 3,
                    id = "",
                    desc = NewsApplication.appContext.getString(StringRes.App_US_Warning16),
                    time = System.currentTimeMillis(),
                )

                else -> {
                    val result = withContext(Dispatchers.IO) {
                        // id is non-empty here because null and empty ids take the first branch.
                        getMissingChildData(id!!)
                    }
                    val error = result.error
                    val response = result.data
                    // 请求失败或无数据时直接退出
                    if (error != null || response == null) {
                        error?.message
                        return
                    }
                    response.data?.run {
                        info?.run {
                            toPushMessage()
                        }
                    }
                }
            }

            // Reached when the response has no data or no info. The call ends without showing
            // anything and without finishShow, while checked stays true.
            if (childMsg == null) return

            val childPushConf = PushConfig().apply {
                pushType = "27"
                lightScreen = 1 //显示在锁屏界面
                needSound = 1 //开启声音
                needVibrate = 1 //开启震动
                showExpire = 0 //是否强制展示到期后的内容
                langscapeDisplay = 1 //开启横版显示
                receptionDisplay = 1 //开启弹窗推送
            }

            val msgObj = FcmPush().apply {
                // The message travels as a JSON string inside the FcmPush payload, not as an
                // object.
                safetyWarningMsg = JsonUtils.getGson().toJson(childMsg)
                noticeType = "27"
                pushId = ""
            }

            showSafetyPush(
                msgObj,
                childPushConf,
                "",
                "27",
                "DeepLink_Local"
            )
            finishShow(this)
        } catch (ex: Throwable) {
            // Any failure, including in showSafetyPush, ends the call quietly and skips
            // finishShow.
            ex.message
        }
    }

    /**
     * 发送新闻深链的推送
     */
    suspend fun pushNews(news: News) {
        if (busy) return
        // busy is not reset in this class, so only the first news passed in is ever pushed.
        busy = true

        val config = PushConfig().apply {
            pushType = "3"
            lightScreen = 1 //显示在锁屏界面
            needSound = 1 //开启声音
            needVibrate = 1 //开启震动
            showExpire = 0 //是否强制展示到期后的内容
            langscapeDisplay = 1 //开启横版显示
            receptionDisplay = 1 //开启弹窗推送
        }

        val payload = FcmPush().apply {
            noticeType = "3"
            pushId = ""
            jumpPape = "1" //跳转页
            // The display config is embedded as JSON in the payload, and its pushType "3" matches
            // noticeType.
            this.config = Gson().toJson(config) //推送配置(转成json)
            newsId = news.newsId.toString() //新闻id
            title = news.title //新闻标题
            imgUrl = news.imgUrl //新闻封面图片
            tsfImgUrl = news.orgImgUrl //新闻封面图片
            objType = news.objType.toString() //新闻类别
            resId = news.resId.toString()
        }

        showDeepLinkPush(
            payload,
            0,
            "DeepLinkNews"
        )

        finishShow(this)
    }

    suspend fun pushPersonInfoType1(id: String?) {
        try {
            if (dirty) return
            // Same one-shot rule as pushChildInfo, with its own flag, so type 1 and type 2 pushes
            // do not block each other.
            dirty = true

            val personMsg = when {
                id.isNullOrEmpty() -> SafetyWarningMessage(
                    type = 1,
                    id = "",
                    desc = NewsApplication.appContext.getString(StringRes.App_US_Warning16),
                    time = System.currentTimeMillis(),
                )

                else -> {
                    val result = withContext(Dispatchers.IO) {
                        getPersonInfo(id!!)
                    }
                    val error = result.error
                    val response = result.data
                    // 请求失败或无数据时直接退出
                    if (error != null || response == null) {
                        error?.message
                        return
                    }
                    response.data?.run {
                        info?.run {
                            // The 1 passed here and the 2 in pushPersonInfoType2 match the type
                            // used in each fallback message.
                            toPushMessage(1)
                        }
                    }
                }
            }

            if (personMsg == null) return

            val personPushConf = PushConfig().apply {
                pushType = "27"
                lightScreen = 1 //显示在锁屏界面
                needSound = 1 //开启声音
                needVibrate = 1 //开启震动
                showExpire = 0 //是否强制展示到期后的内容
                langscapeDisplay = 1 //开启横版显示
                receptionDisplay = 1 //开启弹窗推送
            }

            val msgObj = FcmPush().apply {
                safetyWarningMsg = JsonUtils.getGson().toJson(personMsg)
                noticeType = "27"
                pushId = ""
            }

            showSafetyPush(
                msgObj,
                personPushConf,
                "",
                "27",
                "DeepLink_Local"
            )
            finishShow(this)
        } catch (ex: Throwable) {
            ex.message
        }
    }

    suspend fun pushPersonInfoType2(id: String?) {
        try {
            if (enabled) return
            enabled = true

            val personMsg = when {
                id.isNullOrEmpty() -> SafetyWarningMessage(
                    type = 2,
                    id = "",
                    desc = NewsApplication.appContext.getString(StringRes.App_US_Warning16),
                    time = System.currentTimeMillis(),
                )

                else -> {
                    val result = withContext(Dispatchers.IO) {
                        getWantedData(id!!)
                    }
                    val error = result.error
                    val response = result.data
                    // 请求失败或无数据时直接退出
                    if (error != null || response == null) {
                        error?.message
                        return
                    }
                    response.data?.run {
                        info?.run {
                            toPushMessage(2)
                        }
                    }
                }
            }

            if (personMsg == null) return

            val personPushConf = PushConfig().apply {
                pushType = "27"
                lightScreen = 1 //显示在锁屏界面
                needSound = 1 //开启声音
                needVibrate = 1 //开启震动
                showExpire = 0 //是否强制展示到期后的内容
                langscapeDisplay = 1 //开启横版显示
                receptionDisplay = 1 //开启弹窗推送
            }

            val msgObj = FcmPush().apply {
                safetyWarningMsg = JsonUtils.getGson().toJson(personMsg)
                noticeType = "27"
                pushId = ""
            }

            showSafetyPush(
                msgObj,
                personPushConf,
                "",
                "27",
                "DeepLink_Local"
            )
            finishShow(this)
        } catch (ex: Throwable) {
            ex.message
        }
    }
}
