/*
 * Robolectric tests of HotNewsActivity against a local NewsBackend whose data yields 25 hot news.
 * Before each test the backend starts, ApiClient's base URL property is pointed at it and
 * UserServiceHolder.cachedService is cleared; after each test the backend stops. open starts the
 * page from a host with a news id and waits for the first load. The tests check the ranking, a tap
 * on a row, reloads from a pull, a power event and the network's return, the removal of blocked
 * sources, and the news the page was opened from leading the list.
 */
package com.gallatra.android.novanews.ui.news.hot

import android.app.Activity
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import android.widget.TextView
import app.resources.ResourceIds
import com.gallatra.android.novanews.model.TopNewsModel
import com.gallatra.android.novanews.ui.backendOutOfReach
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HotNewsActivityTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Cleared alongside setting the base URL property; the network test repeats the same pair
        // when it restores the backend.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Polls done for up to 10 s, idling the main looper and sleeping 10 ms on each pass; on
     * timeout it just returns, so the assertion after it reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    private fun open(newsId: Long): HotNewsActivity {
        val feed = Robolectric.buildActivity(Activity::class.java).setup().get()
        HotNewsActivity.start(feed, "ForYou", newsId)
        val page = Robolectric.buildActivity(HotNewsActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // The page is refreshing as it opens; once the flag drops, or 10 s pass, the first load is
        // taken as ended, whether it filled the list or failed.
        while (page.binding.swipeRefresh.isRefreshing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return page
    }

    @Test
    fun listsTheBackendsHotNewsRankedAndATapOpensTheNews() {
        val page = open(-1L)
        val rows = page.newsAdapter.currentList.map { it as TopNewsModel.TopNews }
        assertEquals(25, rows.size)
        // Each row's topNum equals its position, 0 to 24.
        assertEquals((0..24).toList(), rows.map { it.topNum })
        // The most liked news of the seed leads.
        assertEquals(1003L, rows.first().news.newsId)

        page.binding.rvList.measure(0, 0)
        // RecyclerView creates its row views only in a layout pass, so the list is measured and
        // laid out by hand before child 0 is read.
        page.binding.rvList.layout(0, 0, 1000, 4000)
        val first = page.binding.rvList.getChildAt(0)
        assertEquals(rows.first().news.title, first.findViewById<TextView>(ResourceIds.news_title)!!.text.toString())
        first.performClick()
        assertEquals(NewsDetailActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // A pull loads the list anew (ActionEventHandler's hot-list kind)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(page.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The listener, fetched through SwipeRefreshLayout's private mListener, was called
        // directly as a pull would call it, and the page's handler turned the spinner on.
        assertTrue(page.binding.swipeRefresh.isRefreshing)
        waitFor { !page.binding.swipeRefresh.isRefreshing && page.newsAdapter.currentList.size == 25 }
        assertEquals(25, page.newsAdapter.currentList.size)
        // So does a new VIP state (ActionCallback 23)
        page.newsAdapter.submitList(null)
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent())
        waitFor { page.newsAdapter.currentList.size == 25 }
        assertEquals(25, page.newsAdapter.currentList.size)
    }

    /** A block drops the rows of the blocked sources (dispatch5.CallbackDispatcher 0). */
    @Test
    fun aBlockDropsTheBlockedSourcesRows() {
        val page = open(-1L)
        val source = (page.newsAdapter.currentList.first() as TopNewsModel.TopNews).news.mediaId
        // NewsFilter.blockedMediaIds is shared global state: the first row's source is added here,
        // and the finally block clears the set for later tests.
        app.util2.NewsFilter.blockedMediaIds.add(source)
        try {
            // Posting the event makes the page filter its rows against the set just changed.
            eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockUserEvent(1))
            val left = { page.newsAdapter.currentList.map { (it as TopNewsModel.TopNews).news.mediaId } }
            val end = System.currentTimeMillis() + 5_000
            while (source in left() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // Rows must remain, so only the blocked source's rows went and not the whole list.
            assertTrue(left().isNotEmpty() && source !in left())
            // a source blocked from its report menu (UiActionHandler 23)
            val second = left().first()
            app.util2.NewsFilter.blockedMediaIds.add(second)
            eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockMediaEvent(second))
            waitFor { second !in left() }
            assertTrue(left().isNotEmpty() && second !in left())
        } finally {
            app.util2.NewsFilter.blockedMediaIds.clear()
        }
    }

    /** A load that failed waits for the network: its return loads the list (app.ui.callbacks.ActionDispatcher2 26). */
    @Test
    fun theNetworksReturnLoadsAListThatFailed() {
        backendOutOfReach()
        // With the backend out of reach, the first load fails and leaves the list empty, as
        // asserted next.
        val page = open(-1L)
        assertTrue(page.newsAdapter.currentList.isEmpty())
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // The base URL and the service cache are restored first so the load this event starts
        // reaches the backend.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent(true))
        waitFor { page.newsAdapter.currentList.size == 25 }
        assertEquals(25, page.newsAdapter.currentList.size)
    }

    @Test
    fun theNewsItWasOpenedFromComesFirst() {
        val rows = open(1006L).newsAdapter.currentList.map { it as TopNewsModel.TopNews }
        assertEquals(1006L, rows.first().news.newsId)
        // 1006 leads and appears nowhere else, so the page does not list it twice.
        assertTrue(rows.drop(1).none { it.news.newsId == 1006L })
    }
}
