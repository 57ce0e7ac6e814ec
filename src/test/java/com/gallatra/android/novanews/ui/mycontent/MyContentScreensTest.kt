/*
 * Robolectric tests for the reader's content page, run against a local NewsBackend that the setup
 * fills with two comments and a like through the app's own service. Each test builds
 * MyContentActivity and switches the pager to a tab. It then polls until that tab's fragment shows
 * a row, taps it and checks the intent the page started. firstRow and opened share one loop: idle
 * the main looper, lay out, then sleep, since the data come back from the backend off the main
 * thread.
 */
package com.gallatra.android.novanews.ui.mycontent

import com.gallatra.android.novanews.ui.layOut
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import api.ApiClient
import api.UserServiceHolder
import app.adapter.CommentActions
import backend.NewsBackend
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reader's own content page (nothing in the app opens it yet): its comments' and likes' rows open what they are about. */
@RunWith(RobolectricTestRunner::class)
class MyContentScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend, started in the
     * setup and stopped after.
     */
    private val backend = NewsBackend()

    @Before
    fun commentAndLike() {
        backend.start()
        // The base URL is set before the first service call below, so the seeded comments and like
        // land on this backend.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        runBlocking {
            // News 1001 gets a comment with obj_type "0" and 1003 one with obj_type "1". The tests
            // expect the first in the news tab, the second in the videos' tab, and 1002 as the
            // only like.
            UserServiceHolder.service.addComment(hashMapOf("news_id" to "1001", "obj_type" to "0", "content" to "Nice park"))
            UserServiceHolder.service.addComment(hashMapOf("news_id" to "1003", "obj_type" to "1", "content" to "Great shot"))
            UserServiceHolder.service.likeNews(hashMapOf("news_id" to 1002L, "obj_type" to 0, "op_type" to 1, "cancel" to 0))
        }
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Walks the fragment tree depth first, each fragment before its children, so fragments nested
     * inside a tab's pager are found too; an empty manager gives an empty list.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The first row of the tab's list of type [T], once the page shows it. */
    private inline fun <reified T : Fragment> firstRow(page: MyContentActivity, list: (T) -> androidx.recyclerview.widget.RecyclerView?): CommentActions.ContentActionHolder {
        // Polls for up to ten seconds. Each pass idles the main looper, lays out the page and the
        // tab's list, then asks for the holder at position 0, which stays null until the row is
        // bound.
        val end = System.currentTimeMillis() + 10_000
        var row: CommentActions.ContentActionHolder? = null
        while (row == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            layOut(page.window.decorView)
            // Only the first fragment of type T counts; a missing fragment or a null list leaves
            // row null for another pass.
            row = fragments(page.supportFragmentManager).filterIsInstance<T>().firstOrNull()?.let(list)
                ?.also { layOut(it) }?.findViewHolderForAdapterPosition(0) as CommentActions.ContentActionHolder?
            Thread.sleep(20)
        }
        // If no row appeared in time this throws, which fails the test.
        return row!!
    }

    private fun opened(page: MyContentActivity): android.content.Intent {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so two calls in a row see two
            // different started pages.
            shadowOf(page).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing opened")
    }

    /** A comment's text opens its replies (ActionClickHandler 9); the news under it opens that news (ClickActionFunction 9, ActionCallback 13). */
    @Test
    fun aCommentOpensItsRepliesAndItsNews() {
        val page = Robolectric.buildActivity(MyContentActivity::class.java).setup().get()
        val row = firstRow<MyContentCommentNorFragment>(page) { it.binding?.list } // ActionDispatcher 8
        assertEquals("Nice park", row.tvContent.text.toString())
        row.tvContent.performClick()
        assertEquals(RepliesListActivity::class.java.name, opened(page).component!!.className)
        row.tvQuote.performClick()
        // The replies' intent was already taken above, so this call returns the one the quote's
        // tap started.
        assertEquals(1001L, opened(page).getLongExtra(NewsDetailActivity.EXTRA_NEWS_ID, 0L))

        // The videos' tab: a comment opens its video (LambdaDispatcher 18, CallbackDispatcher3 13, CallbackDispatcher 14).
        fragments(page.supportFragmentManager).filterIsInstance<MyContentCommentFragment>().single().binding!!.pager.currentItem = 1
        // The inner pager's item 1 shows the videos' tab, and the row is looked for again in that
        // tab's fragment.
        firstRow<MyContentCommentVideoFragment>(page) { it.binding?.list }.tvContent.performClick()
        assertEquals(1003L, opened(page).getLongExtra(com.gallatra.android.novanews.ui.video.VideoDetailActivity.EXTRA_NEWS_ID, 0L))
    }

    /** A liked news' row opens it (ContentClickHandler 1, through the loading dialog); pulling the list loads it again (CallbackAdapter 10). */
    @Test
    fun aLikedNewsOpensTheListReloadsAndAFailedLoadIsTold() {
        val page = Robolectric.buildActivity(MyContentActivity::class.java).setup().get()
        // Item 1 of the page's pager is the likes tab.
        page.binding.pager.currentItem = 1
        val row = firstRow<MyContentLikeNorFragment>(page) { it.binding?.list } // CallbackDispatcher 15
        row.tvQuote.performClick()
        assertEquals(1002L, opened(page).getLongExtra(NewsDetailActivity.EXTRA_NEWS_ID, 0L))
        val likes = fragments(page.supportFragmentManager).filterIsInstance<MyContentLikeNorFragment>().single()
        // Set by hand so the wait below can see the refresh end; the listener is read by
        // reflection from the widget's private field and called as a pull would.
        likes.binding!!.swipeRefresh.isRefreshing = true
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(likes.binding!!.swipeRefresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val end = System.currentTimeMillis() + 10_000
        // Waits until the fragment clears the refreshing flag, or ten seconds pass.
        while (likes.binding!!.swipeRefresh.isRefreshing && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        // A liked row may wrap its news in a quote, so the quoted news id is taken first and the
        // row's own id otherwise.
        assertEquals(listOf(1002L), likes.listLazy.value.items.map { it.quote?.newsId ?: it.newsId })
        likes.viewModel.loadLikedContent(0, 987654L) // a news the backend doesn't know: the load fails (ActionDispatcher2 10)
        val failed = page.getString(com.gallatra.android.novanews.R.string.App_Content_loadingfailed)
        // Reuses the deadline above widened by five seconds, and compares against the failure text
        // from the app's resources.
        while (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != failed && System.currentTimeMillis() < end + 5_000) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(failed, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** A post of the reader's opens in full, fetched with the loading dialog up (ActionDispatcher 10, UiActionFunction 9). */
    @Test
    fun aPostOpensInFull() {
        // The post is made before the page opens, so the posts tab has a row to show.
        val postId = runBlocking { UserServiceHolder.service.postUgcContent(hashMapOf("content" to "The bridge at dawn")).data!!.news!!.newsId }
        val page = Robolectric.buildActivity(MyContentActivity::class.java).setup().get()
        // Item 2 of the page's pager is the posts tab.
        page.binding.pager.currentItem = 2
        var posts: MyContentPostFragment? = null
        val end = System.currentTimeMillis() + 10_000
        // Waits on the adapter's count rather than a bound holder, then taps the list's first
        // child view.
        while ((posts?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            layOut(page.window.decorView)
            posts = fragments(page.supportFragmentManager).filterIsInstance<MyContentPostFragment>().firstOrNull()
            Thread.sleep(20)
        }
        posts!!.binding!!.list.let { layOut(it); it.getChildAt(0).performClick() }
        val intent = opened(page)
        // Any extra equal to the post's id passes; the key it travels under is not checked.
        assertEquals(true, intent.extras!!.keySet().any { intent.extras!!.get(it) == postId })
    }
}
