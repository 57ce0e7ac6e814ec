package com.gallatra.android.novanews.ui.video

import android.app.Activity
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        val seed = folder.newFile("seed.json")
        seed.writeText("""{"news": [{"news_id": 3001, "title": "Harbour at dawn", "publish_time": 1, "obj_type": 1,
            "news_type": "video", "video_id": "https://example.org/video/3001.mp4"}]}""")
        backend = NewsBackend(seed).start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun openVideo(newsId: Long, loaded: (VideoDetailActivity) -> Boolean): VideoDetailActivity {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoDetailActivity.start(list, "Notify", newsId)
        val page = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 5_000
        while (!loaded(page) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return page
    }

    @Test
    fun videoPageHandsItsVideoToThePlayer() {
        val page = openVideo(3001) { it.player != null }
        val player = page.player!!
        assertEquals("https://example.org/video/3001.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertSame(player, page.playerView.player)
        assertEquals("Notify", page.from)
    }

    @Test
    fun missingVideoGetsNoPlayer() {
        val page = openVideo(4242) { false }
        assertNull(page.news)
        assertNull(page.player)
    }
}
