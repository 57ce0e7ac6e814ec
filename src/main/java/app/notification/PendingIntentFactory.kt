package app.notification

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.receiver.ShortcutPushDeleteReceiver
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushClickParameter
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.splash.SplashActivity

/**
 * Stateless singleton that turns push, news and reminder data into PendingIntents for
 * notifications. Every factory here ORs FLAG_UPDATE_CURRENT with FLAG_IMMUTABLE on API 31 and
 * later. Android treats two PendingIntents as the same when the request code and the intent's
 * action, component, data and categories match, and it ignores extras. So a repeat call that
 * matches an existing one replaces its extras instead of adding a new entry. Failures in
 * getActivity or getBroadcast are printed and turned into null, so callers must handle a null
 * result.
 */
object PendingIntentFactory {

    fun createNewsIntent(
        context: Context,
        notificationId: Int,
        source: Int,
        news: News,
        eventFun: String
    ): PendingIntent? {
        // The comment count picks the value: 9 comments gives 1, and 10 or more gives 2. It
        // reaches createNewsIntentByType as its funcCode argument, which also adds it into the
        // request code.
        val pageType = if (news.commentCount < 10) 1 else 2
        return createNewsIntentByType(context, notificationId, source, pageType, news, eventFun)
    }

    fun createFcmIntent(
        context: Context,
        notificationId: Int,
        news: FcmPush,
        eventFun: String
    ): PendingIntent? {
        // Uses the same threshold as createNewsIntent. Here the value reaches createFcmPushIntent
        // as funcCode, which stores it as pageType in the click parameter and adds it into the
        // request code.
        val pageType = if (news.commentCount < 10) 1 else 2
        return createFcmPushIntent(context, notificationId, pageType, news, eventFun)
    }

