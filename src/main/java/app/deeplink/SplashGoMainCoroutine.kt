/*
 * Picks the screen a launch should open from the intent's extras, and hands the plain cases back
 * to the host screen through SplashRoute. goMain is the splash's entry point. It runs at most once
 * per splash instance, guarded by flags on the activity, then routes and finishes the splash.
 * route checks first for a push intent, then for a notice intent. A push is switched on the
 * integer intent_param_from, a notice on the string notice_type, and any other intent goes home;
 * each case starts an activity, calls NewsNavigator, or calls openHome, openFromIntent or
 * showSafetyWarning on the host.
 */
package app.deeplink

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.text.TextUtils
import json.JsonUtils
import app.location.CityLocator
import json.GsonProvider
import app.news.detail.NewsNavigator
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsSession
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.PushEarthquakeMessage
import com.gallatra.android.novanews.model.SafetyWarningMessage
import com.gallatra.android.novanews.network.rsp.CirmeReportPush
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoActivity
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.me.notice.NoticeActivity
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.tencent.mmkv.MMKV

/** What the routing hands on to the screen it runs in: the splash opens the main screen with the extras, the main screen opens their page. */
interface SplashRoute {
    /**
     * Target for any case with nothing of its own to open, including missing or zero ids in many
     * branches.
     */
    fun openHome()
    /**
     * route passes isNewsPaperPush as true only for notice type "4"; push code 11 and jump_page
     * "4" pass false.
     */
    fun openFromIntent(intent: Intent, isNewsPaperPush: Boolean)
    /**
     * From push code 38 a missing type arrives as 0 and a missing id as an empty string; from
     * notice "27" both come from the parsed JSON.
     */
    fun showSafetyWarning(type: Int, id: String)
}

/**
 * Holds no state of its own; the once-only flags live on the splash activity, and each call reads
 * the host's current intent.
 */
internal object SplashGoMainCoroutine {
    fun goMain(activity: BaseSplashActivity) {
        // A repeat call on the same splash returns here, so a second route and a second finish are
        // skipped.
        if (activity.goMainStarted) return
        // The flag is set before routing, so a call made while routing is still running also
        // returns early.
        activity.goMainStarted = true
        activity.pendingStart = false
        route(activity)
        // The splash closes only after route has started its target, so the opened screen replaces
        // it.
        activity.finish()
    }

