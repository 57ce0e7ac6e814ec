/*
 * Tracks whether the app is in the foreground by counting started activities and watching pause
 * and resume, and acts on each change. The first start of a non-excluded activity after being in
 * the background counts as entering the foreground. That start updates the session, may open a
 * splash transition page after a minute away, and posts a home refresh after thirty minutes away.
 * When the start count drops to zero after a pause, the app counts as in the background. It then
 * resets ad flags, records the time, may request a push notification, clears caches and releases
 * ad resources. Shared state lives in the companion, which LifecycleHelper reads on each resume to
 * show a pending update snackbar and badge toast.
 */
package com.gallatra.android.novanews

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.gallatra.android.novanews.core.eventbus.RefreshHomeEvent
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.core.push.task.pushAgainCoroutine
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import com.gallatra.android.novanews.ui.splash.SplashActivity
import com.gallatra.android.novanews.ui.splash.SplashTransitionActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.novanews.analysis.AnalysisReporter

import api.UserCenter

import adres.AdRes

import app.ads2.AdManager

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils

import config.ConfigLoader

import deeplink.DeepLinkHolder

import eventbus.EventBusHolder
import eventbus.EventBus

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


import session.SessionManager

import sh.k_2

import upload.UploadScheduler

import uh.a_2
import uh.b_2

/**
 * 跟踪App前后台状态
 */