    fun createFcmActivityIntent(
        context: Application,
        notificationId: Int,
        eventFun: String,
        nid: Int,
        fcmPush: FcmPush,
        content: String?,
    ): PendingIntent? {
        // Intent building is inside the try as well, so an exception from buildPushIntent also
        // yields null rather than reaching the caller.
        return try {
            val intent = MainActivity.buildPushIntent(
                funType = 11,
                eventFun = eventFun,
                fcmPush = fcmPush,
                content = content,
                nid = nid,
            )
            // The caller's notificationId is the request code, so each notification id keeps its
            // own PendingIntent. Reusing an id overwrites the extras it carried before.
            PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds a MainActivity intent through buildPushIntent with funType 36, passing the caller's
     * exData map through unchanged.
     */
    fun createPushIntent(
        context: Context,
        nid: Int,
        eventFun: String,
        noticeType: String,
        pushId: String,
        exData: Map<*, *>
    ): PendingIntent? {
        try {
            // Only pushId and noticeType are set. Every other FcmPush field keeps its default, so
            // the intent carries no news fields from this path.
            val fcmPush = FcmPush().apply {
                this.pushId = pushId
                this.noticeType = noticeType
            }
            val intent =
                MainActivity.buildPushIntent(
                    funType = 36,
                    nid = nid,
                    fcmPush = fcmPush,
                    eventFun = eventFun,
                    exData = exData
                )
            // The request code is fixed at 30041. Whenever buildPushIntent yields matching
            // intents, each call reuses one PendingIntent and replaces the extras set by the
            // previous call.
            return PendingIntent.getActivity(
                context,
                30041,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    fun createNewsDetailIntent(
        context: Context,
        isUpdate: Boolean,
        pushId: String,
        news: News?,
        funcEvent: String
    ): PendingIntent? {
        news?.id
        news?.newsId
        news?.noticeType
        var pendingIntent: PendingIntent? = null
        // A null news skips everything, so the method returns null without building an intent.
        news?.let {
            val notificationId = 10007
            // isUpdate selects funcCode 21, otherwise 7. pageType is always 0 on this path.
            val funcCode = if (isUpdate) 21 else 7
            // The intent targets SplashActivity and carries all click data in one
            // PushClickParameter under the intent_param_click key. The other SplashActivity-based
            // factories here use the same key.
            val intent = Intent(NewsApplication.appContext, SplashActivity::class.java).apply {
                putExtra(
                    "intent_param_click",
                    PushClickParameter(
                        notificationId = notificationId,
                        funcCode = funcCode,
                        pageType = 0,
                        eventPage = funcEvent,
                        noticeType = news.noticeType,
                        pushId = pushId,
                        jumpPape = news.jumpPape,
                        objType = news.objType,
                        newsId = news.newsId,
                        resId = news.resId
                    )
                )
            }
            // The request code is offset by the news id so different items get separate
            // PendingIntents; for example, id 5 gives 30012. The 10007 placed inside the parameter
            // is not the request code.
            val notificationId2 = 30007 + news.id.toInt()
            try {
                pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId2,
                    intent,
                    (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } catch (e: Throwable) {
                // On failure pendingIntent stays null, and that null is what the method returns.
                e.printStackTrace()
            }
        }
        return pendingIntent
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun createReportIntent(
        context: Context,
        pushId: String,
        eventFun: String,
        cityId: Int
    ): PendingIntent? {
        // buildNoticeIntent runs outside the try, so anything it throws reaches the caller. Only
        // getActivity failures become null.
        val intent = MainActivity.buildNoticeIntent(eventFun, pushId, "22")
        // The report extras are added beside whatever buildNoticeIntent already put on the intent.
        // report_type is always 1.
        intent.putExtra("report_type", 1)
        intent.putExtra("for_city", cityId)
        return try {
            PendingIntent.getActivity(
                context,
                30031,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun createEarthquakeIntent(
        context: Context,
        pushId: String,
        eventFun: String,
        earthquakeId: String
    ): PendingIntent? {
        val intent = Intent(NewsApplication.appContext, SplashActivity::class.java).apply {
            putExtra(
                "intent_param_click",
                PushClickParameter(
                    notificationId = 10020,
                    funcCode = 40,
                    pageType = 0,
                    eventPage = eventFun,
                    noticeType = "28",
                    pushId = pushId
                )
            )
            // The earthquake id travels in its own extra rather than inside PushClickParameter, so
            // a reader of the intent must fetch both.
            putExtra("KEY_EX_EARTHQUAKE_DETAIL_ID", earthquakeId)
        }
        return try {
            // The request code is fixed at 30044, so at most one such PendingIntent exists at a
            // time. A newer call swaps in its own earthquake id and pushId.
            PendingIntent.getActivity(
                context,
                30044,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun createGoogleTrendsIntent(
        context: Context,
        pushId: String
    ): PendingIntent? {
        // pushId is the only value taken from the caller. eventPage, noticeType "25", funcCode 34
        // and newsId 0 are fixed.
        val intent = Intent(NewsApplication.appContext, SplashActivity::class.java).apply {
            putExtra(
                "intent_param_click",
                PushClickParameter(
                    notificationId = 10017,
                    funcCode = 34,
                    pageType = 0,
                    eventPage = "Google_Trends",
                    noticeType = "25",
                    pushId = pushId,
                    newsId = 0L
                )
            )
        }
        return try {
            // The request code is fixed at 30037, so a later call overwrites the pushId of an
            // earlier one.
            PendingIntent.getActivity(
                context,
                30037,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun createHistoryTodayIntent(
        context: Context,
        news: News,
    ): PendingIntent? {
        news.noticeType
        news.id
        news.newsId
        news.jumpPape
        // buildNewsIntent runs outside the try, so its exceptions propagate. Only getActivity
        // failures return null.
        val intent = MainActivity.buildNewsIntent(news, "New_HistoryToday")
        // The request code is offset by the news id, as in createNewsDetailIntent; for example, id
        // 3 gives 30028.
        val requestCode = 30025 + news.id.toInt()
        return try {
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun createDailyIntent(
        context: Context,
        pushId: String,
        eventFun: String
    ): PendingIntent? {
        // This follows the same pattern as the other SplashActivity factories, with fixed funcCode
        // 39, notificationId 10019 and noticeType "29". Only eventPage and pushId come from the
        // caller.
        val intent = Intent(NewsApplication.appContext, SplashActivity::class.java).apply {
            putExtra(
                "intent_param_click",
                PushClickParameter(
                    notificationId = 10019,
                    funcCode = 39,
                    pageType = 0,
                    eventPage = eventFun,
                    noticeType = "29",
                    pushId = pushId
                )
            )
        }
        return try {
            // The request code is fixed at 30043, so a newer call replaces the extras of the
            // previous one.
            PendingIntent.getActivity(
                context,
                30043,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * news may be null and is passed through to buildSourceIntent unchanged. Both the page-source
     * mapping and the request code depend on source.
     */
    fun createNewsIntentByType(
        context: Context,
        notificationId: Int,
        source: Int,
        funcCode: Int,
        news: News?,
        funEvent: String
    ): PendingIntent? {
        val newsId = news?.newsId
        // Maps the notification slot to the page source handed to the main screen
        val pageSource = when (source) {
            // Any unlisted source falls back to 3, the same result as 30003. A new slot needs its
            // own entry here to get a different page source.
            30001 -> 2
            30003 -> 3
            30011 -> 100016
            30017 -> 15
            30019 -> 4
            30024 -> 20
            30035 -> 33
            30014 -> 12
            30015 -> 14
            else -> 3
        }
        // Argument order matters here: notificationId, mapped page source, news, a literal 0, then
        // funcCode and funEvent.
        val intent =
            MainActivity.buildSourceIntent(
                notificationId,
                pageSource,
                news,
                0,
                funcCode,
                funEvent
            )
        // The request code is a plain sum; for example, notificationId 30001, funcCode 2 and
        // source 30001 give 60004. Different triples with the same sum, such as 30002, 1 and
        // 30001, resolve to one PendingIntent.
        val requestCode = notificationId + funcCode + source
        return try {
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads every click field from fcmPush into a PushClickParameter and targets SplashActivity.
     */
    fun createFcmPushIntent(
        context: Context,
        notificationId: Int,
        funcCode: Int,
        fcmPush: FcmPush,
        eventFun: String
    ): PendingIntent? {
        // Maps the notification slot to the page source stored in the click parameter
        val pageSource = when (notificationId) {
            // This mapping is keyed by notificationId, not by a separate source. 30035 is absent
            // here, unlike in createNewsIntentByType, so it falls back to 3.
            30001 -> 2
            30003 -> 3
            30011 -> 100016
            30017 -> 15
            30019 -> 4
            30024 -> 20
            30014 -> 12
            30015 -> 14
            else -> 3
        }
        fcmPush.noticeId
        fcmPush.id
        fcmPush.resId
        fcmPush.newsId
        fcmPush.jumpPape

        // The intent is built outside the try, so anything thrown while building it, including by
        // the field conversions, reaches the caller instead of returning null.
        val intent = Intent(NewsApplication.appContext, SplashActivity::class.java).apply {
            // In this parameter, funcCode holds the mapped page source and pageType holds this
            // method's funcCode argument. objType and newsId fall back to 0 when their text does
            // not parse; for example, "abc" gives 0.
            putExtra(
                "intent_param_click",
                PushClickParameter(
                    notificationId = fcmPush.noticeId,
                    funcCode = pageSource,
                    pageType = funcCode,
                    eventPage = eventFun,
                    noticeType = fcmPush.noticeType,
                    pushId = fcmPush.pushId,
                    jumpPape = fcmPush.jumpPape,
                    objType = fcmPush.objType.toIntOrNull() ?: 0,
                    newsId = fcmPush.newsId.toLongOrNull() ?: 0L,
                    resId = fcmPush.resId.toInt(),
                    publishTime = 0L,
                    newsEvent = fcmPush.newsEvent,
                    mediaId =  fcmPush.mediaId.toString(),
                    recommendType = fcmPush.recommendType,
                    stateName = fcmPush.stateName,
                    cityName = fcmPush.cityName,
                    iso = fcmPush.iso
                )
            )
        }

        // The request code is a sum; for example, notificationId 30001, noticeId 5 and funcCode 2
        // give 30008.
        val requestCode = notificationId + fcmPush.noticeId + funcCode
        return try {
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The request code is chosen by the caller, and both shortcut_id and the reply flag ride
     * beside the click parameter.
     */
    fun createShortcutReplyIntent(
        context: Context,
        shortcutId: String,
        requestCode: Int,
        notificationId: Int,
        pushId: String,
        eventFun: String,
        newId: Long,
        isClickReply: Boolean
    ): PendingIntent? {
        // The reply flag is passed as the string "1" or "0", not as a Boolean, so the reader must
        // compare strings.
        val isReply = if (isClickReply) "1" else "0"

        val intent = Intent(NewsApplication.appContext, SplashActivity::class.java).apply {
            putExtra(
                "intent_param_click",
                PushClickParameter(
                    notificationId = notificationId,
                    funcCode = 35,
                    pageType = 0,
                    eventPage = eventFun,
                    noticeType = "39",
                    newsId = newId,
                    pushId = pushId
                )
            )
            putExtra("is_click_reply", isReply)
            putExtra("shortcut_id", shortcutId)
        }


        return try {
            // The reply and plain-tap intents for one shortcut need different request codes.
            // Otherwise the later call overwrites is_click_reply on the earlier one.
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }


    @SuppressLint("UnspecifiedImmutableFlag")
    fun createSafetyWarningIntent(
        context: Context,
        pushId: String,
        eventFun: String,
        safetyWarningType: Int,
        safetyWarningId: String
    ): PendingIntent? {
        val intent = Intent(NewsApplication.appContext, SplashActivity::class.java).apply {
            putExtra(
                "intent_param_click",
                PushClickParameter(
                    notificationId = 10018,
                    funcCode = 38,
                    pageType = 0,
                    eventPage = eventFun,
                    noticeType = "27",
                    pushId = pushId
                )
            )
            // The warning type and id travel as separate extras outside PushClickParameter.
            putExtra("intent_key_safety_warning_type", safetyWarningType)
            putExtra("intent_key_safety_warning_id", safetyWarningId)
        }

        return try {
            // The request code is fixed at 30042, so one warning PendingIntent exists at a time
            // and a newer call replaces its type and id.
            PendingIntent.getActivity(
                context,
                30042,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun createSignReminderIntent(
        context: Context,
    ): PendingIntent? {
        // Nothing comes from the caller but context. pushId is the constant "0", isBigText is
        // false, and no noticeType is set.
        val intent = Intent(NewsApplication.appContext, SplashActivity::class.java).apply {
            putExtra(
                "intent_param_click",
                PushClickParameter(
                    notificationId = 10014,
                    funcCode = 32,
                    pageType = 0,
                    eventPage = "New_SignReminder_Local",
                    pushId = "0",
                    isBigText = false
                )
            )
        }


        return try {
            // The request code is fixed at 30033, so repeated calls keep reusing one
            // PendingIntent.
            PendingIntent.getActivity(
                context,
                30033,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun createBroadcastIntent(
        context: Context,
        notificationId: Int
    ): PendingIntent? {
        return try {
            // This implicit intent is identified only by the INTENT_KEY_FROM action, so any
            // receiver registered for that action can match. The notification id travels as
            // INTENT_KEY_ID.
            val intent = Intent("INTENT_KEY_FROM").apply {
                putExtra("INTENT_KEY_ID", notificationId)
            }

            // notificationId doubles as the request code, giving one broadcast PendingIntent per
            // notification id.
            PendingIntent.getBroadcast(
                context,
                notificationId,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun createShortcutDeleteIntent(
        context: Context,
        notificationId: Int,
        shortcutId: String
    ): PendingIntent? {
        return try {
            // The action comes from ShortcutPushDeleteReceiver. Because matching compares actions,
            // this intent and one from createBroadcastIntent can share a notificationId as request
            // code while staying separate, as long as the actions differ.
            val intent = Intent(ShortcutPushDeleteReceiver.deleteAction.value).apply {
                putExtra("notification_id", notificationId)
                putExtra("shortcut_id", shortcutId)
            }

            // notificationId again serves as the request code. Both ids are carried as extras for
            // the receiving broadcast.
            PendingIntent.getBroadcast(
                context,
                notificationId,
                intent,
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
