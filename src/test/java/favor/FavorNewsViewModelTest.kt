/*
 * Collects two news through the user service on a local NewsBackend, checks that the favourites
 * view model lists them latest collected first, then uncollects one and checks that a reload drops
 * it.
 */
package favor

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavorNewsViewModelTest {
    private lateinit var backend: NewsBackend

    @Before
    fun setUp() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Cleared after the base URL is set, so the service is not one built for an earlier test's
        // server.
        UserServiceHolder.cachedService = null
        NewsDb.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun favourites(model: FavorNewsViewModel): List<Long> {
        // Nulling the value first makes the poll below wait for this load's list instead of
        // returning the previous one.
        model.newsLiveData.value = null
        model.cancelLoading()
        model.loadNewsFeed(0)
        // Polls for about three seconds: 300 rounds of idling the main looper, then sleeping 10
        // ms.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // A row other than CommonSmallItem fails the cast.
            model.newsLiveData.value?.let { list -> return list.map { (it as NewsModel.CommonSmallItem).news.newsId } }
            Thread.sleep(10)
        }
        throw AssertionError("the favourites list never loaded")
    }

    @Test
    fun favouritesListLoadsFromTheBackendAndDropsWhatWasRemovedThere() {
        runBlocking {
            UserServiceHolder.service.collectNews(CommonNewsIdReq(1001, 0)).first()
            UserServiceHolder.service.collectNews(CommonNewsIdReq(1002, 0)).first()
        }
        val model = FavorNewsViewModel()
        assertEquals(listOf(1002L, 1001L), favourites(model))

        runBlocking { UserServiceHolder.service.unCollectNews(CommonNewsIdReq(1002, 0)).first() }
        assertEquals(listOf(1001L), favourites(model))
    }
}
