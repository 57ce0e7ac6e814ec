/*
 * Drives the comment list, comment page, replies page and writer's page against a local
 * NewsBackend on news 1001, posting comments through the real input bar and send button.
 * openCommentList opens an empty list before each test, and the backend is stopped after it.
 * writeComment and send carry a comment through the guidelines dialog whenever it appears. rows
 * lays the RecyclerView out so its rows exist. The waits idle the main looper in short steps for
 * up to ten seconds without failing, so the assertion after each wait is what reports a timeout.
 */
package com.gallatra.android.novanews.ui.comment

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import androidx.core.view.children
import com.gallatra.android.novanews.R
import org.robolectric.RuntimeEnvironment
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.core.eventbus.HiddenCommentEvent
import eventbus.EventBus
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
import com.gallatra.android.novanews.databinding.DialogCommunityGuidelinesBinding
import com.gallatra.android.novanews.ui.dialog.CommunityGuidelinesDialog
import com.tencent.mmkv.MMKV

@RunWith(RobolectricTestRunner::class)
class CommentPostingTest {
    /**
     * Started fresh before each test and stopped after it; the app's requests go to its base URL.
     */
    private lateinit var backend: NewsBackend
    /**
     * Set in openCommentList; the test methods reuse this page and its list, though some open a
     * second list of their own.
     */
    private lateinit var host: CommentListActivity
    private lateinit var list: CommentListFragment

