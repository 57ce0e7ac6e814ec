/*
 * Checks the notifications that pushes build: the pending intents that open the splash with a
 * click parameter, and the channel a notification goes to according to its push config. Each
 * pending intent is read back through its Robolectric shadow, which keeps the intent it was made
 * from.
 */
package com.gallatra.android.novanews.core.push

import android.app.NotificationManager
import app.notification.NotificationHelper
import app.notification.PendingIntentFactory
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushClickParameter
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val app = NewsApplication.appContext

    @Test
    fun aTappedNewsPushOpensTheSplashWithThePageItsSourceAndCommentsPick() {
        // A news push of notice type 3 for news 42, with 12 comments.
        val push = FcmPush(noticeType = "3", newsId = "42", pushId = "p1", resId = "5", objType = "1", commentCount = 12)

        // The third argument becomes the page type and the last the event page, and the push's
        // news id string "42" becomes the number 42L.
        val fromDeepLink = shadowOf(PendingIntentFactory.createFcmPushIntent(app, 30011, 6, push, "DeepLink_Local")).savedIntent
        assertEquals(SplashActivity::class.java.name, fromDeepLink.component!!.className)
        val deepLink = fromDeepLink.getParcelableExtra<PushClickParameter>("intent_param_click")!!
        assertEquals(listOf(100016, 6, 42L, "p1", "DeepLink_Local"), listOf(deepLink.funcCode, deepLink.pageType, deepLink.newsId, deepLink.pushId, deepLink.eventPage))

        // 12 comments open the comment page (2), a source not listed counts as the news list (3).
        val comments = shadowOf(PendingIntentFactory.createFcmIntent(app, 1, push, "News")).savedIntent
            .getParcelableExtra<PushClickParameter>("intent_param_click")!!
        assertEquals(listOf(3, 2), listOf(comments.funcCode, comments.pageType))
    }

    @Test
    fun aPushGoesToTheChannelItsConfigAsksFor() {
        val news = News().apply { newsId = 7; title = "Moon landing" }
        // maxFlag, needSound and needVibrate all set to 1 select the heads-up channel.
        val headsUp = NotificationHelper.buildHistoryTodayNotification(app, news, PushConfig(maxFlag = 1, needSound = 1, needVibrate = 1), null)!!
        // isMute set to 1 selects the plain channel.
        val quiet = NotificationHelper.buildHistoryTodayNotification(app, news, PushConfig(isMute = 1), null)!!

        // The heads-up channel with sound and vibration is the one the event pushes post to by name.
        assertEquals("notification_sound_vibration_max", headsUp.channelId)
        assertEquals("notification", quiet.channelId)
        // Both channels exist by the time the notifications are built, so the manager returns
        // them: the heads-up one with high importance, the plain one with no sound.
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(headsUp.channelId).importance)
        assertNull(manager.getNotificationChannel(quiet.channelId).sound)
    }
}
