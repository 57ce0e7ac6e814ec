/*
 * Exercises the video detail page against a NewsBackend seeded with three videos. openVideo
 * launches VideoDetailActivity for one newsId, finds the VideoSingleDetailFragment in its
 * container and waits until the pager holds all three items. The player tests reach the shown
 * page's WebViewHolder through the pager's inner RecyclerView. They drive the holder by calling
 * its "Android" script interface directly, as the player's page would, and then read back the
 * javascript the holder last evaluated. waitUntil paces every step by idling the main looper,
 * because the items and holders arrive asynchronously.
 */
package com.gallatra.android.novanews.ui.video

import android.app.Activity
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VideoPagerAdapter
import feed.PageSelectRunnable
import java.time.Duration
import app.ui.binding.HomeVideoBinding
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        // The seed file is the backend's whole news set. It holds three video items that the tests
        // expect back as 3001, 3002, 3003.
        val seed = folder.newFile("seed.json")
        seed.writeText("""{"news": [{"news_id": 3001, "title": "Harbour at dawn", "publish_time": 2, "obj_type": 1,
            "news_type": "video", "video_id": "www.youtube.com/embed/harbour"},
            {"news_id": 3002, "title": "Market day", "publish_time": 1, "obj_type": 1, "news_type": "video", "video_id": "www.youtube.com/embed/market"},
            {"news_id": 3003, "title": "Night ferry", "publish_time": 0, "obj_type": 1, "news_type": "video", "video_id": "www.youtube.com/embed/ferry"}]}""")
        backend = NewsBackend(seed).start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Clearing cachedService drops any service built against an earlier test's backend
        // address.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun openVideo(newsId: Long): VideoSingleDetailFragment {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoDetailActivity.launch(list, "QuoteVideo", newsId)
        val page = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val fragment = page.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as VideoSingleDetailFragment
        // At least three items means every seeded video has loaded before any test reads pager
        // positions.
        waitUntil { fragment.pagerAdapter.videoItems.size >= 3 }
        return fragment
    }

    /**
     * Same polling as elsewhere: idle the main looper, sleep 10 ms, and stop after 10 seconds even
     * if the condition is still false.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aTappedVideoOpensFirstInTheVideoDetailFragment() {
        val fragment = openVideo(3001)
        assertTrue(fragment.isVisible)
        // The tapped video comes first, and the other seeded videos follow.
        assertEquals(listOf(3001L, 3002L, 3003L), fragment.pagerAdapter.videoItems.map { (it as NewsCardItem).news.newsId })
        val page = fragment.requireActivity() as VideoDetailActivity
        page.mToolbarBinding.actionBack.performClick() // the toolbar's back leaves the page
        assertTrue(page.isFinishing)
    }

    /** The page's web player of the shown video (its script interface, as the player's page calls it). */
    private fun shownPlayer(fragment: VideoSingleDetailFragment): VideoPagerAdapter.WebViewHolder {
        waitUntil { fragment.shownHolder() != null }
        return fragment.shownHolder()!!
    }

    /**
     * Looks up the holder at the fragment's currentPage in the pager's inner RecyclerView. The
     * nullable cast gives null while that page is not laid out yet, which is what shownPlayer
     * waits out.
     */
    private fun VideoSingleDetailFragment.shownHolder() =
        ((binding as HomeVideoBinding).viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(currentPage) as VideoPagerAdapter.WebViewHolder?

    /** A video whose player fails is reported and leaves the pager; the next one plays once its player is ready. */
    @Test
    fun aFailingVideoIsReportedAndTheNextOnePlays() {
        val fragment = openVideo(3001)
        val failing = shownPlayer(fragment)
        (shadowOf(failing.binding.webView).getJavascriptInterface("Android") as VideoPagerAdapter.WebViewHolder.VideoScriptInterface).onPlayerError("150")
        waitUntil { backend.playError(3001) != null && fragment.pagerAdapter.videoItems.size == 2 }
        assertEquals("150", backend.playError(3001))
        assertEquals(listOf(3002L, 3003L), fragment.pagerAdapter.videoItems.map { (it as NewsCardItem).news.newsId })

        val next = readyPlayer(fragment, 3002)
        // Once 3002's player says it is ready, its holder asks the page to play.
        assertEquals("javascript:play()", shadowOf(next.binding.webView).lastEvaluatedJavascript)

        // Swiped on, the page left pauses and the next one plays.
        (fragment.binding as HomeVideoBinding).viewPager.setCurrentItem(1, false)
        val last = readyPlayer(fragment, 3003)
        // The page that was swiped away is paused, so only one player plays at a time.
        assertEquals("javascript:pause()", shadowOf(next.binding.webView).lastEvaluatedJavascript)
        assertEquals("javascript:play()", shadowOf(last.binding.webView).lastEvaluatedJavascript)
    }

    /** The shown video's collect button adds it to the reader's favourites (ActionHandler 25's request). */
    @Test
    fun theCollectButtonAddsTheVideoToTheFavourites() {
        val player = shownPlayer(openVideo(3001))
        player.binding.commonAction.actionCollection.performClick()
        // isCollection is read right after the click, so the item's flag changes on the spot. The
        // backend's list is polled separately below.
        assertEquals(1, player.news!!.isCollection())
        // Reads the backend's collection list of type 1 afresh on every call. orEmpty turns a
        // missing data or list into an empty list, so the poll simply tries again.
        val favourites = { kotlinx.coroutines.runBlocking { UserServiceHolder.service.getCollectionList(hashMapOf("type" to 1, "token" to "")).first() }.data?.list.orEmpty().map { it.newsId } }
        waitUntil { favourites() == listOf(3001L) }
        assertEquals(listOf(3001L), favourites())
    }

    /** The shown page's player, once it is [newsId]'s and its page script says it is ready. */
    private fun readyPlayer(fragment: VideoSingleDetailFragment, newsId: Long): VideoPagerAdapter.WebViewHolder {
        // Matches the newsId first, because just after a removal or a swipe the holder at
        // currentPage may still belong to the previous video.
        waitUntil { fragment.shownHolder()?.news?.newsId == newsId }
        val player = shownPlayer(fragment)
        assertEquals(newsId, player.news!!.newsId)
        (shadowOf(player.binding.webView).getJavascriptInterface("Android") as VideoPagerAdapter.WebViewHolder.VideoScriptInterface).onPlayerReady()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PageSelectRunnable.RETRY_MS)) // the page's play, asked again while it loaded
        return player
    }
}