    @Before
    fun openCommentList() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Cleared after the base URL changes, so a service held from an earlier test is not
        // reused.
        UserServiceHolder.cachedService = null
        // The comment page hands the list its news (DeferredAction 7).
        val intent = CommentListActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), 0, 1001L, false, false, false)
        host = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get()
        list = host.commentListFragment
        // The new backend holds no comments on news 1001, so the visible empty view marks the end
        // of the first load.
        waitUntil { list.emptyView?.visibility == View.VISIBLE }
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Returns once the condition holds or after ten seconds, whichever comes first. Idling the
     * looper on each pass runs posted callbacks, and the sleep leaves time for work off the main
     * thread.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Opens the comment page from the list's input bar, writes the text and sends it. */
    private fun writeComment(text: String): NewsCommentActivity {
        // The tap only records an intent to start the comment page; the page is then built from
        // that intent by hand.
        list.binding!!.inputComment.performClick()
        val page = Robolectric.buildActivity(NewsCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        page.binding.etComment.setText(text)
        send(page)
        // Success finishes the page and failure shows a toast; the caller checks which happened.
        waitUntil { page.isFinishing || ShadowToast.getLatestToast() != null }
        return page
    }

    /** Sends what the page holds; a reader who has not agreed to the community guidelines agrees in their dialog first (ViewClickAction 3). */
    private fun send(page: NewsCommentActivity) {
        page.binding.tvSend.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No dialog means the guidelines were agreed to already and the tap sent the comment.
        val guidelines = page.supportFragmentManager.fragments.filterIsInstance<CommunityGuidelinesDialog>().firstOrNull() ?: return
        Thread.sleep(600) // the send button takes one tap in half a second
        (guidelines.binding as DialogCommunityGuidelinesBinding).tvAgree.performClick()
    }

    /** A first comment waits for the community guidelines to be agreed to; agreed once, they are not asked again. */
    @Test
    fun aFirstCommentWaitsForTheGuidelinesToBeAgreedTo() {
        // Removing the agreement flag makes this the reader's first comment.
        MMKV.defaultMMKV().removeValueForKey("is_agree_community_guidelines")
        list.binding!!.inputComment.performClick()
        val page = Robolectric.buildActivity(NewsCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        page.binding.etComment.setText("Nice park")
        page.binding.tvSend.performClick()
        // After this first tap the page is still open, because the tap only raised the guidelines
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.isFinishing)
        // send taps again and agrees in the dialog, which lets the comment go.
        send(page)
        waitUntil { page.isFinishing }
        // The agreement is saved in MMKV, so it outlasts this page.
        assertTrue(MMKV.defaultMMKV().decodeBool("is_agree_community_guidelines", false))
        writeComment("Too loud")
        // Two comments in the list show that both posts reached it.
        waitUntil { list.comments.size == 2 }
        assertEquals(2, list.comments.size)
    }

    /** The texts of the list's comment rows (CommentAdapter2's), laid out on a phone's screen. */
    private fun rows(): List<View> {
        // This local list hides the field of the same name. An exact 1080 by 1920 measure and
        // layout make the RecyclerView create its rows; without them, children would be empty.
        val list = list.binding!!.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.children.toList()
    }

    /**
     * mapNotNull drops rows without a tv_content text, such as the closing hint row.
     */
    private fun shownComments() = rows().mapNotNull { it.findViewById<TextView>(R.id.tv_content)?.text?.toString() }

    @Test
    fun postedCommentIsAddedToTheList() {
        // writeComment returns after its wait, so the page is expected to be finishing by now.
        val page = writeComment("Nice park")
        assertTrue(page.isFinishing)
        waitUntil { shownComments().isNotEmpty() }
        assertEquals(listOf("Nice park"), shownComments())
        assertEquals(View.GONE, list.emptyView!!.visibility)

        // The backend kept it: the list loaded again shows it once, then that no more follow.
        list.refresh()
        waitUntil { list.binding!!.refreshLayout.isRefreshing.not() && shownComments().isNotEmpty() }
        assertEquals(listOf("Nice park"), shownComments())
        // The last laid-out row is the hint that no more comments follow.
        assertEquals("No more comments", rows().last().findViewById<TextView>(R.id.more_hint)!!.text.toString())
    }

    /** A tap on the posted comment opens its replies (ClickRouter 0); a reply written to it shows under it. */
    @Test
    fun aReplyToThePostedCommentShowsUnderIt() {
        writeComment("Nice park")
        waitUntil { shownComments().isNotEmpty() }
        // Tapping the first row records the intent for the replies page, which is built from it
        // next.
        rows().first().performClick()
        val replies = Robolectric.buildActivity(RepliesListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // parentComment is set once the replies page has loaded the comment it belongs to.
        waitUntil { replies.parentComment != null }
        val comment = replies.parentComment!!
        // Starts the comment page as a reply to the loaded comment; its intent is taken from the
        // replies page.
        replies.showInput(replies.newsId, comment.id, 0, comment.content, comment.userName, comment.userId)
        val page = Robolectric.buildActivity(NewsCommentActivity::class.java, shadowOf(replies).nextStartedActivity).setup().get()
        page.binding.etComment.setText("Agreed")
        send(page)
        waitUntil { replies.replies.isNotEmpty() }
        assertEquals("Nice park", replies.binding.tvContent.text.toString())
        assertEquals(listOf("Agreed"), replies.replies.map { it.content })
    }

    /** A comment's avatar and name open its writer's page (ViewClickAction 0). */
    @Test
    fun aCommentsAvatarAndNameOpenItsWritersPage() {
        writeComment("Nice park")
        waitUntil { shownComments().isNotEmpty() }
        // single() fails unless the list holds exactly one comment.
        val writer = list.comments.single().userId
        // The avatar and the name are tapped in turn; each read of nextStartedActivity takes the
        // intent of that tap.
        for (id in listOf(R.id.avatar, R.id.name)) {
            rows().first().findViewById<View>(id)!!.performClick()
            val page = shadowOf(host).nextStartedActivity
            assertEquals(com.gallatra.android.novanews.ui.user.UserHomePageActivity::class.java.name, page.component!!.className)
            // The writer's id travels as the EX_KEY_USER_ID extra, and 0 is what a missing extra
            // reads as.
            assertEquals(writer, page.getLongExtra("EX_KEY_USER_ID", 0))
        }
    }

    /** A writer the reader blocks on their page (its menu's block) leaves the comment page with their comments. */
    @Test
    fun aWriterBlockedOnTheirPageLeavesTheList() {
        // Posted straight through the service with user_id 77, so this comment's writer is not the
        // reader.
        kotlinx.coroutines.runBlocking { UserServiceHolder.service.addComment(hashMapOf("news_id" to "1001", "obj_type" to "0", "content" to "Too loud", "user_id" to "77")) }
        list.refresh()
        waitUntil { list.comments.size == 1 }
        writeComment("Nice park")
        waitUntil { shownComments().size == 2 }
        // Finds the other writer's row by its text and opens their page from its avatar.
        rows().first { it.findViewById<TextView>(R.id.tv_content)?.text?.toString() == "Too loud" }.findViewById<View>(R.id.avatar)!!.performClick()
        val writer = Robolectric.buildActivity(com.gallatra.android.novanews.ui.user.UserHomePageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        try {
            // The menu is read back as the application's latest popup, and its block entry is
            // found by its tag.
            writer.binding.moreButton.performClick()
            (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as app.popup.CommonToolbarPop).contentView
                .findViewWithTag<View>(app.popup.MenuAction.MENU_BLOCK_USER).performClick()
            // After the block, the list is expected to drop the blocked writer's comment and keep
            // the reader's own.
            waitUntil { list.comments.size == 1 }
            assertEquals(listOf("Nice park"), shownComments())
        } finally {
            // blockedUserIds is shared static state; clearing it in finally keeps the block out of
            // later tests, even when an assertion fails.
            app.util2.NewsFilter.blockedUserIds.clear()
        }
    }

    /** A comment liked elsewhere follows with its count (CallbackDispatcher 19); one hidden elsewhere leaves the list (ActionDispatcher 15). */
    @Test
    fun likesElsewhereFollowAndHiddenCommentsLeave() {
        writeComment("Nice park")
        writeComment("Too loud")
        waitUntil { list.comments.size == 2 }
        // Destructured in list order; the test expects the later comment, Too loud, first.
        val (loud, park) = list.comments
        // Posts a like on the bus for park's id on news 1001, as if it came from another screen.
        EventBus.postEvent(CommentLikeChangeEvent(1001L, park.id, 0L, true))
        // The list is expected to change the comment object it holds, so park's fields are read
        // directly.
        waitUntil { park.like == 1 }
        assertEquals(1, park.likeCount)
        // Hides loud's comment through the bus; only Nice park should remain.
        EventBus.postEvent(HiddenCommentEvent(1001L, loud.id, 0L))
        waitUntil { list.comments.size == 1 }
        assertEquals(listOf("Nice park"), shownComments())
    }

    /** A list longer than a page loads its next page once scrolled to its end (AdapterFactory 8). */
    @Test
    fun aLongListLoadsItsNextPageAtItsEnd() {
        // Twenty-five comments are made directly, so the list needs a second page; its first load
        // brings twenty.
        kotlinx.coroutines.runBlocking { repeat(25) { UserServiceHolder.service.addComment(hashMapOf("news_id" to "1001", "obj_type" to "0", "content" to "Comment $it")) } }
        val intent = CommentListActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), 0, 1001L, false, false, false)
        // A second list is opened, because the list from openCommentList loaded before these
        // comments existed.
        val page = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get().commentListFragment
        waitUntil { page.comments.size == 20 }
        val rows = page.binding!!.recyclerView
        // Without a size, the RecyclerView has no rows for scrollBy to move through.
        com.gallatra.android.novanews.ui.layOut(rows)
        // A scroll far past the end reaches the last row, where the next page is asked for.
        rows.scrollBy(0, 100_000)
        waitUntil { page.comments.size == 25 }
        assertEquals(25, page.comments.size)
    }

    /** Opened to write a comment, the list brings up the comment page at once. */
    @Test
    fun openedToWriteItStartsTheCommentPage() {
        // The true first boolean makes the list start the comment page as soon as it is created.
        val intent = CommentListActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), 0, 1001L, true, false, false)
        val page = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get()
        // The started intent must name NewsCommentActivity.
        assertEquals(NewsCommentActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** The video's comment sheet lists the comments of its news (ResultProvider 11). */
    @Test
    fun videoCommentSheetListsItsNewsComments() {
        writeComment("Nice park")
        // openComment is given a plain AppCompatActivity, and the sheet is added to that
        // activity's fragment manager.
        val video = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        app.action.openComment(video, com.gallatra.android.novanews.model.News().apply { setNewsId(1001L) })
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is expected to be the activity's first fragment, with the comment list as the
        // first fragment inside it.
        val sheet = video.supportFragmentManager.fragments.first()
        val sheetList = sheet.childFragmentManager.fragments.first() as CommentListFragment
        waitUntil { sheetList.comments.isNotEmpty() }
        assertEquals(listOf("Nice park"), sheetList.comments.map { it.content })
    }

    /** The share-as-post switch flips, and the next comment page starts where it was left (ActionDispatcher2 24). */
    @Test
    fun sharePostIsSwitchedAndKept() {
        list.binding!!.inputComment.performClick()
        val page = Robolectric.buildActivity(NewsCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // One tap turns the switch on, both in the page's mode and in the checked state.
        page.binding.sharePost.performClick()
        assertTrue(page.sharePostMode && page.binding.sharePost.isChecked)
        // The next page is opened from the list, so the switch state must be kept outside the
        // first page.
        list.binding!!.inputComment.performClick()
        val next = Robolectric.buildActivity(NewsCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(next.sharePostMode && next.binding.sharePost.isChecked)
    }

    /** The editor opens to the page's height and folds back (ClickRouter 5, ActionRouter 6). */
    @Test
    fun editorOpensAndFolds() {
        list.binding!!.inputComment.performClick()
        val page = Robolectric.buildActivity(NewsCommentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // A tap on the collapsed view opens the editor, and a tap on the expanded view folds it.
        page.binding.collapsedView.performClick()
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.binding.container.layoutParams.height)
        assertEquals(View.VISIBLE, page.binding.expandedView.visibility)
        page.binding.expandedView.performClick()
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, page.binding.container.layoutParams.height)
        assertEquals(View.VISIBLE, page.binding.collapsedView.visibility)
    }

    @Test
    fun commentFailsWithoutNetworkAndTheListStaysAsItWas() {
        // With the backend stopped before sending, the comment request fails.
        backend.stop()
        val page = writeComment("Nice park")
        // On failure the page stays open, shows a failure toast, keeps the typed text and leaves
        // the list empty.
        assertFalse(page.isFinishing)
        assertEquals("Comment failed", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), shownComments())
        assertEquals("Nice park", page.binding.etComment.text.toString())
    }
}
