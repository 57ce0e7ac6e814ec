/*
 * Drives a reader's page under Robolectric against a local NewsBackend. Each test first posts one
 * item and adds one comment through UserServiceHolder. It then opens UserHomePageActivity from the
 * intent a plain activity started. shownPage switches the view pager and polls until that tab's
 * fragment has rows, so every assertion reads data the backend has already returned. Each test
 * gets a fresh backend and an empty service cache, so nothing posted in one test is seen by
 * another.
 */
package com.gallatra.android.novanews.ui.user

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.ui.backendOutOfReach
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.collectAll

/** A reader's page as a post's author name opens it, over the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class UserHomePageTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        // Each test gets its own backend. The base URL property points the client at it, and
        // clearing cachedService drops any service built for an earlier test's address.
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Polls done while idling the main looper between 10 ms sleeps, so results handed back to the
     * main thread can land. It gives up silently after 10 seconds and leaves the caller's
     * assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theUsersPageListsTheirReactionsAndPosts() {
        val page = openThePageOfAReaderWithAPostAndAComment()
        assertEquals("Guest 1", page.binding.tvName.text.toString())

        // Tab 0 holds the reader's reactions, here the comment, and tab 1 holds their posts. Each
        // row pairs its shown text with an item, and only the text is compared.
        assertEquals(listOf("Good news"), shownPage(page, 0).rows.map { it.first })
        assertEquals(listOf("Road closed on Main St"), shownPage(page, 1).rows.map { it.first })
    }

    /** The menu button opens the user menu, a reaction opens the news it is on, and a deleted post leaves the posts. */
    @Test
    fun theMenuARowAndADeletionRunTheirHandlers() {
        val page = openThePageOfAReaderWithAPostAndAComment()
        page.binding.moreButton.performClick()
        val menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow as app.popup.CommonToolbarPop
        assertEquals(true, menu.isShowing)
        menu.contentView.findViewWithTag<android.view.View>(app.popup.MenuAction.MENU_REPORT_USER).performClick() // the name is reported (DeferredAction 4)
        // Waits until the report's CommonSingleBtnDialog is added before the next click.
        waitFor { page.supportFragmentManager.fragments.any { it is com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog } }
        (shownPage(page, 0).view as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        val posts = shownPage(page, 1)
        // Posts a DelUserContentEvent for the first post's newsId on the shared bus. The posts
        // fragment is still attached, so it drops the matching row.
        eventbus.EventBusHolder.getBus().postEvent(false, com.gallatra.android.novanews.core.eventbus.DelUserContentEvent::class.java.name,
            com.gallatra.android.novanews.core.eventbus.DelUserContentEvent(posts.rows[0].second!!.newsId, 2))
        waitFor { posts.rows.isEmpty() }
        assertEquals(emptyList<Any>(), posts.rows)
    }

    @Test
    fun aPostThatCannotBeLoadedSaysSo() {
        val posts = shownPage(openThePageOfAReaderWithAPostAndAComment(), 1)
        // clearAllTables runs on its own thread, joined before going on, because Room refuses it
        // on the main thread. With the local copy gone and the backend out of reach, opening the
        // post cannot load it from anywhere.
        Thread { com.gallatra.android.novanews.db.NewsDb.getInstance().clearAllTables() }.apply { start(); join() }
        backendOutOfReach()
        (posts.view as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null } // actions.PushNotifyTask 14
        assertEquals(posts.getString(com.gallatra.android.novanews.R.string.App_Content_loadingfailed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** The user page of the reader, who has posted once and commented once. */
    private fun openThePageOfAReaderWithAPostAndAComment(): UserHomePageActivity {
        // runBlocking makes sure the post and the comment exist on the backend before the page is
        // opened.
        runBlocking {
            collectAll(UserServiceHolder) { it.postUgcContent(hashMapOf("content" to "Road closed on Main St", "city_id" to "1840034016")) }
            collectAll(UserServiceHolder) { it.addComment(hashMapOf("news_id" to "1001", "content" to "Good news")) }
        }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only sends an intent from from. The page is then built from that captured intent,
        // so its extras are the ones other screens send.
        UserHomePageActivity.start(from, "Guest 1", 1L, "Post")
        return Robolectric.buildActivity(UserHomePageActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /** The page's tab [position] once it shows rows (0 reactions, 1 posts). */
    private fun shownPage(page: UserHomePageActivity, position: Int): UserReactionAndPostFragment {
        // Setting currentItem makes the pager create that tab's fragment. The filter matches the
        // fragment's EX_KEY_SHOW_TYPE to position and also requires rows, so a tab that is still
        // loading is not returned.
        page.binding.viewPager.currentItem = position
        var fragment: UserReactionAndPostFragment? = null
        waitFor {
            fragment = page.supportFragmentManager.fragments.filterIsInstance<UserReactionAndPostFragment>()
                .firstOrNull { it.arguments?.getInt("EX_KEY_SHOW_TYPE") == position && it.rows.isNotEmpty() }
            fragment != null
        }
        // If nothing matched within waitFor's 10 seconds, fragment is still null and the !! fails
        // the test here.
        return fragment!!
    }
}
