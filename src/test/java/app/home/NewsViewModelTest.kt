/*
 * Checks NewsViewModel's feed loaders against a local backend that each test starts fresh. Each
 * test compares what a LiveData posts with what the backend returns when asked directly through
 * UserServiceHolder. next() runs a loader and waits for its posted value. ids() reduces a feed to
 * the ids of its common news rows.
 */
package app.home

import android.os.Looper
import androidx.lifecycle.LiveData
import api.ApiClient
import api.UserServiceHolder
import app.location.CityLocator
import backend.NewsBackend
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.req.NewestReq
import com.gallatra.android.novanews.network.req.TodayNewsReq
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.collectAll

/** The home's feeds as NewsViewModel loads them from the backend replacement. */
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

    /** Runs [load] and waits for the next value [data] posts. */
    private fun <T> next(data: LiveData<T>, load: () -> Unit): T {
        var posted: T? = null
        val observer = androidx.lifecycle.Observer<T> { posted = it }
        load()
        val end = System.currentTimeMillis() + 10_000
        data.observeForever(observer)
        posted = null
        while (posted == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        data.removeObserver(observer)
        return posted ?: throw AssertionError("nothing was posted")
    }

    /**
     * Only CommonNewsItem rows count, so post rows, the bottom row and the weather row are
     * skipped.
     */
    private fun ids(feed: NewsLiveData) = feed.news.mapNotNull { (it as? NewsModel.CommonNewsItem)?.news?.newsId }

    @Test
    fun todayFeedPostsTheBackendsDailyTopNewsAsRows() {
        val viewModel = NewsViewModel()
        // The view model's followed feed is compared below with the backend's daily top news.
        val feed = next(viewModel.followedNewsData) { viewModel.loadFollowedNews(0) }

        assertFalse(feed.noNetWork)
        // Unlike ids(), post rows are counted here too. Both lists are sorted before comparing, so
        // row order does not matter.
        val shown = feed.news.mapNotNull { (it as? NewsModel.CommonNewsItem)?.news ?: (it as? NewsModel.NorPostItem)?.news }
        val top = runBlocking { collectAll(UserServiceHolder) { it.getDailyTopNews(TodayNewsReq("", 0, "")) } }.data!!.data!!.list
        // A post without its user content is not kept, so it is not shown.
        val kept = top.filter { it.objType != ObjTypeEnum.Post.type || it.userContent != null }
        assertEquals(kept.map { it.newsId }.sorted(), shown.map { it.newsId }.sorted())
    }

    @Test
    fun forYouFeedPagesByTokenAndARefreshStartsAgain() {
        val viewModel = NewsViewModel()
        // The whole for-you feed is fetched directly; only its count is used.
        val all = runBlocking { collectAll(UserServiceHolder) { it.getForYouNews(com.gallatra.android.novanews.network.req.ForyouNewsReq("", 0, "0")) } }
        // Both calls pass 0, yet the second returns the next page, so the paging position is kept
        // in the view model.
        val first = next(viewModel.localTopNewsData) { viewModel.loadHeadlinesPage(0) }
        val second = next(viewModel.localTopNewsData) { viewModel.loadHeadlinesPage(0) }

        assertEquals(20, ids(first).size)
        assertTrue(ids(first).intersect(ids(second).toSet()).isEmpty())
        // The last page ends the feed with its bottom row.
        assertTrue(second.news.last() is NewsModel.BottomItem)
        // The two pages together make up the whole feed: the first page's 20 rows plus the
        // second's equal the backend's count.
        assertEquals(all.data!!.data!!.count, ids(first).size + ids(second).size)
        // Each shown news is kept on the device.
        assertNotNull(runBlocking { viewModel.newsRepository.getNewsByNewsId(ids(second).first()) })

        // Setting categoryName to "" makes the next load start again from the first page.
        viewModel.categoryName = ""
        val refreshed = next(viewModel.localTopNewsData) { viewModel.loadHeadlinesPage(0) }
        assertEquals(ids(first), ids(refreshed))
    }

    @Test
    fun forYouFeedFallsBackToTheStoredNewsWhenTheBackendFails() {
        val viewModel = NewsViewModel()
        // Loading once while online puts this page's news in the device store.
        val loaded = next(viewModel.localTopNewsData) { viewModel.loadHeadlinesPage(0) }
        backend.stop()
        viewModel.categoryName = ""
        val offline = next(viewModel.localTopNewsData) { viewModel.loadHeadlinesPage(0) }

        // After its retries the feed shows the unread news kept on the device, marked as such.
        assertEquals(2, offline.loadKey)
        assertFalse(offline.noNetWork)
        assertTrue(offline.notifyNoNetwork)
        // The store keeps no post without its user content.
        val stored = loaded.news.mapNotNull { (it as? NewsModel.CommonNewsItem)?.news }.filter { it.objType != ObjTypeEnum.Post.type || it.userContent != null }
        // containsAll is used because the offline feed may hold more stored news than the one page
        // loaded here.
        assertTrue(offline.news.mapNotNull { (it as? NewsModel.CommonNewsItem)?.news?.newsId }.containsAll(stored.map { it.newsId }))
    }

    @Test
    fun headlinesShowTheStoredPagesAndARefreshClearsThem() {
        val viewModel = NewsViewModel()
        // The first load's loadKey, 2, is passed as the page for the second load.
        val first = next(viewModel.hotNewsData) { viewModel.loadHotNews(1) }
        val both = next(viewModel.hotNewsData) { viewModel.loadHotNews(first.loadKey) }

        assertEquals(2, first.loadKey)
        val page = runBlocking { UserServiceHolder.service.getNewestNews(NewestReq(1, 20, 1, System.currentTimeMillis())).first() }.data!!.list
        // The headlines are shown from the store, which keeps no post without its user content.
        assertEquals(page.filter { it.objType != ObjTypeEnum.Post.type || it.userContent != null }.map { it.newsId }.sorted(), ids(first).sorted())
        // A further page adds to the stored headlines; all of them are shown.
        assertTrue(ids(both).containsAll(ids(first)))
        // The second page adds exactly 5 rows, so n first-page ids grow to n + 5 shown together.
        assertEquals(ids(first).size + 5, ids(both).size)

        // With refresh set, page 1 replaces the stored pages, so only the first page's ids remain.
        val refreshed = next(viewModel.hotNewsData) { viewModel.loadHotNews(1, refresh = true) }
        assertEquals(ids(first).sorted(), ids(refreshed).sorted())
    }

    @Test
    fun localFeedShowsTheCurrentCitysNewsUnderItsWeatherRow() {
        // The local feed uses the saved city's serviceCityId. The direct request below uses the
        // same id with an empty token.
        CityLocator.saveCurrentCity(City(id = "1", iso = "US", cityName = "New York", cityNameAscii = "New York", serviceCityId = "1840034016"), false, false)
        val viewModel = NewsViewModel()
        val feed = next(viewModel.categoryNewsData) { viewModel.loadLocalTopNews(0) }

        val cityNews = runBlocking { UserServiceHolder.service.getLocalNews(hashMapOf("city_id" to "1840034016", "token" to "")).first() }.data!!.list
        // The weather row comes first. ids() skips it, so the comparison covers only the news.
        assertTrue(feed.news.first() is NewsModel.LocalTopLocationWeatherItem)
        assertEquals(cityNews.map { it.newsId }.sorted(), ids(feed).sorted())
    }
}
