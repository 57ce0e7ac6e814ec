package com.gallatra.android.novanews.ui.video

import android.app.Activity
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun aTappedVideoOpensFirstInTheVideoDetailFragment() {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoDetailActivity.launch(list, "QuoteVideo", 3001)
        val page = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val fragment = page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as VideoSingleDetailFragment
        val end = System.currentTimeMillis() + 10_000
        while (fragment.pagerAdapter.videoItems.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(fragment.isVisible)
        assertEquals(3001L, (fragment.pagerAdapter.videoItems.first() as NewsCardItem).news.newsId)
    }
}
