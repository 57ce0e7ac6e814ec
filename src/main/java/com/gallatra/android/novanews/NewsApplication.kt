package com.gallatra.android.novanews

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.gallatra.android.novanews.core.push.task.PushWorker
import java.util.concurrent.TimeUnit
import ads.core.AdUtil
import app.util2.NetworkUtil
import app.receiver.BatteryReceiver
import app.receiver.ScreenOnReceiver
import com.gallatra.android.novanews.core.push.receiver.ShortcutPushDeleteReceiver

/**
 * The app's Application, named in the manifest. Its start work grows with the parts that need it.
 */
open class NewsApplication : Application(), Configuration.Provider {

    /** WorkManager starts on first use with this configuration (push messages run as work). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // The reader's stored day/night choice (DAY_NIGHT_MODE, the settings' switch) holds from the start.
        app.util2.ViewUtils.applyDayNightMode()
        NetworkUtil.watchNetwork(this)
        registerActivityLifecycleCallbacks(AppLifecycleTracker())
        AdUtil.init(this)
        // A dismissed push notification's delete intent removes its conversation shortcut.
        val deleteFilter = IntentFilter(ShortcutPushDeleteReceiver.deleteAction.value)
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(ShortcutPushDeleteReceiver(), deleteFilter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(ShortcutPushDeleteReceiver(), deleteFilter)
        // An unlock, or leaving by the home or recent-apps key, asks for a waiting push (ScreenOnReceiver).
        val screenFilter = IntentFilter(Intent.ACTION_USER_PRESENT).apply { addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) }
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(ScreenOnReceiver(), screenFilter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(ScreenOnReceiver(), screenFilter)
        // Plugging the charger in or out asks for one too (BatteryReceiver; guessed: the power events, 10 s apart at least).
        val powerFilter = IntentFilter(Intent.ACTION_POWER_CONNECTED).apply { addAction(Intent.ACTION_POWER_DISCONNECTED) }
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(BatteryReceiver(), powerFilter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(BatteryReceiver(), powerFilter)
        // The periodic push and maintenance work (PushWorker; guessed: WorkManager's shortest period, first run one period on).
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("PushWorker", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<PushWorker>(15, TimeUnit.MINUTES).setInitialDelay(15, TimeUnit.MINUTES).build())
    }

    companion object {
        /** The running application, under the name that most callers use. */
        @JvmStatic
        lateinit var appContext: NewsApplication
            private set

        /** The running application, under the name that the language change reads it by. */
        @JvmStatic
        fun applicationProvider(): NewsApplication = appContext

        /** Push limits of the stored app config (key_app_config); -1 until first read. */
        @JvmField var unlockPushShowCount = -1
        @JvmField var maxNoticeShowSize = -1
        @JvmField var maxSysNoticeShowSize = -1
        /** Set to stop a push that repeats (its config's notice_count) from being posted again. */
        @JvmField var cancelRepeatPush = false
        /** The app's own push switch, apart from the system's notification switch. */
        @JvmField var isPushEnabled = true
        @JvmField var debugFlag = false
        /** Set to hold back the daily sign-in reminder push. */
        @JvmField var isRemindDisabled = false
        /** Whether the feed shows news with vertical pictures. */
        @JvmField var isVerticalLayout = false
        /** True while a screen of the app is started (AppLifecycleTracker sets it). */
        @JvmField var isForeground = false
        /** When a news detail or link page was last left for the background. */
        @JvmField var lastDetailExitTime = 0L
        /** Set to let the next answer of the version check pass unread (once). */
        @JvmField var skipUpdateCheck = false
        /** When a push was opened; the news page clears it once it has handled the push's news. */
        @JvmField var pushOpenTime = 0L
        var lastPushOpenTime: Long
            get() = pushOpenTime
            set(value) { pushOpenTime = value }
        /** Set once the splash has loaded the reader's account and the app has started (AppHolder). */
        @JvmField var appStarted = false

        val isPortrait: Boolean get() = appContext.resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE
        /** The app's own push switch under the name the hot-news and list pushes read (the same check, after the system's). */
        val isPushReady: Boolean get() = isPushEnabled
        /** A notification grant, and the notifications allowed from the install, not reported yet. */
        @JvmField
        var notificationPending = false

        @JvmField
        var notificationDefPending = false

        /** The user properties wait to be sent until analytics has started. */
        @JvmField
        var needUpdateUserProperties = false

        /** How many days stored news are kept; -1 until read from the stored app config. */
        @JvmStatic
        var cacheDays = -1

        /** Whether the reader chose the night theme (DAY_NIGHT_MODE). */
        val nightMode: Boolean get() = com.tencent.mmkv.MMKV.defaultMMKV().decodeBool("DAY_NIGHT_MODE", false)

        /** The stored pushes' days and the push news' pull interval of the app config (AppConfigFetchContinuation sets them). */
        @JvmField var PUSH_DATA_EFFECTIVE_DAYS = -1
        @JvmField var PUSH_NEWS_PULL_INTERVAL = -1
    }

    /** The app's start, ended once the splash has loaded the reader's account. */
    object AppHolder {
        fun initialize() {
            appStarted = true
        }
    }

    /** The night-theme choice under the name the news menu reads (true: night theme on). */
    object ApplicationProvider {
        fun isDayMode(): Boolean = nightMode
    }
}
