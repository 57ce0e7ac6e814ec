/*
 * Handles taps on push notifications and forwards them, with their extras, to either MainActivity
 * or SplashActivity. A click within 1.5 seconds of the previous one is dropped, timed by a stamp
 * kept in MMKV. Otherwise the PushClickParameter is read from the extras and its fields are copied
 * into flat bundle keys. The notification is cancelled, the click is logged through
 * PushClickTracker and a task item is updated. The target activity starts after 500 ms, and this
 * activity finishes 500 ms later, with transitions turned off both times.
 */
package com.gallatra.android.novanews.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.PushClickParameter
import com.gallatra.android.novanews.network.event.CoreBusinessEvent
import com.gallatra.android.novanews.network.event.CoustomNewsPushEvent
import com.gallatra.android.novanews.network.event.MediaNewsEvent
import com.gallatra.android.novanews.network.event.NewsletterEvent
import com.gallatra.android.novanews.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.ui.base.BaseActivity
import app.colors.PushClickReader
import app.launch.LaunchState
import app.notification.NotificationHelper
import app.repository.db.DbNewsRepository
import app.resources.LayoutIds
import app.transition.TransitionCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotifySplashActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_splash2)
        // The launch intent goes through onNewIntent, so a first launch and a later click on an
        // existing instance share one path.
        onNewIntent(intent)
    }

    /**
     * The parameter hides the activity's own intent, and setIntent is not called, so every read
     * below uses the intent passed in here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            // Marks that a push click happened; any MMKV failure here and below is caught and
            // ignored.
            MMKV.defaultMMKV().encode("mmkv_push_click_done", true)
        } catch (e: Exception) {
            e.toString()
        }
        // Starts at 0 so that a failed read gives a large gap and the click goes ahead; MMKV also
        // returns 0 for a missing key.
        var currentTime = 0L
        try {
            currentTime = MMKV.defaultMMKV().decodeLong("mmkv_push_action_time")
        } catch (e: Exception) {
            e.toString()
        }
        System.currentTimeMillis()
        // Ignore a repeated push click within 1.5 seconds of the last one
        if (System.currentTimeMillis() - currentTime < 1500) {
            var currentTime2 = System.currentTimeMillis()
            try {
                MMKV.defaultMMKV().encode("mmkv_push_action_time", currentTime2)
            } catch (e: Exception) {
                e.toString()
            }
            return
        }
        // Stamps the time of the accepted click for the next debounce check.
        val currentTime1 = System.currentTimeMillis()
        try {
            MMKV.defaultMMKV().encode("mmkv_push_action_time", currentTime1)
        } catch (e: Exception) {
            e.toString()
        }

        LaunchState.isReady()
        // Goes straight to MainActivity only when launch is ready and the main screen has been
        // launched; otherwise it goes through SplashActivity.
        val targetCls =
            if (LaunchState.isReady() && MainActivity.isLaunched) MainActivity::class.java else SplashActivity::class.java
        var gotoIntent = Intent(this, targetCls)
        targetCls.toString()
        var pushClickParameter: PushClickParameter? = null
        // With no extras, the target starts with no push data and no tracking runs.
        val bundle = intent?.extras
        if (bundle != null) {
            // Tries PushClickReader first; if that method is missing at runtime, falls back to the
            // parcelable under "intent_param_click".
            try {
                pushClickParameter = PushClickReader.getPushClickParameter(bundle) as PushClickParameter?
            } catch (ex: NoSuchMethodError) {
                bundle.getParcelable<PushClickParameter>("intent_param_click")?.run {
                    pushClickParameter = this
                }
            }
            // Writes each parameter field into the same bundle under its own key, so the target
            // receives them as plain extras.
            pushClickParameter?.run {
                val type = this.noticeType

                bundle.putInt("intent_param_from", this.from)
                bundle.putInt("intent_key_push_action", this.action)
                bundle.putInt("intent_key_notice_id", this.noticeId)
                bundle.putInt("intent_param_news_obj_type", this.objType)
                bundle.putInt("intent_param_res_id", this.resId)
                bundle.putLong("intent_param_news", this.autoId)
                bundle.putString("intent_key_push_id", this.pushId)
                bundle.putString("intent_key_notice_type", type)
                bundle.putString("jump_page", this.jumpPape)
                bundle.putLong("intent_param_news_id", this.newsId)
                // 标记为来自 FCM 推送
                bundle.putBoolean("intent_param_from_fcm_push", this.fromFcm)
                val inForeground = AppLifecycleTracker.inForeground
                // Records when this push was opened.
                AppLifecycleTracker.lastPushTime = System.currentTimeMillis()
                val from = this.from
                val pushId = this.pushId
                val action = this.action
                val jumpPage = this.jumpPape
                val typ = this.noticeType
                this.noticeId
                this.newsId
                this.resId
                this.eventFun
                // Cancels the tapped notification by its id before logging the click and updating
                // the OPEN_PUSH task for this news id.
                NotificationHelper.cancelNotification(this.noticeId)
                PushClickTracker.trackPushClick(this)
                app.task.updateTaskItem(app.task.ActionType.OPEN_PUSH, this.newsId)
            }
            // Added after the keys above are written, so the forwarded extras include them.
            gotoIntent.putExtras(bundle)
            val inForeground = AppLifecycleTracker.inForeground
        }
        // Keeps the incoming action so the target can tell how it was opened.
        if (null != intent && null != intent.action) {
            gotoIntent.action = intent.action
        }


        // Runs on lifecycleScope, so destroying this activity during the first delay cancels the
        // navigation.
        lifecycleScope.launch {
            delay(500)
            startActivity(gotoIntent)
            try {
                // API 34 and above use TransitionCompat; older versions use
                // overridePendingTransition(0, 0). Any throwable is only printed.
                if (Build.VERSION.SDK_INT >= 34) {
                    TransitionCompat.disableTransition(this@NotifySplashActivity)
                } else {
                    overridePendingTransition(0, 0)
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            delay(500)
            // The second delay keeps this screen up behind the new activity before it finishes,
            // again with no transition.
            withContext(Dispatchers.Main) {

                this.toString()
                finish()
                try {
                    if (Build.VERSION.SDK_INT >= 34) {
                        TransitionCompat.disableTransition(this@NotifySplashActivity)
                    } else {
                        overridePendingTransition(0, 0)
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Turns a push click into analytics events, chosen mainly by the parameter's from value.
     */
    object PushClickTracker {
        fun trackPushClick(param: PushClickParameter): Unit = param.run {
            DEFAULT_INDEX.toString()
            this.from.toString()
            this.pushId.toString()

            this.eventFun.toString()
            this.action.toString()
            this.noticeType.toString()
            // Maps the action code to a label: 2 gives "comment", and any code above 6 gives
            // "replace".
            val action = when (this.action) {
                0 -> "news"
                1 -> "comment"
                2 -> "comment"
                3 -> "like"
                4 -> "bookmark"
                5 -> "share"
                6 -> "not_interested"
                else -> "replace"
            }
            val inForeground = AppLifecycleTracker.inForeground
            val stringFrom = this.from.toString()
            val eventFun = this.eventFun
            val newFrom = from
            val type = noticeType
            val pushId = this.pushId
            val newsId = this.newsId
            val resId = this.resId
            val isFromFcm = this.fromFcm
            // Notice types "15" to "17" also send a media click event, whatever the from value is.
            if (type != null) {
                when (type) {
                    "15",
                    "16",
                    "17" -> {
                        MediaNewsEvent.onMediaNewsCLickEvent("click", this)
                    }

                }
            }

            // Each from value picks its own set of events; most send "Sum_Push_Click" plus a core
            // click event.
            when (newFrom) {
                12 -> {
                    // FCM pushes are logged as "normal_push2" and local ones as "local_push2".
                    val clickType =
                        if (isFromFcm) "normal_push2" else "local_push2"
                    NewsletterEvent.onClickEvent(newsId, resId, clickType)
                    CoustomNewsPushEvent.onPushEvent(
                        "click",
                        newsId.toString()
                    )
                    EventTracker.logEventWithArgs("Sum_Push_Click")
                    CoreBusinessEvent.onClickEvent(
                        eventFun,
                        type,
                        action
                    )
                }

                15 -> {
                    NewsletterEvent.onClickEvent(
                        newsId,
                        resId,
                        "local_retain_push2"
                    )
                    EventTracker.logEventWithArgs("Sum_Push_Click")
                    CoreBusinessEvent.onClickEvent(
                        eventFun,
                        type,
                        action
                    )
                }

                14 -> {
                    val clickType =
                        if (isFromFcm) "normal_push2" else "local_push2"
                    NewsletterEvent.onClickEvent(newsId, resId, clickType)
                    // The custom news push event is sent only when eventFun is exactly
                    // "News_coustom".
                    if (eventFun == "News_coustom") {
                        CoustomNewsPushEvent.onPushEvent(
                            "click",
                            newsId.toString()
                        )
                    }
                    EventTracker.logEventWithArgs("Sum_Push_Click")
                    CoreBusinessEvent.onClickEvent(
                        eventFun,
                        type,
                        action
                    )
                }

                // Same as the FCM/local case above, except that no custom news event is sent.
                3,
                4 -> {
                    val clickType =
                        if (isFromFcm) "normal_push2" else "local_push2"
                    NewsletterEvent.onClickEvent(newsId, resId, clickType)
                    EventTracker.logEventWithArgs("Sum_Push_Click")
                    CoreBusinessEvent.onClickEvent(
                        eventFun,
                        noticeType,
                        action
                    )

                }

                // Passes only eventFun to the core click event.
                100016 -> {
                    EventTracker.logEventWithArgs("Sum_Push_Click")
                    CoreBusinessEvent.onClickEvent(
                        eventFun
                    )
                }

                // Logs a resident push and a NEWS notification bar click, but no "Sum_Push_Click".
                2 -> {
                    NewsletterEvent.onClickEvent(
                        newsId,
                        resId,
                        "resident_push2",
                    )

                    EventTracker.logNotificationBarClick("NEWS")
                }

                // Logs only a Weather notification bar click.
                17 -> {
                    EventTracker.logNotificationBarClick("Weather")
                }

                20 -> {
                    EventTracker.logEventWithArgs("Sum_Push_Click")
                    CoreBusinessEvent.onClickEvent(
                        eventFun,
                        type,
                        action
                    )
                    // Runs in the background after this method returns. The not-interested event
                    // fires only if the news is stored in the local database.
                    NewsCoroutineScopes.backgroundScope.launch {
                        val localNews =
                            DbNewsRepository.getNewsByNewsId(newsId)
                        if (localNews != null) {
                            val clickType =
                                if (isFromFcm) "normal_push2" else "local_push2"
                            NewsletterEvent.onClickNotInterestedEvent(
                                newsId,
                                resId,
                                clickType
                            )
                        }
                    }
                }

                24 -> {
                    // Clears the fixed notification id 10008 in addition to the tapped one.
                    NotificationHelper.cancelNotification(10008)
                    EventTracker.logEventWithArgs("Sum_Push_Click")
                    CoreBusinessEvent.onClickEvent(
                        eventFun,
                        type,
                    )
                }

                else -> {
                    // Any from value matched by none of these cases, such as 37 or 41, sends no
                    // analytics event.
                    when {
                        newFrom == 21 -> {
                            NotificationHelper.cancelNotification(10007)
                            EventTracker.logEventWithArgs("Sum_Push_Click")
                            CoreBusinessEvent.onClickEvent(
                                eventFun,
                                type,
                            )

                        }

                        // Ranges are inclusive: 30 to 36 and 38 to 40 count, and 37 does not.
                        newFrom == 5 || newFrom == 6 || newFrom in 30..36 || newFrom in 38..40 -> {
                            EventTracker.logEventWithArgs("Sum_Push_Click")
                            CoreBusinessEvent.onClickEvent(
                                eventFun,
                                type,
                            )
                        }

                        newFrom == 7 -> {
                            NotificationHelper.cancelNotification(10007)
                            EventTracker.logEventWithArgs("Sum_Push_Click")
                            CoreBusinessEvent.onClickEvent(
                                eventFun,
                                type,
                            )

                        }
                    }
                }
            }
            // Runs after every tracked click, whatever its from value, and resets
            // "intent_key_ac_push_id" to -2.
            try {
                MMKV.defaultMMKV().encode("intent_key_ac_push_id", -2)
            } catch (e: Exception) {
                e.toString()
            }
        }

    }


}
