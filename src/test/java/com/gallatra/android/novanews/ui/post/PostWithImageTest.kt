/*
 * Tests the Post tab of MainActivity against a local NewsBackend. A post with a cached PNG is
 * published, and the test checks that its image was uploaded and that it shows in the feed and on
 * the user's page. It also checks that a seeded post with a comment opens with its details, and
 * that the tab's header, its no-ads icon and two events each do their job. @Before points the
 * service at this test's backend, so every call, from the pages or made directly, reaches it.
 */
package com.gallatra.android.novanews.ui.post

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.waitFor
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** From the post tab's post button, a post with a picture (the camera's content Uri) uploads its images, publishes, and shows in the post tab's feed and on the user's page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostWithImageTest {
    /**
     * A new instance per test, so each test has its own backend.
     */
    private val backend = NewsBackend()

    @Before
    fun startBackend() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aPostWithAPictureFromThePostTabShowsInItsFeedAndOnTheUsersPage() {
        // visible() attaches the window, so the views can be laid out and clicked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.switchTab(2)
        shadowOf(Looper.getMainLooper()).idle()
        // Tab 2 holds PostFeedFragment, found by its "tab_2" tag.
        val feed = main.supportFragmentManager.findFragmentByTag("tab_2") as PostFeedFragment
        assertTrue(feed.isVisible)
        assertEquals(PostFeedFragment::class.java.name, MainActivity.CURRENT_FRAGMENT)
        main.findViewById<View>(R.id.tv_post)!!.performClick()
        val page = Robolectric.buildActivity(PostActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val file = File(File(page.cacheDir, "temp_take_pic_cache").apply { mkdirs() }, "take_pic_1.png")
        // Native graphics mode makes this compress write real PNG bytes for the upload.
        file.outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // getUriForFile throws unless a provider with this authority covers the cache directory.
        page.getMediaAdapter().items.add(FileProvider.getUriForFile(page, page.packageName + ".fileprovider", file))
        page.binding.etContent.setText("The bridge at dawn")
        MMKV.defaultMMKV().encode("is_agree_community_guidelines", true) // a reader who agreed to the guidelines and signed in: the post goes out at once
        MMKV.defaultMMKV().encode("third_auth_key", "{\"type\":3}")
        page.binding.tvPublish.performClick() // UiActionFunction 14's listener
        // The publish result is posted asynchronously; first is the success flag.
        waitFor { page.viewModel.ugcDetailResult.value != null }
        assertEquals(true, page.viewModel.ugcDetailResult.value?.first)
        // The published post must carry exactly one image.
        val image = page.viewModel.ugcDetailResult.value?.second?.news?.realPostContent?.imgList?.single()!!
        // The image URL has the backend base and any leading slash removed, then one "/" put back.
        // For example, base + "/a.png" becomes "/a.png", the path the backend's upload record is
        // looked up by.
        assertNotNull(backend.uploaded("/" + image.bigUrl.removePrefix(backend.baseUrl).removePrefix("/")))

        assertTrue(page.isFinishing)
        // The feed is reloaded by hand, since it does not refresh on its own once the editor
        // finishes.
        feed.reload() // the feed's pull to refresh
        // Reads the adapter's current list on each call, so every poll sees the newest rows.
        fun shown() = feed.listAdapter!!.currentList.filterIsInstance<NewsModel.NorPostItem>().firstOrNull { it.news.title == "The bridge at dawn" }?.news
        waitFor { shown() != null }
        assertEquals(image, shown()?.realPostContent?.imgList?.single())

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens user 1's page, "Guest 1", from a bare activity, and builds the page from the
        // intent it started.
        UserHomePageActivity.start(from, "Guest 1", 1L, "Post")
        val home = Robolectric.buildActivity(UserHomePageActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Page 1 is the posts list, the fragment whose EX_KEY_SHOW_TYPE argument is 1.
        home.binding.viewPager.currentItem = 1
        var rows: List<Pair<String, com.gallatra.android.novanews.model.News?>> = emptyList()
        waitFor {
            rows = home.supportFragmentManager.fragments.filterIsInstance<UserReactionAndPostFragment>()
                .firstOrNull { it.arguments?.getInt("EX_KEY_SHOW_TYPE") == 1 }?.rows.orEmpty()
            rows.isNotEmpty()
        }
        // The same image the publish result carried.
        assertEquals(image, rows.single().second?.realPostContent?.imgList?.single())
    }

    /**
     * The reader's post with a picture, tapped in the post tab, opens with its author, text and picture (PostDiscussParagraphViewHolder);
     * a comment under it shows its writer's name.
     */
    @Test
    fun aPostTappedInThePostTabShowsItsAuthorTextPictureAndCommentersName() {
        kotlinx.coroutines.runBlocking {
            // Seeds a post and a comment through the service directly, before any screen is built,
            // so the first feed load already contains them.
            val id = UserServiceHolder.service.postUgcContent(hashMapOf("content" to "The bridge at dawn", "img_list" to listOf(hashMapOf("url" to backend.baseUrl + "bridge.png")))).data!!.news!!.newsId
            UserServiceHolder.service.addComment(hashMapOf("news_id" to "$id", "obj_type" to "2", "content" to "Lovely light"))
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.switchTab(2)
        val feed = main.supportFragmentManager.findFragmentByTag("tab_2") as PostFeedFragment
        var row: View? = null
        waitFor {
            // Laid out on every poll, because rows arrive after the first pass.
            val list = feed.binding!!.recyclerView.also { com.gallatra.android.novanews.ui.layOut(it) }
            val position = feed.listAdapter!!.currentList.indexOfFirst { it is NewsModel.NorPostItem && it.news.title == "The bridge at dawn" }
            row = list.findViewHolderForAdapterPosition(position)?.itemView
            row != null
        }
        row!!.performClick()
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        var shown: com.gallatra.android.novanews.adapter.holder.detail.PostDiscussParagraphViewHolder? = null
        waitFor {
            val list = (detail.currentFragment as? com.gallatra.android.novanews.ui.news.detail.NewsContentFragment)?.binding?.rvList
            list?.let { com.gallatra.android.novanews.ui.layOut(it) }
            // Position 0 is the post's own paragraph; the wait ends once its picture container has
            // a child.
            shown = list?.findViewHolderForAdapterPosition(0) as? com.gallatra.android.novanews.adapter.holder.detail.PostDiscussParagraphViewHolder
            (shown?.binding?.coverContent?.childCount ?: 0) > 0
        }
        val views = shown!!.binding
        assertEquals(listOf("Guest 1", "The bridge at dawn", View.VISIBLE), listOf(views.sourceName.text.toString(), views.newsContent.text.toString(), views.coverContent.visibility))
        var comment: View? = null
        waitFor {
            val list = (detail.currentFragment as com.gallatra.android.novanews.ui.news.detail.NewsContentFragment).binding!!.rvList.also { com.gallatra.android.novanews.ui.layOut(it) }
            // Position 1 is the last paragraph, which holds the comments.
            comment = (list.findViewHolderForAdapterPosition(1) as? app.ui.actions.NewsLastParagraphViewHolder)?.binding?.layoutComments?.llComments?.getChildAt(0)
            comment != null
        }
        assertEquals("Guest 1", comment!!.findViewById<android.widget.TextView>(R.id.name)!!.text.toString())
    }

    /** The post tab's header opens the day's news and the search, its no-ads icon the block-ads dialog; a location or an earned ad-free time reloads its feed. */
    @Test
    fun thePostTabsHeaderAndNoAdsIconOpenTheirPagesAndItsEventsReloadItsFeed() {
        // Set before the tab is built and cleared right after the tap, so later tests see no news
        // of the day.
        HomeDailyFragment.todayNews = News().apply { newsId = 7 }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.switchTab(2)
        shadowOf(Looper.getMainLooper()).idle()
        val feed = main.supportFragmentManager.findFragmentByTag("tab_2") as PostFeedFragment
        feed.countdownBinding!!.ivStartTip.performClick()
        HomeDailyFragment.todayNews = null
        // The tip's tap started a detail page for news 7.
        assertEquals(7L, shadowOf(main).nextStartedActivity.getLongExtra(NewsDetailActivity.EXTRA_NEWS_ID, 0))
        feed.headerBinding!!.searchSwitcher.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        main.findViewById<View>(R.id.tv_no_ad)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is BlockAdsDialogFragment })

        fun reloadsOn(event: Any) { // the feed's page one comes again: a new list once its load has ended
            // Waits for the first load to finish, so the event is not compared against a load
            // already in flight.
            waitFor { feed.viewModel.loadingJob?.isCompleted == true }
            shadowOf(Looper.getMainLooper()).idle()
            // Compared by reference below, so a reload with equal contents still counts as new.
            val shown = feed.viewModel.newsLiveData.value!!
            EventBus.postEvent(event)
            waitFor { feed.viewModel.newsLiveData.value !== shown }
            assertTrue(feed.viewModel.newsLiveData.value !== shown)
        }
        reloadsOn(LocationEvent(0, ""))
        // An end time one minute ahead makes the ad-free benefit active when the reward event
        // arrives.
        MMKV.defaultMMKV().encode("mmkv_key_reward_block_ads_benefit_end_time", System.currentTimeMillis() + 60_000L) // the reward ad was watched
        reloadsOn(RewardBlockHintPopEvent("Post_NoADIcon"))
    }
}
