/*
 * Runs the app's API client against a local NewsBackend under Robolectric. Before each test, the
 * backend starts and the base URL property is pointed at it. The tests cover feed paging, comment
 * counts, error answers, transport failures and RetryPolicy.
 */
package api

import app.network.fetchFlow
import app.network.fetchOnce
import backend.NewsBackend
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.FullNewsReq
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.collectAll
import result.ApiException
import retry.RetryPolicy

@RunWith(RobolectricTestRunner::class)
class NewsApiBackendTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Dropping the cached service makes the next call build a client for this backend's URL
        // instead of reusing one built for an earlier address.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun worldFeedPagesThroughTheNewestNewsFirst() = runBlocking {
        val pages = ArrayList<PageResponse<News>>()
        // An empty token asks for the first page. The loop ends when a page hands back an empty
        // token.
        var token = ""
        do {
            val feed = UserServiceHolder.fetchFlow { it.getWorldFeed(hashMapOf("token" to token, "size" to 2)) }
            fetchOnce(feed, onError = { throw it }) { page: PageResponse<News> -> pages.add(page) }
            token = pages.last().token
        } while (token.isNotEmpty())
        // Twenty-five items at size 2 come as twelve pages of two, then one page of one.
        assertEquals(List(12) { 2 } + 1, pages.map { it.list.size })
        // Checks the exact order the backend serves across all pages: 8 + 16 + 1 = 25 ids.
        assertEquals(listOf(1003L, 1002L, 1001L, 1004L, 1005L, 1006L, 1007L, 1009L) + (1010L..1025L) + 1008L, pages.flatMap { it.list }.map { it.newsId })
        assertEquals("video", pages[0].list[0].newsType)
    }

    @Test
    fun commentIsCountedOnItsNewsAndRemovedAgain() = runBlocking {
        val added = collectAll(UserServiceHolder) { it.addComment(hashMapOf("news_id" to "1001", "content" to "Nice park")) }
        val comment = added.response!!.data!!.comment!!
        assertEquals("Nice park", comment.content)
        var detail: News? = null
        fetchOnce(UserServiceHolder.fetchFlow { it.getNewsInfo(FullNewsReq(1001)) }) { detail = it.news }
        assertEquals(1, detail!!.commentCount)

        collectAll(UserServiceHolder) { it.deleteComment(hashMapOf("comment_id" to comment.id.toString())) }
        fetchOnce(UserServiceHolder.fetchFlow { it.getNewsInfo(FullNewsReq(1001)) }) { detail = it.news }
        assertEquals(0, detail!!.commentCount)
    }

    @Test
    fun errorAnswersAndFailuresReachTheCaller() = runBlocking {
        // A blank comment comes back as an answer with code 400, so response is set rather than
        // error.
        val empty = collectAll(UserServiceHolder) { it.addComment(hashMapOf("news_id" to "1001", "content" to " ")) }
        assertEquals(400, empty.response!!.code)

        var error: Throwable? = null
        // An unknown news id reaches onError as an ApiException carrying 404.
        fetchOnce(UserServiceHolder.fetchFlow { it.getNewsInfo(FullNewsReq(42)) }, onError = { error = it }) { }
        assertEquals(404, (error as ApiException).code)

        // With the backend stopped, the call fails in transport: no response, only an error.
        // stopBackend then runs again in @After.
        backend.stop()
        val down = collectAll(UserServiceHolder) { it.addComment(hashMapOf("news_id" to "1001", "content" to "x")) }
        assertNull(down.response)
        assertNotNull(down.error)
    }

    @Test
    fun retryPolicyRetriesFailuresButNotFilteredOnes() = runBlocking {
        var calls = 0
        val failing = flow<BaseResponse<String>> { calls++; throw java.io.IOException("down") }
        var reported: Throwable? = null
        // The filter names the failures that are not retried. An IOException does not match, so it
        // is tried 1 + MAX_RETRIES times and then reported.
        fetchOnce(failing, RetryPolicy(true) { it is CancellationException }, { reported = it }) { }
        assertEquals(1 + RetryPolicy.MAX_RETRIES, calls)
        assertTrue(reported is java.io.IOException)

        calls = 0
        // With retries off, a single attempt is made.
        fetchOnce(failing, RetryPolicy(false), { reported = it }) { }
        assertEquals(1, calls)

        val cancelled = flow<BaseResponse<String>> { calls++; throw CancellationException("gone") }
        calls = 0
        // A CancellationException matches the filter. It is tried once and comes out of fetchOnce
        // as thrown.
        val thrown = runCatching { fetchOnce(cancelled, RetryPolicy(true) { it is CancellationException }, { reported = it }) { } }
        assertEquals(1, calls)
        assertTrue(thrown.exceptionOrNull() is CancellationException)
    }
}
