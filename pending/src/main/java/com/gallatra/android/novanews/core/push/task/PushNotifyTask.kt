package com.gallatra.android.novanews.core.push.task

import app.util2.DateUtils
import app.util2.PreferenceStore
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import com.tencent.mmkv.MMKV
import app.repository.db.DbNewsRepository
import app.push.local.LocalPushTask
import app.push.data.NewsAnalyticsHelper
import app.repository.mmkv.HistoryTodayRepository
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

object PushNotifyTask {

    var firstStateFlag = false
    var secondStateFlag = false
    var thirdStateFlag = false
    var fourthStateFlag = false
    var fifthStateFlag = false
    var sixthStateFlag = false
    var seventhStateFlag = false
    var eighthStateFlag = false

    val sender = LocalPushTask()
    val analyticsHelper = NewsAnalyticsHelper
    val newsRepository = DbNewsRepository
    val historyRepository = HistoryTodayRepository()
    val pendingIds = LinkedBlockingQueue<Int>(100)
    val counter = AtomicInteger(0)

    /**
     * Builds one News per entry in the push's embedded news list; an absent or unparseable list
     * yields an empty result, but the preferences below are still written.
     */
    fun convertToNews(push: FcmPush): ArrayList<News> {
        val newsResult = ArrayList<News>()
        val newsIds = ArrayList<Long>()

        val newsList = push.getNewsListFromJson()
        if (newsList != null) {
            for (pushNews in newsList) {
                val news = News()
                news.newsId = pushNews.newsId.toLong()
                news.pushNewsType = pushNews.newsType
                news.pushId = push.pushId
                news.noticeType = push.noticeType
                news.pushGroup = pushNews.group
                news.resId = pushNews.resId
                news.title = pushNews.title
                news.orgImgUrl = pushNews.orgImgUrl
                news.imgUrl = pushNews.imgUrl
                // The thumbnail reuses the full image URL, since each pushed entry carries only
                // one image URL.
                news.thumbnailUrl = pushNews.imgUrl
                news.jumpPape = push.jumpPape
                news.dataId = push.dataId
                news.dayTime = push.dayTime
                news.mediaIconUrl = pushNews.mediaIcon
                newsResult.add(news)
                // Ids are kept in list order so the stored id list lines up with the stored JSON.
                newsIds.add(pushNews.newsId.toLong())
            }
        }
        // These keys are overwritten on every call, so only the latest morning/night push is kept,
        // flagged as coming from FCM.
        PreferenceStore.putString("morning_night_news_json", push.newsList)
        PreferenceStore.putLongList("morning_night_news", newsIds)
        PreferenceStore.putBoolean("morning_night_news_from_fcm", true)
        return newsResult
    }

