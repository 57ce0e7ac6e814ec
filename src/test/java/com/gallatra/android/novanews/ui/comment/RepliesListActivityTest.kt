package com.gallatra.android.novanews.ui.comment

import android.app.Activity
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.CommentRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RepliesListActivityTest {
    private lateinit var backend: NewsBackend
    private var commentId = 0L
    private val replyIds = ArrayList<Long>()

    @Before
    fun postCommentWithReplies() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        runBlocking {
            val api = UserServiceHolder.service
            commentId = api.addComment(hashMapOf("news_id" to "1001", "obj_type" to "0", "content" to "Nice park")).data!!.comment!!.id
            for (text in listOf("Agreed", "Too far from me")) {
                val map = hashMapOf("news_id" to "1001", "comment_id" to commentId.toString(), "refer_id" to "0", "content" to text)
                replyIds.add(api.replyToComment(map).data!!.reply!!.id)
            }
        }
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Opens the replies as a comment notice does, and waits for the first page. */
    private fun openReplies(commentId: Long): RepliesListActivity {
        val notices = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = RepliesListActivity.Launcher.createIntent(notices, 0, 1001L, commentId, 1)
        val page = Robolectric.buildActivity(RepliesListActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (page.binding.swipeRefresh.isRefreshing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return page
    }

    @Test
    fun showsTheCommentOverItsReplies() {
        val page = openReplies(commentId)
        assertEquals("Nice park", page.binding.tvContent.text.toString())
        assertEquals(listOf("Agreed", "Too far from me"), page.adapter.currentList.map { it.content })
    }

    @Test
    fun aReplyTheReaderHidLeavesTheList() {
        runBlocking {
            NewsDb.getInstance(NewsApplication.appContext).getDownloadDao().insertComment(CommentRecord(1001L, commentId, replyIds[0], 0, 0))
        }
        assertEquals(listOf("Too far from me"), openReplies(commentId).adapter.currentList.map { it.content })
    }

    @Test
    fun aCommentTheBackendLacksShowsNothing() {
        val page = openReplies(commentId + 100)
        assertEquals("", page.binding.tvContent.text.toString())
        assertTrue(page.adapter.currentList.isEmpty())
    }
}
