package com.gallatra.android.novanews.model

import com.gallatra.android.novanews.network.rsp.CirmeReportPush
import com.gallatra.android.novanews.network.rsp.comment.Commentator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** A push message from FCM (or made on the device), kept in the fcm_push table until shown. */
class FcmPush(
    var noticeType: String = "",
    var jumpPape: String = "",
    var newsId: String = "",
    var title: String = "",
    var content: String = "",
    var imgUrl: String = "",
    var commentCount: Int = 0,
    var newsType: Int = 0,
    var objType: String = "",
    var group: String = "0",
    var pushId: String = "",
    var config: String = "",
    var commentatorList: String = "",
    var hotComment: String = "",
    var resId: String = "0",
    var timestamp: Long = 0,
    var dayTime: Long = 0,
    var newsList: String = "",
    var isShortVideo: String = "0",
    var mediaId: Int = 0,
    var userId: Long = 0,
    var newsEvent: String = "0",
    var recommendType: String = "0",
    var stateName: String = "",
    var cityName: String = "",
    var iso: String = "",
    var mediaName: String = "",
    var likeCount: String = "0",
    var readCount: String = "0",
    var userContentJson: String = "",
    var electionContentJson: String = "",
    var crimeMapReportJson: String = "",
    var dataId: String = "",
    var approxTraffic: String = "",
    var tsfImgUrl: String = "",
    var googleTrendList: String = "",
    var safetyWarningMsg: String = "",
    var lotteryList: String = "",
    var earthquakeInfo: String = "",
    var commentUserId: Long = 0,
    var commentUserName: String = "",
    var commentContent: String = "",
    var interactiveType: String = "",
    var commentInt: Long = 0,
    var replyId: Long = 0,
    var fromUserName: String = "",
    var fromUserPhoto: String = "",
    var blackType: Int = 0,
    var backEndTime: Long = 0,
    var mediaIcon: String = "",
) {
    var id: Long = 0
    var screenStatus: Int = 0
    var showExpire: Int = 0
    var level: Int = 0
    var mNoticeId: Int = 0

    /** The id the push's notification is posted under: the one set, else one from its news id or push id. */
    val noticeId: Int
        get() = if (mNoticeId != 0) mNoticeId else ((newsId.toLongOrNull() ?: pushId.hashCode().toLong()) % Int.MAX_VALUE).toInt()

    /** The push's show settings, sent as JSON in push_conf; null when absent or unreadable. */
    fun getPushConfigFromJson(): PushConfig? =
        runCatching { Gson().fromJson(config, PushConfig::class.java) }.getOrNull()

    /** The news items of news_list; null when absent or unreadable. */
    fun getNewsListFromJson(): List<PushNews>? =
        runCatching { Gson().fromJson<List<PushNews>>(newsList, object : TypeToken<List<PushNews>>() {}.type) }.getOrNull()

    fun getSafetyWarningMsgFromJson(): SafetyWarningMessage? =
        runCatching { Gson().fromJson(safetyWarningMsg, SafetyWarningMessage::class.java) }.getOrNull()

    /** A copy of this push, for one item of its news list. */
    fun clone(): FcmPush = Gson().fromJson(Gson().toJson(this), FcmPush::class.java)
}

val FcmPush.pushConfigFromJson: PushConfig? get() = getPushConfigFromJson()

val FcmPush.newsListFromJson: List<PushNews>? get() = getNewsListFromJson()

val FcmPush.safetyWarningMsgFromJson: SafetyWarningMessage? get() = getSafetyWarningMsgFromJson()

val FcmPush.earthquakeMsgFromJson: PushEarthquakeMessage?
    get() = runCatching { Gson().fromJson(earthquakeInfo, PushEarthquakeMessage::class.java) }.getOrNull()

val FcmPush.lotteryListFromJson: List<LotteryItemMessage>?
    get() = runCatching { Gson().fromJson<List<LotteryItemMessage>>(lotteryList, object : TypeToken<List<LotteryItemMessage>>() {}.type) }.getOrNull()

val FcmPush.commentorListFromJson: List<Commentator>?
    get() = runCatching { Gson().fromJson<List<Commentator>>(commentatorList, object : TypeToken<List<Commentator>>() {}.type) }.getOrNull()

val FcmPush.crimeMapReportFromJson: CirmeReportPush?
    get() = runCatching { Gson().fromJson(crimeMapReportJson, CirmeReportPush::class.java) }.getOrNull()

/** One search of a Google Trends push's google_trend_list: the keyword and its news title. */
class PushGoogleTrend(val keyword: String = "", val title: String = "")

val FcmPush.pushGoogleTrendListFromJson: List<PushGoogleTrend>?
    get() = runCatching { Gson().fromJson<List<PushGoogleTrend>>(googleTrendList, object : TypeToken<List<PushGoogleTrend>>() {}.type) }.getOrNull()

/** Whether the push's config asks for the messaging style (the default without a config). */
val FcmPush.isMessageStyle: Boolean get() = getPushConfigFromJson()?.isMessageStyle ?: true
