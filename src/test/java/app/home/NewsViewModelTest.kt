package app.home

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.req.TodayNewsReq
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.collectAll

/** The home's Today feed as NewsViewModel loads it from the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class NewsViewModelTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun todayFeedPostsTheBackendsDailyTopNewsAsRows() {
        val viewModel = NewsViewModel()
        var posted: NewsLiveData? = null
        viewModel.followedNewsData.observeForever { posted = it }

        viewModel.loadFollowedNews(0)
        val end = System.currentTimeMillis() + 10_000
        while (posted == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val feed = posted
        assertNotNull(feed)
        assertFalse(feed!!.noNetWork)
        val shown = feed.news.mapNotNull { (it as? NewsModel.CommonNewsItem)?.news ?: (it as? NewsModel.NorPostItem)?.news }
        val top = runBlocking { collectAll(UserServiceHolder) { it.getDailyTopNews(TodayNewsReq("", 0, "")) } }.data!!.data!!.list
        // A post without its user content is not kept, so it is not shown.
        val kept = top.filter { it.objType != ObjTypeEnum.Post.type || it.userContent != null }
        assertEquals(kept.map { it.newsId }.sorted(), shown.map { it.newsId }.sorted())
    }
}
