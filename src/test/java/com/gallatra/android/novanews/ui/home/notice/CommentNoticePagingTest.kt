/*
 * Seeds a local NewsBackend with 21 replies to one comment. It then checks that
 * CommentNoticeFragment first shows a page of 20 notices and loads the 21st when the list is
 * scrolled, even with a tap recorded just before. The seeding goes through the user service in
 * order: it logs in as the reader to post the comment, as another user to reply, and then as the
 * reader again, so the notices are loaded for the reader.
 */
package com.gallatra.android.novanews.ui.home.notice

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.UserServiceHolder
import app.util2.ViewUtils
import backend.NewsBackend
import com.gallatra.android.novanews.model.NoticeModel
import com.gallatra.android.novanews.network.req.LoginReq
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommentNoticePagingTest {
    /** 21 replies to the reader's comment: a page of 20, then the last one when the list is scrolled to its end (DispatchFunction0 1). */
    @Test
    fun theNextPageOfNoticesLoadsEvenRightAfterATap() {
        // Started inside the test and stopped in finally, so a failed assertion still stops the
        // backend.
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            runBlocking {
                val api = UserServiceHolder.service
                // first() waits for one login result before the calls that follow.
                api.login(LoginReq(1, "reader")).first()
                // The new comment's id ties each reply to it.
                val commentId = api.addComment(hashMapOf("news_id" to "1001", "obj_type" to "0", "content" to "Nice park")).data!!.comment!!.id
                api.login(LoginReq(1, "neighbour")).first()
                repeat(21) { api.replyToComment(hashMapOf("news_id" to "1001", "comment_id" to "$commentId", "refer_id" to "0", "content" to "Reply $it")) }
                api.login(LoginReq(1, "reader")).first()
            }
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val page = CommentNoticeFragment()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            // Counts only NoticeItem entries, so other kinds of NoticeModel in the list are not
            // counted.
            val notices = { page.viewModel.noticeList.count { it is NoticeModel.NoticeItem } }
            // Also waits for loading to end, so the scroll below starts a new load rather than
            // meeting one still running.
            waitUntil { notices() == 20 && page.loadMoreHelper?.isLoading == false }
            assertEquals(20, notices())

            val list = page.binding!!.list
            list.measure(0, 0)
            // A 100,000 pixel height lays out every row, so the list counts as scrolled to its
            // end.
            list.layout(0, 0, 1000, 100_000)
            ViewUtils.isFastClick() // a tap just before the list reaches its end
            // Calls the helper's scroll callback directly with a downward dy of 10 instead of
            // scrolling the view.
            page.loadMoreHelper!!.onScrolled(list, 0, 10)
            waitUntil { notices() == 21 }
            assertEquals(21, notices())
        } finally {
            backend.stop()
        }
    }

    /**
     * Idles the main looper for up to ten seconds until the condition holds; on timeout the
     * assertion that follows reports the miss.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
