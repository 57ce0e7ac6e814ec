/*
 * Tests MyContentCommentViewModel against a local backend and an emptied NewsDb. Content is loaded
 * first from the backend, then from the stored row with the backend down. The user's comments are
 * paged through UserCommentNorListLoader.
 */
package app.mycontent.detail

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyContentCommentViewModelTest {
    private lateinit var backend: NewsBackend

    @Before
    fun setUp() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // Emptying the database means no row from an earlier test can answer the first load.
        NewsDb.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * newsResult is reset so an earlier result is not taken. The function then polls up to 300
     * rounds, idling the main looper and sleeping 10 ms each round, and returns the first pair
     * posted. The first element is a code, 0 when the backend supplied the news.
     */
    private fun open(model: MyContentCommentViewModel, newsId: Long): Pair<Int, News?> {
        model.newsResult.value = null
        model.loadContentByType(ObjTypeEnum.New.type, newsId)
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            model.newsResult.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no content came")
    }

    @Test
    fun commentedNewsOpensFromTheBackendThenFromTheStoredRow() {
        val model = MyContentCommentViewModel()
        val fetched = open(model, 1001)
        assertEquals(0, fetched.first)
        assertEquals(1001L, fetched.second?.newsId)
        assertEquals(false, model.isLoading.value)

        // With the backend stopped, the news can only come from the row the first load stored.
        // Only the news is checked, not the code.
        backend.stop()
        assertNotNull(open(model, 1001).second)
    }

    @Test
    fun userCommentsListTheReadersCommentsOnNewsByPage() = kotlinx.coroutines.runBlocking {
        val api = UserServiceHolder.instance.service
        // One comment is added on the backend, so the user's first page holds exactly that row.
        api.addComment(hashMapOf("news_id" to "1001", "content" to "Well said"))
        val model = MyContentCommentViewModel()
        UserCommentNorListLoader(model, 0, 1)()
        shadowOf(Looper.getMainLooper()).idle()
        // Page 1 holds the single comment, and its quote is the news it was written on.
        val (page, rows) = model.norCommentList.value!!
        assertEquals(1, page)
        assertEquals("Well said", rows.single().content)
        assertEquals(1001L, rows.single().quote?.newsId)

        // Page 2 holds no rows.
        UserCommentNorListLoader(model, 0, 2)()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, model.norCommentList.value!!.second.size)
    }
}
