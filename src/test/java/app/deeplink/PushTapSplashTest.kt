/*
 * Follows push taps through the splash screen on Robolectric, starting each next activity from the
 * intent the previous one started. In the first test, a tap's click parameter sends the splash to
 * NotifySplashActivity. After a second of looper time, that activity starts the splash again with
 * the push source, and that splash opens the notice screen. In the second test the main activity
 * already exists and is stopped, and opened() follows each PendingIntentFactory intent to the main
 * screen, which starts the target screen. A local backend runs for every test.
 */
package app.deeplink

import android.content.Intent
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import app.notification.PendingIntentFactory
import backend.NewsBackend
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushClickParameter
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.NotifySplashActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.splash.SplashActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped push (its click parameter, as PendingIntentFactory builds it) goes through NotifySplashActivity back to the splash's routing. */
@RunWith(RobolectricTestRunner::class)
class PushTapSplashTest {
    private val backend = NewsBackend()

    @Before
    fun startBackend() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aPushTapReachesItsScreenThroughNotifySplash() {
        // The flag is static and may be left set by an earlier test, so it is cleared before this
        // start.
        MainActivity.isLaunched = false
        // The second value, 31, is the one checked later as intent_param_from on the intent that
        // NotifySplashActivity starts.
        val tap = Intent().putExtra("intent_param_click", PushClickParameter(10031, 31, 0, "Push"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        val notify = shadowOf(splash).nextStartedActivity
        assertEquals(NotifySplashActivity::class.java.name, notify.component!!.className)
        val trampoline = Robolectric.buildActivity(NotifySplashActivity::class.java, notify).setup().get()
        // idleFor advances the looper clock by a second, so tasks due within that time run; a
        // plain idle would not run delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val back = shadowOf(trampoline).nextStartedActivity
        assertEquals(31, back.getIntExtra("intent_param_from", 0))
        val routed = Robolectric.buildActivity(SplashActivity::class.java, back).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.gallatra.android.novanews.ui.me.notice.NoticeActivity", shadowOf(routed).nextStartedActivity.component!!.className)
    }

    /** With the main screen made and the app in the background, each tap opens its own screen: through NotifySplashActivity, or straight to the main screen. */
    @Test
    fun withTheAppInTheBackgroundEachTapOpensItsOwnScreen() {
        // pause().stop() leaves a MainActivity created but stopped, which is the background state
        // the taps are made in.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        val app = NewsApplication.appContext
        // Each factory returns a PendingIntent; its saved intent is what a tap would launch, and
        // opened() turns it into the screen finally started.
        val opened = listOf(
            PendingIntentFactory.createFcmPushIntent(app, 30001, 1, FcmPush(noticeType = "3", newsId = "1001", jumpPape = "1", pushId = "p1"), "News"),
            PendingIntentFactory.createSafetyWarningIntent(app, "p2", "Wanted", 2, "w1"),
            PendingIntentFactory.createHistoryTodayIntent(app, News().apply { newsId = 1002 }),
            PendingIntentFactory.createReportIntent(app, "p3", "New_CrimeMap", 7),
            PendingIntentFactory.createFcmActivityIntent(app, 1, "ReplyComment", 5, FcmPush(noticeType = "4"), null),
        ).map { opened(shadowOf(it).savedIntent) }
        assertEquals(listOf("NewsDetailActivity", "PersonDetailActivity", "NewsDetailActivity", "SafetyMapActivity", "NoticeActivity"),
            opened.map { it.component!!.shortClassName.substringAfterLast('.') })
        // The push and the history-today taps carry their news ids 1001 and 1002 through to the
        // detail screen's extra.
        assertEquals(listOf(1001L, 1002L), listOf(opened[0], opened[2]).map { it.getLongExtra(NewsDetailActivity.EXTRA_NEWS_ID, 0) })
        // The default of true for the boolean makes the check fail if the extra is missing rather
        // than only when it is true.
        assertEquals(listOf("w1", false), listOf(opened[1].getStringExtra("key_intent_person_id"), opened[1].getBooleanExtra("key_intent_is_miss_person_detail", true)))
        // The report tap brings 7 as KEY_FOR_CITY to the safety map, and the reply-comment tap
        // brings 3 as ext_open_type to the notice screen.
        assertEquals(listOf(7, 3), listOf(opened[3].getIntExtra("KEY_FOR_CITY", 0), opened[4].getIntExtra("ext_open_type", 0)))
    }

    /** What a tap on [tap] opens over the main screen: a tap that reaches the splash goes through NotifySplashActivity to it. */
    private fun opened(tap: Intent): Intent {
        var next = tap
        // Only taps whose intent targets the splash take the trampoline route; the others already
        // target MainActivity.
        if (next.component!!.className == SplashActivity::class.java.name) {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, next).setup().get()
            com.tencent.mmkv.MMKV.defaultMMKV().removeValueForKey("mmkv_push_action_time") // a tap more than 1.5 s after the last
            val trampoline = Robolectric.buildActivity(NotifySplashActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            next = shadowOf(trampoline).nextStartedActivity
        }
        // Both routes must end at MainActivity before its own next start is read.
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // The main activity is destroyed after its started intent is read, so each tap gets a
        // fresh MainActivity built from its own intent.
        return shadowOf(main.get()).nextStartedActivity.also { main.destroy() }
    }
}
