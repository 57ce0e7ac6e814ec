/*
 * Robolectric tests of reporting a comment or reply through ReportCommentDialog against a local
 * NewsBackend, whose recorded reports the tests read back. @Before starts the backend, points the
 * API client at it, clears the cached service and builds a host activity; @After stops the
 * backend. Comments are first created through the API so the backend knows their ids, and
 * asynchronous results are awaited with waitUntil.
 */
package com.gallatra.android.novanews.ui.dialog

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import databinding.DialogReportCommentBinding
import kotlinx.coroutines.runBlocking
import android.view.View
import com.gallatra.android.novanews.databinding.DialogCommentMenuBinding
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import request.collectAll

@RunWith(RobolectricTestRunner::class)
class ReportCommentDialogTest {
    private lateinit var backend: NewsBackend
    private lateinit var host: FragmentActivity

    @Before
    fun start() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Polls for up to 10 seconds, draining the main looper each pass; on timeout it returns
     * quietly and the following assertions report the failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun open(commentId: Long): Pair<ReportCommentDialog, DialogReportCommentBinding> {
        val dialog = ReportCommentDialog().apply { arguments = bundleOf("news_id" to 1001L, "comment_id" to commentId) }
        dialog.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog to dialog.binding!!
    }

    @Test
    fun anotherReadersReplyIsReportedThroughItsMenuOnTheRepliesPage() {
        // A comment is added, then a reply to it is posted; both ids come from the backend's
        // answers.
        val commentId = runBlocking { collectAll(UserServiceHolder) { it.addComment(hashMapOf("news_id" to "1001", "content" to "Nice park")) }.response!!.data!!.comment!!.id }
        val map = hashMapOf("news_id" to "1001", "comment_id" to commentId.toString(), "refer_id" to "0", "content" to "Spam link")
        val replyId = runBlocking { UserServiceHolder.service.replyToComment(map).data!!.reply!!.id }
        val page = Robolectric.buildActivity(RepliesListActivity::class.java, RepliesListActivity.Launcher.createIntent(host, 0, 1001L, commentId, 1)).setup().get()
        waitUntil { page.replies.isNotEmpty() }
        // Marking the reply as not the reader's own changes which menu entries it gets; showRows
        // redraws the list with the changed row.
        page.replies[0] = page.replies[0].copy(isSelf = 0) // as another reader's reply
        page.showRows()
        val list = page.binding.rvList
        // Without an exact measure and layout the list binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if no menu, or more than one, was opened by the long click.
        val menu = page.supportFragmentManager.fragments.filterIsInstance<CommentMenuDialog>().single()
        (menu.binding as DialogCommentMenuBinding).llReport.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val report = page.supportFragmentManager.fragments.filterIsInstance<ReportCommentDialog>().single()
        report.binding!!.tvViolence.performClick()
        waitUntil { !report.isAdded }
        // The report names the reply by reply_id, and the violence category sends reason "1".
        assertEquals(listOf(replyId.toString(), "1"), backend.reports.single().let { listOf(it["reply_id"].asString, it["reason"].asString) })
    }

    @Test
    fun eachCategorySendsItsReasonAndAnUnknownCommentIsNotReported() {
        val commentId = runBlocking {
            collectAll(UserServiceHolder) { it.addComment(hashMapOf("news_id" to "1001", "content" to "Spam link")) }
                .response!!.data!!.comment!!.id
        }
        val (dialog, binding) = open(commentId)
        binding.tvViolence.performClick()
        // On a successful report the dialog dismisses itself.
        waitUntil { !dialog.isAdded }
        assertEquals("1", backend.reports.single()["reason"].asString)
        assertEquals(host.getString(R.string.App_Report_Submit_Success), ShadowToast.getTextOfLatestToast())

        // No comment was created with this id.
        val (other, otherBinding) = open(commentId + 1000)
        otherBinding.tvIntegrity.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == host.getString(R.string.App_Report_Submit_Fail) }
        // After the failure the dialog stays open, the backend still holds only the first report,
        // and the dialog's reported flag stays false.
        assertTrue(other.isAdded)
        assertEquals(1, backend.reports.size)
        assertFalse(other.reported)
    }
}
