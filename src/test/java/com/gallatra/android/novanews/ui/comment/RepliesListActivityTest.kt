/*
 * Tests the replies page of one comment on news 1001 against a local NewsBackend.
 * postCommentWithReplies posts the comment Nice park and two replies, keeping their ids in
 * commentId and replyIds; the tests use these ids to find rows and build events. openReplies
 * starts the page from an intent, as a notice would, and waits for its refresh to end. referred
 * lays the reply list out and returns one row's view of the text that reply answers. Tests that
 * block users clear NewsFilter's shared list in finally.
 */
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
import org.junit.Assert.assertNotEquals
import android.view.View
import android.widget.TextView
import app.popup.ShowBlackContentTipPop
import app.ui.listeners.ReplyCommentViewHolder
import app.util2.NewsFilter
import com.gallatra.android.novanews.ui.waitFor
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
    /**
     * Set from the backend's answer before each test.
     */
    private var commentId = 0L
    /**
     * Ids of the replies Agreed and Too far from me, in that order.
     */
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
                // These replies have refer_id 0, unlike the answer in
                // aBlockedUsersTextShowsWhenAskedFor, which refers to the first reply.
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
        // A plain Activity serves as the context createIntent is given.
        val notices = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The last argument, 1, is the fromPage that showsTheCommentOverItsReplies reads back.
        val intent = RepliesListActivity.Launcher.createIntent(notices, 0, 1001L, commentId, 1)
        val page = Robolectric.buildActivity(RepliesListActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Stops waiting when the swipe refresh ends or after ten seconds; a page still refreshing
        // then is returned as it is.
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
        assertEquals(listOf("Agreed", "Too far from me"), page.replies.map { it.content })
        // Two reply rows plus one closing hint row make three items.
        assertEquals("two reply rows, then the closing hint", 3, page.commentAdapter.itemCount)
        assertEquals("opened from a notice (DispatchFunction0 5)", 1, page.fromPage)
    }

    /** The comment's arrow shows it whole, then folds it to two lines again (ActionDispatcher2 25). */
    @Test
    fun theArrowExpandsAndFoldsTheComment() {
        val page = openReplies(commentId)
        page.binding.arrowImage.performClick()
        // Int.MAX_VALUE lifts the line limit, so the whole comment shows.
        assertEquals(Int.MAX_VALUE, page.binding.tvContent.maxLines)
        Thread.sleep(600) // the arrow takes one tap in half a second
        page.binding.arrowImage.performClick()
        assertEquals(2, page.binding.tvContent.maxLines)
    }

    /** A tap on a reply answers it on the comment page (CardNewsActionHandler 1). */
    @Test
    fun aTapOnAReplyAnswersIt() {
        val page = openReplies(commentId)
        // The tap goes to the parent of the referred text, that is, to the reply's row.
        referred(page, replyIds[1]).let { (it.parent as View).performClick() }
        val answer = shadowOf(page).nextStartedActivity
        assertEquals(NewsCommentActivity::class.java.name, answer.component!!.className)
        // The comment page gets the tapped reply's id as its refer id, so the answer goes to that
        // reply.
        assertEquals(replyIds[1], answer.getLongExtra(NewsCommentActivity.EXTRA_REFER_ID, 0L))
    }

    /** What a reply answers, by a blocked user, stays struck out until the reader asks to see it (CLICK_SHOW_BLACK_CONTENT). */
    @Test
    fun aBlockedUsersTextShowsWhenAskedFor() {
        // This answer refers to the Agreed reply, so its row shows Agreed as the text it answers.
        val map = hashMapOf("news_id" to "1001", "comment_id" to commentId.toString(), "refer_id" to replyIds[0].toString(), "content" to "Why?")
        val answer = runBlocking { UserServiceHolder.service.replyToComment(map).data!!.reply!! }
        val page = openReplies(commentId)
        // The answered reply's writer is blocked after the page has loaded, and
        // notifyDataSetChanged then redraws the rows with the block in force.
        NewsFilter.blockedUserIds.add(answer.referUserId)
        try {
            page.commentAdapter.notifyDataSetChanged()
            assertNotEquals("Agreed", referred(page, answer.id).text.toString())
            referred(page, answer.id).performClick()
            // Tapping the struck-out text raises the tip popup; its tv view reveals the text and
            // closes the popup.
            val tip = shadowOf(page.application).latestPopupWindow as ShowBlackContentTipPop
            tip.contentView.findViewById<View>(com.gallatra.android.novanews.R.id.tv)!!.performClick() // ViewClickHandler 11
            assertTrue(!tip.isShowing)
            assertEquals("Agreed", referred(page, answer.id).text.toString())
        } finally {
            NewsFilter.blockedUserIds.clear()
        }
    }

    /** The row of reply [id] laid out: the text it answers. */
    private fun referred(page: RepliesListActivity, id: Long): TextView {
        val list = page.binding.rvList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // indexOfFirst gives -1 for an unknown id, and then no holder is found and the cast fails.
        // The adapter position is taken to match the index in replies.
        val row = list.findViewHolderForAdapterPosition(page.replies.indexOfFirst { it.id == id }) as ReplyCommentViewHolder
        return row.binding.tvReferContent
    }

    /** A reply the reader hid stays out of the list (CallbackDispatcher 19). */
    @Test
    fun aReplyTheReaderHidLeavesTheList() {
        runBlocking {
            // The record for the first reply is stored before the page opens, so the page's first
            // load already leaves that reply out.
            NewsDb.getInstance(NewsApplication.appContext).getDownloadDao().insertComment(CommentRecord(1001L, commentId, replyIds[0], 0, 0))
        }
        assertEquals(listOf("Too far from me"), openReplies(commentId).replies.map { it.content })
    }

    @Test
    fun aCommentTheBackendLacksShowsNothing() {
        // No comment with this id was posted; the page is expected to show empty text and no
        // replies.
        val page = openReplies(commentId + 100)
        assertEquals("", page.binding.tvContent.text.toString())
        assertTrue(page.replies.isEmpty())
    }

    /** The comment's own buttons: its text answers it, its like counts, its menu's copy copies it (LambdaDispatcher 25, ActionDispatcher 16, ClickDispatcher 16). */
    @Test
    fun theCommentsOwnButtonsActOnIt() {
        val page = openReplies(commentId)
        page.binding.tvContent.performClick()
        // Tapping the comment's text starts the comment page with the comment's id as
        // EXTRA_COMMENT_ID.
        assertEquals(commentId, shadowOf(page).nextStartedActivity.getLongExtra(NewsCommentActivity.EXTRA_COMMENT_ID, 0L))
        page.binding.likeButton.performClick()
        // The like goes through the backend, so the wait covers its round trip before the count is
        // read.
        waitUntil { page.comment!!.isLike }
        assertEquals(1, page.comment!!.likeCount)
        assertTrue(page.binding.likeButton.isEnabled)
        // The menu is built from parentComment when tapped, so the change here decides which
        // entries it offers.
        page.parentComment = page.parentComment!!.copy(isSelf = 0) // as another reader's comment
        page.binding.moreButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = page.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.dialog.CommentMenuDialog>().single()
        (menu.binding as com.gallatra.android.novanews.databinding.DialogCommentMenuBinding).llCopy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The copied text is read back from the clipboard's primary clip.
        val clipboard = page.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("Nice park", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }

    /** The comment menu's report of its writer (CallbackDispatcher3 26, as CommentMenuHandler names it) reaches the backend. */
    @Test
    fun theCommentMenusReportUserSendsTheReport() {
        val page = openReplies(commentId)
        // userId 77 is the id the report must carry to the backend.
        page.parentComment = page.parentComment!!.copy(isSelf = 0, userId = 77) // as another reader's comment
        page.binding.moreButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = page.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.dialog.CommentMenuDialog>().single()
        (menu.binding as com.gallatra.android.novanews.databinding.DialogCommentMenuBinding).llReportUser.performClick()
        // Reports arrive off the main thread, so the shared waitFor polls the backend's list.
        waitFor { backend.reports.isNotEmpty() }
        assertEquals(listOf("77"), backend.reports.map { it["user_id"].asString })
    }

    /** A reply hidden elsewhere leaves the page (ActionHandler 24), and so do a blocked writer's (CallbackDispatcher 18); the list's end asks for the next page (SwitchFunction0 12). */
    @Test
    fun hiddenAndBlockedRepliesLeaveAndTheListsEndLoadsTheNextPage() {
        runBlocking {
            // Nineteen more replies make twenty-one, one more than the twenty the first page
            // holds.
            for (i in 1..19) UserServiceHolder.service.replyToComment(hashMapOf("news_id" to "1001", "comment_id" to commentId.toString(), "refer_id" to "0", "content" to "More $i"))
        }
        val page = openReplies(commentId)
        assertEquals(20, page.replies.size)
        // Called only to lay the list out, so it has rows to scroll.
        referred(page, page.replies[0].id)
        // A scroll far past the end reaches the last row and asks for the next page.
        page.binding.rvList.scrollBy(0, 100_000)
        waitUntil { page.replies.size == 21 }
        assertEquals(21, page.replies.size)
        // The event names the news, the comment and the first reply, and the page is expected to
        // drop that reply.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.HiddenCommentEvent(1001L, commentId, replyIds[0]))
        waitUntil { page.replies.size == 20 }
        assertTrue(page.replies.none { it.id == replyIds[0] })
        // All these replies were posted by the same reader, so blocking the first one's writer is
        // expected to empty the list.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockUserEvent(page.replies[0].userId))
        waitUntil { page.replies.isEmpty() }
        assertTrue(page.replies.isEmpty())
    }

    /**
     * Polls the condition, idling the main looper, for at most ten seconds; it returns without
     * failing.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** A reply's row: avatar and name open its author's page, the like counts, the answer and menu buttons act on it (ReplyCommentViewHolder, CommentView). */
    @Test
    fun aReplysRowButtonsActOnIt() {
        val page = openReplies(commentId)
        // referred lays the list out first, and row 0 is then the first reply, Agreed.
        val row = referred(page, replyIds[0]).let { page.binding.rvList.findViewHolderForAdapterPosition(0) as ReplyCommentViewHolder }
        for (user in listOf(row.binding.avatar, row.binding.name)) {
            user.performClick()
            assertEquals(com.gallatra.android.novanews.ui.user.UserHomePageActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        }
        val actions = row.binding.likeView.binding!!
        actions.actionLike.performClick()
        // The count changes at once, before the backend answers.
        assertEquals("1", actions.likeNum.text.toString())
        waitFor { page.replies.first { it.id == replyIds[0] }.like == 1 } // the like's round trip, before the page goes
        actions.actionComment.performClick()
        assertEquals(replyIds[0], shadowOf(page).nextStartedActivity.getLongExtra(NewsCommentActivity.EXTRA_REFER_ID, 0L))
        // The reply's menu button is expected to open a DelCommentDialog.
        actions.actionMenu.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.fragments.any { it is com.gallatra.android.novanews.ui.dialog.DelCommentDialog })
    }
}