class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Weak reference so a finished activity is not kept alive; replaced on every resume before
         * LifecycleHelper reads it.
         */
        var currentActivity: WeakReference<Activity>? = null
        /**
         * Set only for activities whose class name starts with the app package; at background time
         * it decides which push rule applies.
         */
        var lastAppActivity: WeakReference<Activity>? = null
        /**
         * Only checked for non-null when the last app activity was a splash or guide page, and
         * reset to null after every background pass that is not skipped.
         */
        var lastPushTime: Long? = null
        /**
         * Becomes true on the first non-excluded start and false only in the background branch of
         * onActivityStopped.
         */
        var inForeground = false
        var showUpdateTip = false
        var pendingBadgeCount = 0
        var sessionFlag = false

        //为true时跳过一次进入后台时的推送处理
        var skipBackgroundTask = false

        //为true时进入后台不清空EventTracker缓存
        var keepAdCache = false

        //已启动的Activity列表，最近显示的在末尾
        val resumedActivities = ArrayList<Activity>()

        //回到前台时是否启动闪屏转场页
        var timeTrackingEnabled = true

        /**
         * Cleared on each foreground entry; at background time a push is requested while it is
         * false, unless the last activity was a splash or guide page.
         */
        var pushEnabled = true

        /**
         * Holds fully qualified class names, compared exactly against activity.javaClass.name.
         */
        val excludedActivityNames = arrayListOf<String>()

        /**
         * Returns false for an empty list or if the lookup throws, so a failing check treats the
         * activity as a normal one.
         */
        fun isExcludedActivity(activity: Activity): Boolean {
            var containsExcludedActivity = false
            try {
                val className = activity.javaClass.name
                containsExcludedActivity = excludedActivityNames.contains(className)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            return containsExcludedActivity
        }
    }

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; zero means no activity is
     * started.
     */
    var startedCount = 0
    /**
     * True after a pause and false after a resume, so the background branch runs only when the
     * last event was a pause.
     */
    var isPaused = false

    /**
     * 进入后台的时间
     */
    var backgroundTime = 0L

    override fun onActivityPaused(activity: Activity) {
        isPaused = true
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++

        try {
            activity.javaClass
            // Moves the activity to the end without duplicating it, keeping the most recently
            // shown activity last.
            resumedActivities.run {
                if (!contains(activity)) {
                    add(activity)
                } else {
                    remove(activity)
                    add(activity)
                }
            }

        } catch (throwable: Throwable) {
            throwable.message
        }

        // Becomes true only when a non-excluded activity starts while the app was not in the
        // foreground.
        var onStart = false
        if (!isExcludedActivity(activity)) {
            if (!inForeground) {
                onStart = true
            }
            inForeground = true

            val context: Context = NewsApplication.appContext
            // The config reload runs on every non-excluded start, not just on foreground entry.
            ConfigLoader.load(context, ActivityConfigCallback(activity))
        }

        // Excluded activities, and starts while already in the foreground, stop here.
        if (!onStart) {
            return
        }

        NewsApplication.isForeground = true

        pushEnabled = false

        val session = SessionManager.session
        session.googleAdSessionStartEvent(activity)
        session.updateSessionForeground()

        //排除特定页面
        if (!isExcludedActivity(activity)) {
            // Example: backgroundTime 1000000 and now 1090000 gives elapsed 90000, which opens the
            // transition page but stays under 1800000, so no refresh is posted. Because
            // backgroundTime starts at 0, the first entry skips the transition page but still
            // posts the refresh.
            val elapsed = System.currentTimeMillis() - backgroundTime
            if (timeTrackingEnabled) {
                //离开app超过1分钟，回到前台时弹出转场页
                if (elapsed >= 60000L && backgroundTime != 0L && activity !is SplashActivity && activity !is SplashTransitionActivity) {

                    val intent = Intent(activity, SplashTransitionActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }

            } else {
                // With tracking off, the stored time moves to now, but elapsed has already been
                // computed from the old value.
                backgroundTime = System.currentTimeMillis()
            }

            //如果离开app时间超过30分钟，返回时刷新首页
            if (elapsed >= 1800000L) {
                val event = RefreshHomeEvent()
                // The cast allows null, and the safe call then skips posting.
                val bus = EventBusHolder.getEventBus() as EventBus?
                bus?.postEvent(false, RefreshHomeEvent::class.java.name, event)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--

        try {
            activity.javaClass
        } catch (throwable: Throwable) {
            throwable.message
        }

        //所有页面都已stop且经过了onPause，才算进入后台
        if (startedCount == 0 && inForeground && isPaused) {
            // Clears both ad flags so no show or load state carries over to the next foreground.
            inForeground = false
            AdManager.adShowing.set(false)
            AdManager.adLoading.set(false)

            // This time is the base for elapsed on the next foreground entry.
            backgroundTime = System.currentTimeMillis()

            // Reported asynchronously on the app scope; the rest of this method does not wait for
            // it.
            NewsCoroutineScopes.appScope.launch {
                AppStateReporter.reportBackground()
            }

            // A set skip flag suppresses push handling for exactly one background pass, then the
            // else branch resets it.
            if (!skipBackgroundTask) {
                try {
                    if (NewsApplication.isPushEnabled) {
                        // With no user, the value is -1 and counts as enabled; only an explicit 0
                        // skips the push.
                        val hotNewsNotice = UserCenter.getCurrentUser()?.hotNewsNotice ?: -1
                        if (hotNewsNotice != 0) {
                            //没有待处理的深链数据时，走后台通知推送
                            if (DeepLinkHolder.getData() == null || DeepLinkHolder.handled.get()) {
                                if (!inForeground) {
                                    val context: Context = NewsApplication.appContext
                                    val manager =
                                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                                    if (manager.areNotificationsEnabled()) {
                                        val context1 = lastAppActivity?.get()
                                        // A splash or guide page requests a push only if
                                        // lastPushTime is set. Any other page requests it only
                                        // while pushEnabled is false.
                                        if (context1 is SplashActivity || context1 is NewGuideLocationActivity) {
                                            if (lastPushTime != null) {
                                                PushNotifyTask.requestShow(PushNotifyTask)
                                            }
                                        } else if (!pushEnabled) {
                                            PushNotifyTask.requestShow(PushNotifyTask)
                                        }
                                    }
                                }
                            } else {
                                // When unhandled deep link data is pending, this path runs
                                // pushAgainCoroutine on the IO dispatcher with the shared
                                // exception handler.
                                CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
                                    pushAgainCoroutine()
                                }
                            }
                        }
                    }
                } catch (throwable: Throwable) {
                    // A failure here is printed and does not stop the cleanup below.
                    throwable.printStackTrace()
                }

                lastPushTime = null
            } else {
                skipBackgroundTask = false
            }

            // keepAdCache is never reset here, so it keeps the cache through every later
            // background pass until it is changed.
            if (!keepAdCache) {
                EventTracker.cache = null
            }

            //返回后台时清空列表
            resumedActivities.clear()

            NewsApplication.isForeground = false
            val session = SessionManager.session
            // The same ad session call runs on both transitions, followed by the background
            // update.
            session.googleAdSessionStartEvent(activity)
            session.updateSessionBackground()

            // The exit time is recorded only when the activity whose stop caused the background is
            // a detail or link page.
            when (activity) {
                is NewsDetailActivity, is NewsLinkActivity -> {
                    //记录离开详情页的时间
                    NewsApplication.lastDetailExitTime = System.currentTimeMillis()
                }
            }

            AdRes.releaseAll()

            System.gc()
        }
    }

    /**
     * Removes destroyed activities from the list. Every destroy also schedules an upload, passing
     * 3000 and 1.
     */
    override fun onActivityDestroyed(activity: Activity) {
        resumedActivities.remove(activity)

        val reporter = AnalysisReporter.instance
        UploadScheduler.instance.schedule(3000, reporter.context, 1)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }


    /**
     * currentActivity must be set before the helper calls at the end, because both read it.
     */
    override fun onActivityResumed(activity: Activity) {
        isPaused = false

        //维护一个前台从属于com.dailynews.android.novanews的Activity引用
        if (activity.javaClass.name.startsWith("com.gallatra.android.novanews")) {
            lastAppActivity = WeakReference<Activity>(activity)
        }

        resumedActivities.run {
            if (!contains(activity)) {
                add(activity)
            } else {
                remove(activity)
                add(activity)
            }
        }

        currentActivity = WeakReference(activity)

        //活动activity, 显示更新提示
        LifecycleHelper.showUpdateSnackbar()

        LifecycleHelper.showBadgeCount()
    }

    /**
     * Both helpers consume one-shot state from the companion and keep it pending when the current
     * activity is gone or outside the app package.
     */
    object LifecycleHelper {
        fun showUpdateSnackbar() {
            // showUpdateTip is cleared only after a snackbar is shown, so the tip retries on the
            // next resume otherwise.
            if (showUpdateTip) {
                currentActivity?.get()?.let { activity ->

                    //只在本应用的页面上显示更新提示
                    if (activity.javaClass.name.startsWith("com.gallatra.android.novanews")) {
                        val appUpdateManager = AppUpdateManagerFactory.create(activity)

                        // The three detail screens anchor the snackbar to their binding's content
                        // layout. Any other activity uses the window content view, and the !!
                        // throws if that view is missing.
                        val view = when (activity) {
                            is NewsDetailActivity -> {
                                activity.binding.contentLayout
                            }

                            is NewsLinkActivity -> {
                                activity.binding.contentLayout
                            }

                            is WeatherDetailActivity -> {
                                activity.binding.contentLayout
                            }

                            else -> {
                                activity.findViewById<View>(android.R.id.content)!!
                            }
                        }

                        val text = activity.getString(
                            R.string.App_UpdateTip,
                            activity.getString(R.string.App_Name)
                        )
                        val snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE).apply {
                            setAction(activity.getString(R.string.App_Install_Now)) {
                                // completeUpdate is called on a manager created for this activity
                                // when the snackbar is built.
                                appUpdateManager.completeUpdate()
                            }
                            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#CC000000")))
                            setActionTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.c5
                                )
                            )
                        }
                        snackbar.show()
                        showUpdateTip = false
                    }
                }
            }
        }

        /**
         * 显示未显示的提示语
         */
        fun showBadgeCount() {
            if (pendingBadgeCount > 0) {
                currentActivity?.get()?.let { view ->

                    //只在本应用的页面上显示提示
                    if (view.javaClass.name.startsWith("com.gallatra.android.novanews")) {
                        // The count is copied before the toast calls; it is cleared below whether
                        // or not the toast succeeds.
                        val count = pendingBadgeCount
                        if (count > 0) {
                            // Any exception is printed and swallowed, so a failed toast is not
                            // retried.
                            try {
                                if (!k_2.b()) {
                                    k_2.a(NewsApplication.appContext, a_2(R.layout.toast_task))
                                }
                                val layoutId = R.layout.toast_task
                                val style = a_2(layoutId)
                                k_2.c = style
                                if (layoutId > 0) {
                                    k_2.c = a_2(layoutId, Gravity.CENTER, style.d(), k_2.c.f(), k_2.c.a(), k_2.c.b())
                                }
                                k_2.c = b_2(k_2.c, Gravity.CENTER, 0)
                                // Shows "+" followed by ViewUtils.formatCount(count), for example
                                // the formatted value of 5 after the plus sign.
                                k_2.c("+" + ViewUtils.formatCount(count))
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                            }
                        }
                        // Reset only when the activity is in the app package; otherwise the count
                        // waits for a later resume.
                        pendingBadgeCount = 0
                    }
                }
            }
        }
    }
}
