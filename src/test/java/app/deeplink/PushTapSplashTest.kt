package app.deeplink

import android.content.Intent
import android.os.Looper
import com.gallatra.android.novanews.model.PushClickParameter
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.NotifySplashActivity
import com.gallatra.android.novanews.ui.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped push (its click parameter, as PendingIntentFactory builds it) goes through NotifySplashActivity back to the splash's routing. */
@RunWith(RobolectricTestRunner::class)
class PushTapSplashTest {
    @Test
    fun aPushTapReachesItsScreenThroughNotifySplash() {
        MainActivity.isLaunched = false
        val tap = Intent().putExtra("intent_param_click", PushClickParameter(10031, 31, 0, "Push"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        val notify = shadowOf(splash).nextStartedActivity
        assertEquals(NotifySplashActivity::class.java.name, notify.component!!.className)
        val trampoline = Robolectric.buildActivity(NotifySplashActivity::class.java, notify).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val back = shadowOf(trampoline).nextStartedActivity
        assertEquals(31, back.getIntExtra("intent_param_from", 0))
        val routed = Robolectric.buildActivity(SplashActivity::class.java, back).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.gallatra.android.novanews.ui.me.notice.NoticeActivity", shadowOf(routed).nextStartedActivity.component!!.className)
    }
}
