/*
 * Tests the comment delete menus under Robolectric against a NewsBackend started for each test,
 * whose base URL reaches ApiClient through a system property. Each delete test posts a comment
 * through UserServiceHolder, opens a DelCommentDialog (directly or from RepliesListActivity), taps
 * delete and answers the CommonTitleBtnDialog confirm. It then polls the main looper until the
 * toast and dismissal arrive, and reads news 1001's comment count back from the backend. The
 * property and the cleared cached service must be set in start before any helper builds a request,
 * or calls could reach another test's backend.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.binding.DelCommentBinding
import com.gallatra.android.novanews.databinding.DialogCommonTitleBtnBinding
import com.gallatra.android.novanews.ui.dialog.CommonTitleBtnDialog
import backend.NewsBackend
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import android.view.View
import com.gallatra.android.novanews.network.req.FullNewsReq
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
class DelContentDialogsTest {
    /**
     * Created fresh in start for each test and stopped in stop, so comments added by one test are
     * not seen by the next.
     */
    private lateinit var backend: NewsBackend
    /**
     * Resumed activity whose supportFragmentManager hosts the dialogs that open() and confirm()
     * work on by default.
     */
    private lateinit var host: FragmentActivity

    @Before
    fun start() {
        backend = NewsBackend().start()
        // The URL is set and cachedService nulled together, so the service is not reused from an
        // earlier test that pointed at a backend already stopped.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // setup() drives the activity to resumed, which the fragment manager needs before a dialog
        // can be shown and committed.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        backend.stop()
    }

    /**
     * Checks the condition, and while it is false runs all pending main-looper work and sleeps 10
     * ms, for at most 10 s. Network replies arrive off the main thread, so the loop alternates
     * between letting them land and flushing the UI work they post. On timeout it returns quietly,
     * and the assertions that follow report the failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Adds "Nice park" to news 1001 and returns the new comment's id. The !! chain throws if the
     * reply has no response, data or comment.
     */
    private fun addComment(): Long = runBlocking {
        collectAll(UserServiceHolder) { it.addComment(hashMapOf("news_id" to "1001", "content" to "Nice park")) }
            .response!!.data!!.comment!!.id
    }

    /**
     * Fetches news 1001 once and returns its commentCount; news!! throws if fetchOnce never
     * delivered a result.
     */
    private fun commentCount() = runBlocking {
        var news: News? = null
        fetchOnce(UserServiceHolder.fetchFlow { it.getNewsInfo(FullNewsReq(1001)) }) { news = it.news }
        news!!.commentCount
    }

    /**
     * Shows the dialog, then idles so the fragment reaches its view and its binding exists before
     * the cast. The cast fails for a dialog whose binding is not a DelCommentBinding.
     */
    private fun open(dialog: BaseBindingDialogFragment<*>): DelCommentBinding {
        dialog.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.binding as DelCommentBinding
    }

    /** Answers the delete's confirm dialog (CommonTitleBtnDialog): OK, or cancel. */
    private fun confirm(fm: androidx.fragment.app.FragmentManager = host.supportFragmentManager, ok: Boolean = true) {
        // Idling first lets the confirm dialog that the delete tap posted get attached; single()
        // then fails if there is none, or more than one.
        shadowOf(Looper.getMainLooper()).idle()
        val buttons = fm.fragments.filterIsInstance<CommonTitleBtnDialog>().single().binding as DialogCommonTitleBtnBinding
        (if (ok) buttons.btnOk else buttons.btnCancle).performClick()
        // Runs the click's effects, such as the delete request and the dismissals, before the
        // caller waits or asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deleteRemovesTheCommentAndClosesTheMenu() {
        val commentId = addComment()
        val events = ArrayList<Any>()
        // Records every DelCommentEvent seen on the main dispatcher while host lives, so the test
        // can check that exactly one was sent.
        EventBusHolder.getBus().subscribeAnyState(host, DelCommentEvent::class.java.name, Dispatchers.Main, false) { events.add(it) }
        val dialog = DelCommentDialog(0, News().apply { newsId = 1001 }, commentId, content = "Nice park")
        open(dialog).llDel.performClick()
        confirm()
        // Both the toast and the dismissal are awaited, because either may come first.
        waitUntil { ShadowToast.getLatestToast() != null && !dialog.isAdded }

        assertEquals(host.getString(R.string.App_Common_Action_Success), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isAdded)
        // Zero means the one comment added above is gone on the backend, not just hidden locally.
        assertEquals(0, commentCount())
        assertEquals(listOf(commentId), events.map { (it as DelCommentEvent).commentId })
    }

    @Test
    fun theReadersReplyOnTheRepliesPageIsDeletedThroughItsMenuAndItsCommentStays() {
        val commentId = addComment()
        // A reply to the new comment, with refer_id "0", made straight through the service so that
        // the replies page has one row to show.
        val map = hashMapOf("news_id" to "1001", "comment_id" to commentId.toString(), "refer_id" to "0", "content" to "Agreed")
        runBlocking { UserServiceHolder.service.replyToComment(map) }
        val page = Robolectric.buildActivity(RepliesListActivity::class.java, RepliesListActivity.Launcher.createIntent(host, 0, 1001L, commentId, 1)).setup().get()
        waitUntil { page.replies.isNotEmpty() }
        val list = page.binding.rvList
        // The list is measured and laid out by hand at 1080x1920 so that it binds a row; without
        // it, findViewHolderForAdapterPosition(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // A long press on the reply's row opens its DelCommentDialog in the page's own fragment
        // manager.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = page.supportFragmentManager.fragments.filterIsInstance<DelCommentDialog>().single()
        (menu.binding as DelCommentBinding).llDel.performClick()
        confirm(page.supportFragmentManager)
        waitUntil { page.replies.isEmpty() && !menu.isAdded }

        assertTrue(page.replies.isEmpty())
        assertFalse(menu.isAdded)
        // One comment remains: deleting the reply leaves its parent comment counted.
        assertEquals(1, commentCount())
    }

    /** The reader's own comment (the backend marks it is_self): the replies page's more button offers its delete (ClickDispatcher 16). */
    @Test
    fun theReadersOwnCommentIsDeletedThroughTheRepliesPagesMoreButton() {
        val commentId = addComment()
        val page = Robolectric.buildActivity(RepliesListActivity::class.java, RepliesListActivity.Launcher.createIntent(host, 0, 1001L, commentId, 1)).setup().get()
        // The more button is only pressed once the page has loaded its parent comment.
        waitUntil { page.parentComment != null }
        page.binding.moreButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (page.supportFragmentManager.fragments.filterIsInstance<DelCommentDialog>().single().binding as DelCommentBinding).llDel.performClick()
        confirm(page.supportFragmentManager)
        waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals(host.getString(R.string.App_Common_Action_Success), ShadowToast.getTextOfLatestToast())
        assertEquals(0, commentCount())
    }

    @Test
    fun failedDeleteKeepsTheMenuOpenAndACancelledOneClosesIt() {
        // No comment 4242 is added in this test, so the delete fails: the Fail toast is shown and
        // the menu stays added.
        val dialog = DelCommentDialog(0, News().apply { newsId = 1001 }, 4242, content = "Nice park")
        open(dialog).llDel.performClick()
        confirm()
        waitUntil { ShadowToast.getLatestToast() != null }

        assertEquals(host.getString(R.string.App_Common_Action_Fail), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)
        // Cancelling the confirm closes the menu (DelCommentResultListener's 0)
        val other = DelCommentDialog(0, News().apply { newsId = 1001 }, 4343, content = "Nice park")
        open(other).llDel.performClick()
        // Cancel needs no network, so no wait follows; confirm's own idle is enough for the menu
        // to close.
        confirm(ok = false)
        assertFalse(other.isAdded)
    }

    @Test
    fun copyPutsTheTextOnTheClipboard() {
        // The menu's delete row reads App_Comment_delete1, and a copy tap places the text on the
        // clipboard and closes the menu.
        val dialog = DelUserContentDialog(1001, 2, "My post")
        val binding = open(dialog)
        assertEquals(host.getString(R.string.App_Comment_delete1), binding.tvDelete.text)
        binding.llCopy.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Read through the application context, the same system clipboard the dialog wrote to.
        val clipboard = NewsApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("My post", clipboard.primaryClip!!.getItemAt(0).text)
        assertFalse(dialog.isAdded)
    }
}