    /** Opens the screen that a push's, notice's or link's extras name; the main screen runs it for the taps that reach it. */
    fun <T> route(activity: T) where T : Activity, T : SplashRoute {
        // Push intents are tested before notice intents, so an intent that passes both checks is
        // routed as a push.
        if (MainActivity.IntentFactory.isPushIntent(activity.intent)) {
            activity.intent?.let {
                // A missing code reads as -1, which no branch names, so it falls to the else
                // branch and its jump_page switch.
                when (val from = it.getIntExtra("intent_param_from", -1)) {
                    4 -> activity.openHome()
                    // All four codes share one path; only 5 and 6 also clear a posted notification
                    // before it.
                    5, 6, 17, 22 -> {
                        val manager =
                            activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        if (from == 5) {
                            manager.cancel(10005)
                        }
                        if (from == 6) {
                            manager.cancel(10016)
                        }
                        val newsId = it.getLongExtra("intent_param_news_id", 0)
                        // With no news id the tap opens the weather page for the current city,
                        // sent as JSON; with an id it opens that article tagged "weather".
                        if (newsId == 0L) {
                            val extCity = CityLocator.getCurrentCity()
                            val weatherIntent = Intent(activity, WeatherDetailActivity::class.java)
                            weatherIntent.putExtra("from", "Push")
                            weatherIntent.putExtra("city", JsonUtils.toJson(extCity))
                            activity.startActivity(weatherIntent)
                        } else {
                            NewsNavigator.openNewsDetail(
                                activity,
                                0L,
                                newsId,
                                it.getIntExtra("intent_key_push_action", -1),
                                "weather"
                            )
                        }
                    }
                    11 -> activity.openFromIntent(it, false)
                    20 -> {
                        val newsId = it.getLongExtra("intent_param_news_id", 0L)
                        // The action defaults to 6, so a push with an id but no action opens the
                        // notice screen in mode 1; action 7 gives mode 4, and any other action
                        // goes home.
                        val pushAction = it.getIntExtra("intent_key_push_action", 6)
                        if (newsId > 0L) {
                            when (pushAction) {
                                6 -> {
                                    val noticeIntent = Intent(activity, NoticeActivity::class.java)
                                    noticeIntent.putExtra("ext_news_id", newsId)
                                    noticeIntent.putExtra("ext_open_type", 1)
                                    noticeIntent.putExtra("ext_open_from_push", true)
                                    activity.startActivity(noticeIntent)
                                }
                                7 -> {
                                    val noticeIntent = Intent(activity, NoticeActivity::class.java)
                                    noticeIntent.putExtra("ext_news_id", newsId)
                                    noticeIntent.putExtra("ext_open_type", 4)
                                    noticeIntent.putExtra("ext_open_from_push", true)
                                    activity.startActivity(noticeIntent)
                                }
                                else -> activity.openHome()
                            }
                        } else {
                            activity.openHome()
                        }
                    }
                    // Opens the notice screen in mode 3 with no id, the same screen notice type
                    // "33" opens below.
                    31 -> {
                        val extIntent = Intent(activity, NoticeActivity::class.java)
                        extIntent.putExtra("ext_open_from_push", true)
                        extIntent.putExtra("ext_open_type", 3)
                        activity.startActivity(extIntent)
                    }
                    34 -> {
                        val newsId = it.getLongExtra("intent_param_news_id", 0L)
                        if (newsId == 0L) {
                            activity.openHome()
                        } else {
                            // Same as the weather case's article path, but with no source tag.
                            NewsNavigator.openNewsDetail(
                                activity,
                                0L,
                                newsId,
                                it.getIntExtra("intent_key_push_action", -1),
                                null
                            )
                        }
                    }
                    35 -> {
                        // Opened from a dynamic shortcut: drop that shortcut
                        val shortcutId = activity.intent.getStringExtra("shortcut_id")
                        if (shortcutId != null) {
                            activity.getSystemService(ShortcutManager::class.java)
                                ?.removeDynamicShortcuts(listOf(shortcutId))
                        }
                        // The shortcut is removed before the id check, so it is dropped even when
                        // the tap then falls back to home.
                        val newsId = it.getLongExtra("intent_param_news_id", 0L)
                        if (newsId != 0L) {
                            val pushAction = it.getIntExtra("intent_key_push_action", -1)
                            val clickReply = activity.intent.getStringExtra("is_click_reply")
                            NewsNavigator.openNewsDetail(
                                activity,
                                0L,
                                newsId,
                                pushAction,
                                objType = ObjTypeEnum.Post.type,
                                isClickReply = (clickReply?.toInt() ?: 0) == 1
                            )
                        } else {
                            activity.openHome()
                        }
                    }
                    38 -> {
                        val type =
                            it.getIntExtra("intent_key_safety_warning_type", 0)
                        val id = it.getStringExtra("intent_key_safety_warning_id")
                        activity.showSafetyWarning(type, id ?: "")
                    }
                    36 -> {
                        val noticeType = it.getStringExtra("intent_key_notice_type") ?: ""
                        // The task foreground time is reset before the task screen opens.
                        NewsSession.resetTaskForegroundTime()
                        val taskIntent = Intent(activity, TaskActivity::class.java)
                        taskIntent.putExtra("from", "Push")
                        // The previous task activity is shown unless the notice type is exactly
                        // "38"; a missing type reads as "" and shows it.
                        taskIntent.putExtra("show_last_activity", noticeType != "38")
                        activity.startActivity(taskIntent)
                    }
                    37 -> {
                        val noticeType =
                            it.getStringExtra("intent_key_notice_type") ?: ""
                        // Only "34" and "35" are handled; for any other notice type this branch
                        // starts nothing, and goMain still finishes the splash.
                        when (noticeType) {
                            "34" -> {
                                NewsNavigator.openNoticeNews(
                                    activity,
                                    it.getLongExtra("intent_param_news_id", 0),
                                    noticeType,
                                    ObjTypeEnum.Post.type
                                )
                            }
                            "35" -> activity.openHome()
                        }
                    }
                    30, 100023 -> {
                        // Both report type and city flag default to 1 when absent.
                        // The safety-map desk widget's tap (100023) carries neither.
                        val crime = it.getIntExtra("report_type", 1)
                        val forCity = it.getIntExtra("for_city", 1)
                        // The report type and city flag are passed on under the safety map's own
                        // keys, tagged as from Push.
                        val intent = Intent(activity, SafetyMapActivity::class.java).apply {
                            putExtra("from", "Push")
                            putExtra("KEY_REPORT_TYPE", crime)
                            putExtra("KEY_FOR_CITY", forCity)
                        }
                        activity.startActivity(intent)
                    }
                    // These codes open an article, after trying to clear a cached deep-link entry
                    // in MMKV for the same news.
                    7, 21, 24 -> {
                        val newsId = it.getLongExtra("intent_param_news_id", 0)
                        val newsInfo =
                            it.getLongExtra("intent_param_news", 0)
                        val pushAction =
                            it.getIntExtra("intent_key_push_action", -1)

                        // mNewsInfo stays empty when nothing is cached or reading MMKV fails, so
                        // obj is whatever Gson makes of that.
                        var mNewsInfo = ""
                        var obj: News? = null
                        // The outer catch covers a JSON parse failure and leaves obj null, so the
                        // route still goes on to the article.
                        try {
                            try {
                                val cached = MMKV.defaultMMKV()?.decodeString("deep_link_news")
                                if (cached != null) {
                                    mNewsInfo = cached
                                }
                            } catch (e: Exception) {
                                e.toString()
                            }
                            obj = GsonProvider.gson().fromJson(mNewsInfo, News::class.java)
                        } catch (e: Exception) {
                            e.toString()
                        }

                        try {
                            // The cache is cleared only when the parsed entry's id equals the
                            // intent's intent_param_news; a null obj gives a null id, so nothing
                            // is removed.
                            if (obj?.id == newsInfo) {
                                MMKV.defaultMMKV()?.removeValueForKey("deep_link_news")
                            }
                        } catch (e: Exception) {
                            e.toString()
                        }

                        // Code 24 tags the article "historyToday"; 7 and 21 pass a null source.
                        if (24 == from) {
                            NewsNavigator.openNewsDetail(
                                activity,
                                newsInfo,
                                newsId,
                                pushAction,
                                "historyToday"
                            )
                        } else {
                            // The when has only an else branch, so source is null for every
                            // action.
                            val source = when (it.action) {
                                else -> null
                            }
                            NewsNavigator.openNewsDetail(activity, newsInfo, newsId, pushAction, source)
                        }
                    }
                    39 -> activity.openHome()
                    // Notice "28" with an empty id rewrites intent_param_from to 40 before
                    // openHome; here a present detail id opens that earthquake page, and an empty
                    // one goes home.
                    40 -> {
                        val detailId = activity.intent.getStringExtra("KEY_EX_EARTHQUAKE_DETAIL_ID")
                        if (detailId.isNullOrEmpty()) {
                            activity.openHome()
                        } else {
                            activity.startActivity(Intent(activity, EarthquakeInfoActivity::class.java).apply { putExtra("KEY_EX_EARTHQUAKE_DETAIL_ID", detailId) })
                        }
                    }
                    else -> {
                        // A missing jump_page reads as "", which matches no case and goes home.
                        when (it.getStringExtra("jump_page") ?: "") {
                            "1", "8" -> {
                                val newsId = it.getLongExtra("intent_param_news_id", 0)
                                val objType =
                                    it.getIntExtra("intent_param_news_obj_type", 0)
                                val pushAction =
                                    it.getIntExtra("intent_key_push_action", -1)
                                // A zero or negative id goes home; action 2 opens the comment list
                                // for the article's object type, and any other action opens the
                                // news through the notice path.
                                if (newsId <= 0) {
                                    activity.openHome()
                                } else if (pushAction == 2) {
                                    CommentListActivity.Launcher.start(
                                        context = activity,
                                        newsObjType = objType,
                                        newsId = newsId,
                                        fromPush = true
                                    )
                                } else {
                                    NewsNavigator.openNoticeNews(
                                        activity,
                                        newsId,
                                        it.getStringExtra("intent_key_notice_type"),
                                        objType
                                    )
                                }
                            }
                            "2" -> {
                                val intent = Intent(activity, HotNewsActivity::class.java).apply {
                                    putExtra("from", "Push")
                                    // Hot news is opened with location -1L.
                                    putExtra("location", -1L)
                                }
                                activity.startActivity(intent)
                            }
                            "3" -> {
                                val city = CityLocator.getCurrentCity()
                                val weatherIntent = Intent(activity, WeatherDetailActivity::class.java)
                                weatherIntent.putExtra("from", "Push")
                                weatherIntent.putExtra("city", JsonUtils.toJson(city))
                                activity.startActivity(weatherIntent)
                            }
                            "4" -> activity.openFromIntent(it, false)
                            "5" -> ElectionActivity.ElectionNavigator.openList(
                                activity,
                                ElectionActivity.ElectionNavigator.ElectionSource.Fcm
                            )
                            else -> activity.openHome()
                        }
                    }
                }
            }
        } else if (MainActivity.IntentFactory.isNoticeIntent(activity.intent)) {
            // A null intent and a missing notice_type both give "", which the next check sends
            // home.
            val cid = activity.intent?.getStringExtra("notice_type") ?: ""
            if (activity.intent == null || cid.isEmpty()) {
                activity.openHome()
            } else {
                activity.intent?.let {
                    // Any throw below is caught and sends the user home; for example toLong on a
                    // non-numeric jump_param1 throws NumberFormatException.
                    try {
                        when (cid) {
                            "4" -> {
                                activity.openFromIntent(it, isNewsPaperPush = true)
                            }
                            "7" -> {
                                val locNewsId =
                                    activity.intent.getStringExtra("jump_param1")
                                        ?: ""
                                if (TextUtils.isEmpty(locNewsId)) {
                                    activity.openHome()
                                } else {
                                    // Types "7" and "39" both read the article id from
                                    // jump_param1; "7" tags it "historyToday", "39" opens it as a
                                    // Post.
                                    NewsNavigator.openNewsDetail(
                                        activity,
                                        0L, locNewsId.toLong(),
                                        source = "historyToday"
                                    )
                                }
                            }
                            "39" -> {
                                val locNewsId =
                                    activity.intent.getStringExtra("jump_param1")
                                        ?: ""
                                if (TextUtils.isEmpty(locNewsId)) {
                                    activity.openHome()
                                } else {
                                    NewsNavigator.openNewsDetail(
                                        activity,
                                        0L,
                                        locNewsId.toLong(),
                                        objType = ObjTypeEnum.Post.type
                                    )
                                }
                            }
                            "33" -> {
                                val extIntent = Intent(activity, NoticeActivity::class.java)
                                extIntent.putExtra(
                                    "ext_open_from_push",
                                    true
                                )
                                extIntent.putExtra(
                                    "ext_open_type",
                                    3
                                )
                                activity.startActivity(extIntent)
                            }
                            "26", "30", "31" -> {
                                val city = CityLocator.getCurrentCity()
                                val weatherIntent = Intent(activity, WeatherDetailActivity::class.java)
                                weatherIntent.putExtra("from", "Push")
                                weatherIntent.putExtra("city", JsonUtils.toJson(city))
                                activity.startActivity(weatherIntent)
                            }
                            "22" -> {
                                val strJson = activity.intent.getStringExtra("crime_map_report")
                                // The JSON from crime_map_report supplies only the city flag; the
                                // report type is always 1 here, unlike push code 30 which reads
                                // it.
                                val json = JsonUtils.parser().fromJson(strJson, CirmeReportPush::class.java)
                                val forCity = json.forCity
                                val intent = Intent(activity, SafetyMapActivity::class.java).apply {
                                    putExtra("from", "Push")
                                    putExtra(
                                        "KEY_REPORT_TYPE",
                                        1
                                    )
                                    putExtra("KEY_FOR_CITY", forCity)
                                }
                                activity.startActivity(intent)
                            }
                            "27" -> {
                                val strJson = activity.intent.getStringExtra("safety_warning_msg")
                                val json = JsonUtils.parser().fromJson(strJson, SafetyWarningMessage::class.java)
                                // The warning's type and id come from the JSON payload rather than
                                // separate extras as in push code 38.
                                activity.showSafetyWarning(json.type, json.id)
                            }
                            "28" -> {

                                val strJson = activity.intent.getStringExtra("earthquake_info")
                                val json = JsonUtils.parser().fromJson(strJson, PushEarthquakeMessage::class.java)
                                // A non-empty id opens its earthquake page; otherwise
                                // intent_param_from is set to 40 before going home.
                                if (json.id.isNotEmpty()) {
                                    activity.startActivity(Intent(activity, EarthquakeInfoActivity::class.java).apply { putExtra("KEY_EX_EARTHQUAKE_DETAIL_ID", json.id) })
                                } else {
                                    activity.intent?.putExtra("intent_param_from", 40)
                                    activity.openHome()
                                }
                            }
                            "29" -> {
                                // intent_param_from is set to 39 on the current intent before
                                // openHome, the same code that maps to home in the push switch.
                                activity.intent?.putExtra("intent_param_from", 39)
                                activity.openHome()
                            }
                            "35" -> activity.openHome()
                            else -> {
                                val locNewsId =
                                    activity.intent.getStringExtra("jump_param1")
                                        ?: ""
                                if (TextUtils.isEmpty(locNewsId)) {
                                    activity.openHome()
                                } else {
                                    // obj_type defaults to "0"; a non-numeric value throws in
                                    // toInt and is caught above.
                                    val objType = activity.intent.getStringExtra("obj_type") ?: "0"

                                    // Unlisted types open the news from jump_param1, passing the
                                    // notice type string through to NewsNavigator.
                                    NewsNavigator.openNoticeNews(activity, locNewsId.toLong(), cid, objType.toInt())
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        e.message
                        activity.openHome()
                    }
                }
            }
        } else {
            // An intent that is neither a push nor a notice opens the home screen.
            activity.openHome()
        }
    }
}
