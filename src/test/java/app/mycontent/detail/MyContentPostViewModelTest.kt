/*
 * Tests MyContentPostViewModel.loadElectionFullContent against a local backend and an emptied
 * NewsDb. A discussion present in the database is posted to newsLiveData. For an id the server
 * lacks, newsLiveData becomes null and loading ends as false.
 */
package app.mycontent.detail

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A discussion of the user's content opened through ElectionFullContentJob. */
@RunWith(RobolectricTestRunner::class)
class MyContentPostViewModelTest {
    private lateinit var backend: NewsBackend

    @Before
    fun setUp() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // Clearing the database makes the inserted 77 the only stored row.
        NewsDb.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun storedDiscussionOpensAtOnceAndOneTheServerLacksEndsTheLoadingEmpty() = runBlocking {
        val model = MyContentPostViewModel()
        // A bare News with only an id and type New is stored, so the store is the only source of
        // 77.
        model.newsRepository.insertUpdateNews(News().apply { newsId = 77; objType = ObjTypeEnum.New.type })
        model.loadElectionFullContent(77)
        // One idle of the main looper is enough for the stored discussion to be posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(77L, model.newsLiveData.value?.newsId)

        // The server has no such discussion: ClickDispatcher 12 ends the loading with no news
        model.loadElectionFullContent(78)
        shadowOf(Looper.getMainLooper()).idle()
        // null replaces the 77 posted earlier.
        assertNull(model.newsLiveData.value)
        assertEquals(false, model.loadingLiveData.value)
    }
}
