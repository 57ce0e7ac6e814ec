/*
 * Feeds data messages to FCMService the way Firebase delivers them and checks the notifications
 * the app posts, or the failure codes EventRecorder records when it posts none. deliver builds the
 * message intent from data's defaults plus any overrides and starts the service. It then releases
 * every enqueued work, so the push work runs on the synchronous executor that setUp installs.
 * Other tests reach the same show path through FcmNotifyManager.saveFcmPush followed by an unlock
 * or charger broadcast, or through PushNotifyTask.requestShow. Notifications appear only after the
 * main looper runs, so each test polls with waitFor, often until PushNotifyTask.isRunning drops,
 * before asserting.
 */
package com.gallatra.android.novanews.service

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import api.UserCenter
import api.UserServiceHolder
import app.location.CityLocator
import app.location.CityRepository
import app.util2.NewsFilter
import app.util2.PreferenceStore
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.network.rsp.AppConfig
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.NotifySplashActivity
import com.gallatra.android.novanews.ui.withBackend
import com.gallatra.android.novanews.ui.splash.SplashActivity
import fcm.FcmNotifyManager
import kotlinx.coroutines.flow.first
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recorder.EventRecorder

/**
 * Default fields of a news push (type 3, news 42), with a push_conf window from 0 to 86400 that
 * one test narrows to make a push miss it. Adding pairs to a map keeps the later value for a
 * repeated key, so any entry in more replaces a default.
 */
private fun data(pushId: String, vararg more: Pair<String, String>) = mapOf(
    "notice_type" to "3", "push_id" to pushId, "news_id" to "42", "title" to "Bridge reopens", "media_name" to "City Daily", "push_group" to "1", "jump_page" to "1",
    "push_conf" to """{"start_time":0,"end_time":86400,"first_day_effect":1,"max_flag":1,"need_sound":1,"need_vibrate":1}""",
) + more

/** A news push as Firebase hands it to FCMService, its work run at once (the test work manager set up as FCMServiceTest does); [more] replaces fields. */
fun deliver(pushId: String, vararg more: Pair<String, String>) {
    val app = NewsApplication.appContext
    val message = Intent(app, FCMService::class.java)
    data(pushId, *more).forEach { message.putExtra(it.key, it.value) }
    // create() then startCommand hand the intent to the service as a started command; the push is
    // shown only once the work released below has run.
    Robolectric.buildService(FCMService::class.java, message).create().startCommand(0, 1)
    // getTestDriver gives null unless initializeTestWorkManager ran first, as it does in
    // FCMServiceTest.setUp, so deliver needs that setup before it is called.
    val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
    // Only work still in the ENQUEUED state is released; with the synchronous executor, each piece
    // runs inside setAllConstraintsMet.
    WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().forEach { driver.setAllConstraintsMet(it.id) }
}