    /**
     * Maps an FCM data payload to FcmPush, filling each missing key with a default instead of
     * failing.
     */
    fun parsePush(data: Map<String, String>): FcmPush {
        val type = data["type"].orEmpty()
        // Only a missing key falls back to 0 here; an empty or non-numeric value makes toLong
        // throw out of parsePush.
        val commentId = data["comment_id"]?.toLong() ?: 0L
        val replyId = data["reply_id"]?.toLong() ?: 0L
        val noticeType = data["notice_type"].orEmpty()
        val imgUrl = data["imgUrl"].orEmpty()
        val title = data["title"].orEmpty()
        val content = data["content"].orEmpty()
        val objType = data["obj_type"].orEmpty()
        // With the ?: form an empty string stays empty; only an absent key becomes "0".
        val pushGroup = data["push_group"] ?: "0"
        val commentCount = data["comment_count"]?.ifEmpty { null }?.toInt() ?: 0
        val commentatorList = data["commentator_list"].orEmpty()
        val hotComment = data["hot_comment"].orEmpty()
        val newsType = data["news_type"]?.ifEmpty { null }?.toInt() ?: 0
        val pushConf = data["push_conf"].orEmpty()
        // Without a push_id, the arrival time in milliseconds serves as the id, so two id-less
        // pushes in the same millisecond share one.
        val pushId = data["push_id"] ?: System.currentTimeMillis().toString()
        // Unlike push_group, an empty res_id is also mapped to "0".
        val resId = data["res_id"]?.ifEmpty { null } ?: "0"
        val jumpParam1 = data["jump_param1"].orEmpty()
            .ifEmpty { data["news_id"].orEmpty() }
        val jumpPage = data["jump_page"].orEmpty()
        val serverPushTimestamp = data["server_push_timestamp"]
        val dayTime = data["day_time"]?.ifEmpty { null }?.toLong() ?: 0L
        val newsList = data["news_list"].orEmpty()
        val isShortVideo = data["is_short_video"] ?: "0"
        val mediaId = data["media_id"]?.ifEmpty { null }?.toInt() ?: 0
        val fromUserId = data["from_user_id"]?.ifEmpty { null }?.toLong() ?: 0L
        val newsEvent = data["news_event"].orEmpty()
        val recommendType = data["recommend_type"] ?: "0"
        val stateName = data["state_name"].orEmpty()
        val cityName = data["city_name"].orEmpty()
        val iso = data["iso"].orEmpty()
        val mediaName = data["media_name"].orEmpty()
        val mediaIcon = data["media_icon"].orEmpty()
        val likeCount = data["like_count"] ?: "0"
        val readCount = data["read_count"] ?: "0"
        val userContent = data["user_content"].orEmpty()
        val electionContent = data["election_content"].orEmpty()
        val crimeMapReport = data["crime_map_report"].orEmpty()
        // A missing or empty server timestamp falls back to local receipt time.
        val timeStamp = serverPushTimestamp?.ifEmpty { null }?.toLong()
            ?: System.currentTimeMillis()
        val dataId = data["data_id"].orEmpty()
        val approxTraffic = data["approx_traffic"].orEmpty()
        val tsfImgUrl = data["tsf_img_url"].orEmpty()
        val googleTrendList = data["google_trend_list"].orEmpty()
        // Malformed numbers in these three fields become 0 instead of aborting the parse.
        val commentUserId = try {
            (data["comment_user_id"] ?: "0").toLong()
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }
        val commentUserName = data["comment_user_name"].orEmpty()
        val commentContent = data["comment_content"].orEmpty()
        val fromUserName = data["from_user_name"].orEmpty()
        val fromUserPhoto = data["from_user_photo"].orEmpty()
        val blackType = try {
            (data["black_type"] ?: "0").toInt()
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        }
        val blackEndTime = try {
            (data["black_end_time"] ?: "0").toLong()
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }
        val safetyWarningMsg = data["safety_warning_msg"].orEmpty()
        val lotteryList = data["lottery_list"].orEmpty()
        val earthquakeInfo = data["earthquake_info"].orEmpty()
        return FcmPush(
            noticeType,
            jumpPage,
            jumpParam1,
            title,
            content,
            imgUrl,
            commentCount,
            newsType,
            objType,
            pushGroup,
            pushId,
            pushConf,
            commentatorList,
            hotComment,
            resId,
            timeStamp,
            dayTime,
            newsList,
            isShortVideo,
            mediaId,
            fromUserId,
            newsEvent,
            recommendType,
            stateName,
            cityName,
            iso,
            mediaName,
            likeCount,
            readCount,
            userContent,
            electionContent,
            crimeMapReport,
            dataId,
            approxTraffic,
            tsfImgUrl,
            googleTrendList,
            safetyWarningMsg,
            lotteryList,
            earthquakeInfo,
            commentUserId,
            commentUserName,
            commentContent,
            type,
            commentId,
            replyId,
            fromUserName,
            fromUserPhoto,
            blackType,
            blackEndTime,
            mediaIcon,
        )
    }

    // True while the last push shown for the push's screen status is still inside its show-expire window.
    fun isPushWithinExpire(pushNews: FcmPush): Boolean {
        val pushConf = pushNews.getPushConfigFromJson()
        var lastShowTime = 0L
        // A missing config or status 0 uses the any-status time; statuses other than 0, 1, 2 and 6
        // keep lastShowTime at 0.
        if (pushConf == null || pushConf.screenStatus == 0) {
            try {
                // MMKV returns 0 for a key never written, and a failed lookup also leaves 0, so
                // the check below then reports the window as elapsed.
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ANY_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 1) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_LOCK_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 2) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_UNLOCK_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 6) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ACTION_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        }

        // showExpire is in minutes, e.g. 30 gives 1,800,000 ms.
        val realShowExpireTime = pushNews.showExpire * 60 * 1000
        val now = System.currentTimeMillis()

        val pushType = pushNews.noticeType
        DateUtils.formatTime(lastShowTime)
        DateUtils.formatTime(now)

        // With lastShowTime at 0, now is far past any realistic window, so this is false; a
        // showExpire of 0 or less is also always false.
        val withinExpire = if (now - lastShowTime < realShowExpireTime) {
            true
        } else {
            false
        }
        return withinExpire
    }

    // True while the last push shown for the config's screen status is still inside its show-expire window.
    fun isConfigWithinExpire(pushConf: PushConfig): Boolean {
        var withinExpire = true
        var lastShowTime = 0L
        // Unlike isPushWithinExpire, any status other than 1, 2 or 6 uses the any-status time.
        if (pushConf.screenStatus == 1) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_LOCK_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 2) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_UNLOCK_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else if (pushConf.screenStatus == 6) {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ACTION_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        } else {
            try {
                lastShowTime = MMKV.defaultMMKV()!!.decodeLong("KEY_FCM_PUSH_LAST_SHOW_TIME_FOR_ANY_STATUS")
            } catch (e: Exception) {
                e.toString()
            }
        }

        // Minutes to milliseconds, e.g. 5 gives 300,000 ms.
        val realShowExpireTime = pushConf.showExpire * 60 * 1000
        val now = System.currentTimeMillis()

        val pushType = pushConf.pushType
        DateUtils.formatTime(lastShowTime)
        DateUtils.formatTime(now)

        withinExpire = if (now - lastShowTime < realShowExpireTime) {
            true
        } else {
            false
        }
        return withinExpire
    }

    fun handlePush(fcmPush: FcmPush) {

    }

}
