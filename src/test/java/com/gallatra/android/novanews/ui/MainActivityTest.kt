package com.gallatra.android.novanews.ui

import android.os.Looper
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.OpenMainVideoEvent
import eventbus.EventBusHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's bottom tabs: a tap and switchTab both select a tab and record it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsSwitchByTapAndByCall() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(5, main.binding.navView.menu.size())

        main.findViewById<android.view.View>(R.id.navigation_local)!!.performClick()
        assertEquals(3, MainActivity.currentTab)

        main.switchTab(4)
        assertEquals(R.id.navigation_me, main.binding.navView.selectedItemId)
        assertEquals(4, MainActivity.currentTab)
    }

    /** A video opened from a feed (OpenMainVideoEvent, ClickDispatcher 11): the made video tab shows it first (PushVideoRunnable). */
    @Test
    fun anOpenedVideoComesFirstOnTheVideoTab() = withBackend {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(1)
        val video = main.homeVideoFragment!!
        waitUntil { video.isReady }
        val last = video.videos.last().newsId
        main.switchTab(0)
        EventBusHolder.getBus().postSticky(true, OpenMainVideoEvent::class.java.name, OpenMainVideoEvent(last))
        waitUntil { video.isReady && video.videos.firstOrNull()?.newsId == last }
        assertEquals(last, video.videos.first().newsId)
        assertEquals(1, MainActivity.currentTab)
    }

    /** The video tab's watch time: a swipe reports it to the backend under the video watched; VideoView_Time, reported when the screen is left, is the time it was watched. */
    @Test
    fun theVideoTabReportsTheTimeWatched() = withBackend { backend ->
        val start = System.currentTimeMillis()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().switchTab(1)
        val video = main.get().homeVideoFragment!!
        waitUntil { video.isReady }
        Thread.sleep(1100) // watched over a second
        (video.binding as app.ui.binding.HomeVideoBinding).viewPager.setCurrentItem(1, false)
        waitUntil { backend.readingSeconds.isNotEmpty() }
        assertEquals(setOf(video.videos[0].newsId), backend.readingSeconds.keys)
        val before = recorder.EventRecorder.events.size
        main.pause()
        val times = { recorder.EventRecorder.events.toList().drop(before).filter { it.first.startsWith("VideoView_Time") }
            .map { it.third.orEmpty().substringAfter("Times=").takeWhile(Char::isDigit).toLong() } }
        waitUntil { times().isNotEmpty() } // the events are saved off the main thread
        assertTrue(times().single() <= (System.currentTimeMillis() - start) / 1000 + 1)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