/** A data message as Firebase hands it to the app's FCMService, through BackgroundWorker under work-testing. */
@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {
    private val app = NewsApplication.appContext
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        // A SynchronousExecutor runs released work on the calling thread instead of a pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        AppLifecycleTracker.inForeground = false // pushes show only while the app is in the background
        // Reset here because several tests wait for this shared flag to drop back to false.
        PushNotifyTask.isRunning = false
        com.gallatra.android.novanews.db.NewsDb.getInstance(app).clearAllTables() // an earlier test's waiting pushes
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 10 seconds, idling the main looper every 20 ms. On timeout it returns
        // quietly, and the assertions that follow report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Each event is a triple whose first part is the event name and whose third part is its text.
     * This keeps the two characters after Code= from ShowFail events whose text names pushId.
     */
    private fun showFailCodes(pushId: String) = EventRecorder.events.toList()
        .filter { it.first.startsWith("Sum_FcmPush_ShowFail") && it.third.orEmpty().contains(pushId) }.map { it.third.orEmpty().substringAfter("Code=").take(2) }

    @Test
    fun aNewsMessagePostsItsNotificationWhoseTapOpensTheNewsThroughNotifySplash() {
        deliver("n1")
        waitFor { notifications.isNotEmpty() }
        // single() also fails if a second notification was posted.
        val posted = notifications.single()
        assertEquals(listOf("City Daily", "Bridge reopens"), listOf("android.title", "android.text").map { posted.extras.getCharSequence(it).toString() })
        // data's push_conf sets max_flag, need_sound and need_vibrate to 1, and the notification
        // is expected on this channel.
        assertEquals("notification_sound_vibration_max", posted.channelId)

        // MainActivity.isLaunched is a shared flag; the route below is checked with it set to
        // false.
        MainActivity.isLaunched = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup().get()
        val notify = shadowOf(splash).nextStartedActivity
        assertEquals(NotifySplashActivity::class.java.name, notify.component!!.className)
        val trampoline = Robolectric.buildActivity(NotifySplashActivity::class.java, notify).setup().get()
        // A second of main-looper time runs before the trampoline's started intent is read; that
        // intent goes once more through SplashActivity before reaching the detail screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val routed = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(trampoline).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shadowOf(routed).nextStartedActivity
        assertEquals("com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity", detail.component!!.className)
        // 42 is data's default news_id, carried from the message all the way to the detail screen.
        assertEquals(42L, detail.getLongExtra(com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity.EXTRA_NEWS_ID, 0))
    }

    @Test
    fun aGoogleTrendsMessagePostsTheDaysSearches() {
        deliver("g1", "notice_type" to "25", "content" to "Searched today", "news_list" to """[{"title":"Aurora seen"}]""",
            "google_trend_list" to """[{"keyword":"aurora","title":"Aurora seen"},{"keyword":"ferry","title":"Ferry resumes"}]""")
        // An earlier test's last pass may still post its own push here: the trends' one has its own id
        val trends = { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(10017) }
        waitFor { trends() != null }
        val posted = trends()
        // The text joins content and the first news_list title with a colon. textLines gives each
        // trend as "keyword: title" and ends with an empty line, so two trends make three lines.
        assertEquals("Searched today: Aurora seen", posted.extras.getCharSequence("android.text").toString())
        assertEquals(listOf("aurora: Aurora seen", "ferry: Ferry resumes", ""), posted.extras.getCharSequenceArray("android.textLines")!!.map { it.toString() })
    }

    @Test
    fun aPostMessagePostsItsAuthorsConversation() {
        deliver("p1", "notice_type" to "39", "title" to "Ana", "content" to "Photos from the fair", "news_id" to "1001", "from_user_id" to "5",
            "push_conf" to """{"start_time":0,"end_time":86400,"first_day_effect":1,"mem_type":1}""")
        // Type 39 posts a MessagingStyle notification: the person's name comes from title and the
        // message from content.
        val conversation = { notifications.firstNotNullOfOrNull { androidx.core.app.NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(it) } }
        waitFor { conversation() != null }
        val message = conversation()!!.messages.single()
        assertEquals(listOf("Ana", "Photos from the fair"), listOf(message.person!!.name.toString(), message.text.toString()))
    }

    @Test
    fun repeatedPushIdsBlockedSourcesAndHoursOutsideTheWindowShowNothing() {
        deliver("n2")
        waitFor { notifications.isNotEmpty() }
        deliver("n2") // the same push again is dropped before any check
        NewsFilter.blockedMediaIds.add(7)
        try {
            // blockedMediaIds is a global set, so source 7 is removed in finally to keep it from
            // staying blocked for later tests.
            deliver("n3", "media_id" to "7")
        } finally {
            NewsFilter.blockedMediaIds.remove(7)
        }
        // end_time 1 narrows the window to its first second, so this push misses it.
        deliver("n4", "push_conf" to """{"start_time":0,"end_time":1,"first_day_effect":1}""")
        // Both failure events must be recorded before anything is counted; n2's second copy leaves
        // no event at all.
        waitFor { showFailCodes("n3").isNotEmpty() && showFailCodes("n4").isNotEmpty() }

        // Only n2's first copy posts. The blocked source records code 13 and the push outside the
        // window records 15.
        assertEquals(1, notifications.size)
        assertEquals(listOf<String>(), showFailCodes("n2"))
        assertEquals(listOf("13"), showFailCodes("n3"))
        assertEquals(listOf("15"), showFailCodes("n4"))
    }

    @Test
    fun atTheCapTheOldestPushGivesWayButTheFixedNoticeStays() {
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val notice = Notification.Builder(app, "notification").setSmallIcon(android.R.drawable.star_on).build()
        manager.notify(100011, notice)
        manager.notify(5, notice)
        NewsApplication.maxNoticeShowSize = 2
        NewsApplication.maxSysNoticeShowSize = 10
        // With maxNoticeShowSize 2 and maxSysNoticeShowSize 10, trimming leaves only 100011 of the
        // two posted ids.
        FcmNotifyManager.trimNotifications()
        NewsApplication.maxNoticeShowSize = -1
        assertEquals(listOf(100011), manager.activeNotifications.map { it.id })
    }

    @Test
    fun unlockingTheScreenOrPluggingInTheChargerShowsAWaitingPush() {
        // The push is only stored as waiting; the unlock broadcast is what makes the app show it.
        FcmNotifyManager.saveFcmPush(PushNotifyTask.parsePush(data("n5")))
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        waitFor { notifications.isNotEmpty() }
        assertEquals("Bridge reopens", notifications.single().extras.getCharSequence("android.text").toString())

        FcmNotifyManager.saveFcmPush(PushNotifyTask.parsePush(data("n6", "news_id" to "43", "title" to "Ferry resumes")))
        // Connecting the charger shows the next waiting push. The texts are sorted because the
        // order of notifications is not part of the check.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        waitFor { notifications.size == 2 }
        assertEquals(listOf("Bridge reopens", "Ferry resumes"), notifications.map { it.extras.getCharSequence("android.text").toString() }.sorted())
    }

    @Test
    fun withNoShowLimitAWaitingPushFromASourceBlockedSinceStaysHidden() {
        PreferenceStore.putObject(AppConfig(unlockPushShowCount = 0), "key_app_config") // the backend's config: no limit per unlock
        FcmNotifyManager.saveFcmPush(PushNotifyTask.parsePush(data("n11", "media_id" to "7")))
        NewsFilter.blockedMediaIds.add(7)
        try {
            app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
            // Waits for both the failure event and the end of the show pass, so a late post would
            // still be counted by the assert.
            waitFor { showFailCodes("n11").isNotEmpty() && !PushNotifyTask.isRunning }
        } finally {
            NewsFilter.blockedMediaIds.remove(7)
        }
        assertEquals(0, notifications.size)
    }


    @Test
    fun aVideoAndATodaysWeatherMessagePostTheirNotifications() = withBackend {
        // Type 12 is a video push, and its notification text is the title.
        deliver("v1", "notice_type" to "12", "title" to "Harbour lights at night")
        waitFor { notifications.isNotEmpty() }
        assertEquals("Harbour lights at night", notifications.single().extras.getCharSequence("android.text").toString())

        CityLocator.saveCurrentCity(CityRepository.getDefaultCity("US"), false, false) // the city whose weather it shows
        deliver("w1", "notice_type" to "30")
        val weather = { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(10005) }
        // Waiting for isRunning to drop as well makes the count below final.
        waitFor { weather() != null && !PushNotifyTask.isRunning }
        assertEquals(2, notifications.size)
    }

    @Test
    fun aMessageWhileTheScreenIsLockedDoesNotStopTheLaterOnes() {
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        // The push arrives while the keyguard is locked, and the wait lets that show pass finish
        // before unlocking.
        keyguard.setKeyguardLocked(true)
        deliver("n7")
        waitFor { !PushNotifyTask.isRunning }
        keyguard.setKeyguardLocked(false)
        deliver("n8", "news_id" to "43", "title" to "Ferry resumes")
        waitFor { notifications.isNotEmpty() && !PushNotifyTask.isRunning }
        // The show runs again: it posts the new push, or the one still waiting from the lock
        assertTrue(notifications.map { it.extras.getCharSequence("android.text").toString() }.any { it == "Ferry resumes" || it == "Bridge reopens" })
    }

    @Test
    fun withNoMessageWaitingTheWorkShowsAFollowedSourcesNews() = withBackend {
        // Follows source 7 on the backend so that FollowFragment has a source's news to list.
        kotlinx.coroutines.runBlocking { UserServiceHolder.service.followMedia(com.gallatra.android.novanews.network.req.FollowMediaReq(7)).first() }
        // The follow tab loads the followed source's news
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        val follow = com.gallatra.android.novanews.ui.home.find.FollowFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, follow).commitNow()
        val titles = { follow.adapter?.currentList.orEmpty().filterIsInstance<com.gallatra.android.novanews.model.NewsModel.CommonNewsItem>().map { it.news.title } }
        waitFor { titles().isNotEmpty() }
        follow.refresh() // loaded again: each news is stored once for the pushes
        // The first wait catches the reload starting and the second its end; without the first,
        // the second could return before the reload began.
        waitFor { follow.isLoading }
        waitFor { !follow.isLoading }
        // Reads news_id from local_push directly. The list equals its distinct form only if
        // neither load stored a news twice.
        val stored = PushNotifyTask.db.db.query("SELECT news_id FROM local_push", null).use { c -> List(c.count) { c.moveToPosition(it); c.getLong(0) } }
        assertEquals(stored.distinct(), stored)
        // The day's setting of news pushes made on the device (as the push work keeps the backend's), at any hour
        kotlinx.coroutines.runBlocking {
            PushNotifyTask.db.db.getTodayDao().insertAllLocal(listOf(com.gallatra.android.novanews.model.PushConfig(pushType = "3", screenStatus = 2, endTime = 86400, firstDayShow = 1, langscapeDisplay = 1, showExpire = 60)))
        }
        host.pause().stop() // the app in the background
        // Called with no message waiting, so whatever it posts must be one of the follow tab's
        // titles.
        PushNotifyTask.requestShow(PushNotifyTask) // the push work's show, with no message waiting
        waitFor { notifications.isNotEmpty() && !PushNotifyTask.isRunning }
        assertEquals(true, notifications.single().extras.getCharSequence("android.text").toString() in titles())
    }

    @Test
    fun aNewsMessageWithAnEmptyCommentIdPostsItsNotification() {
        // Empty strings for comment_id and reply_id, rather than absent keys, must not stop the
        // news push.
        deliver("n10", "comment_id" to "", "reply_id" to "")
        waitFor { notifications.isNotEmpty() }
        assertEquals("Bridge reopens", notifications.single().extras.getCharSequence("android.text").toString())
    }

    @Test
    fun aGuestGetsTheNewsPushesItsSettingsAllow() = withBackend {
        // Clears the stored user, so the splash below enters as a guest.
        UserCenter.clearUserCache()
        // The app's start enters the backend as a guest; the app then goes to the background
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The guest entry is done once getCurrentUser returns a user.
        waitFor { UserCenter.getCurrentUser() != null }
        // Pausing and stopping the splash puts the app in the background, where pushes are shown.
        splash.pause().stop()
        deliver("n9")
        waitFor { notifications.isNotEmpty() && !PushNotifyTask.isRunning }
        assertEquals("Bridge reopens", notifications.single().extras.getCharSequence("android.text").toString())
    }
}
