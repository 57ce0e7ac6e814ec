/*
 * Drives the favourites screen under Robolectric against a NewsBackend that each test starts, with
 * the user service pointed at it through a system property. Setup favours video 1003, so the
 * videos tab starts with one row. Tests build each activity by hand from the intent the previous
 * screen started, taken from that activity's shadow. They poll with waitFor and lay out the window
 * on each pass, so list children exist before they are tapped. The last test removes the favourite
 * first to reach both empty views.
 */
package com.gallatra.android.novanews.ui.me.favor

import com.gallatra.android.novanews.ui.backendOutOfReach
import com.gallatra.android.novanews.ui.layOut
import com.gallatra.android.novanews.ui.waitFor
import android.os.Looper
import android.view.View
import api.ApiClient
import api.UserServiceHolder
import app.ui.binding.DialogFavorNewsBinding
import backend.NewsBackend
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import com.gallatra.android.novanews.ui.video.VideoFavorDetailFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The favourite videos, opened from the Me tab: a video opens its page, a removal can be undone, and none left offers the videos. */
@RunWith(RobolectricTestRunner::class)
class FavorVideoScreenTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own backend
     * object, started and stopped around it.
     */
    private val backend = NewsBackend()

    @Before
    fun favourAVideo() {
        backend.start()
        // Set before the service is read, so the service built on the next lines uses this test's
        // backend address.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Reset after the property is set, so the service read below is not one cached while an
        // earlier test's address was in force.
        UserServiceHolder.cachedService = null
        // first() blocks until the flow emits, so the favourite exists on the backend before any
        // screen loads. The same id and argument are passed to unCollectNews in the last test to
        // remove it.
        runBlocking { UserServiceHolder.service.collectNews(CommonNewsIdReq(1003L, 1)).first() }
    }

    /**
     * Runs after every test, including one that failed midway.
     */
    @After
    fun stopBackend() = backend.stop()

    /** The favourites' videos tab, once [ready]. */
    private fun videosTab(favor: FavorActivity, ready: (FavorVideoFragment) -> Boolean): FavorVideoFragment {
        // Index 1 of the pager is the videos tab, which the lookup below finds as a
        // FavorVideoFragment.
        favor.binding.pager.currentItem = 1
        var videos: FavorVideoFragment? = null
        // The fragment is looked up again on every pass because it may not exist until a layout
        // pass has run.
        waitFor {
            layOut(favor.window.decorView)
            videos = favor.supportFragmentManager.fragments.filterIsInstance<FavorVideoFragment>().firstOrNull()
            // ready is asked only once the fragment exists. A missing fragment compares as not
            // equal to true, so polling goes on.
            videos?.let(ready) == true
        }
        // The condition that ended the wait needed a non-null fragment.
        return videos!!
    }

    /** A favourite news shows on the favourites' news tab, opened from the Me tab (CallbackDispatcher 11, as FavorNewsViewModel's rows). */
    @Test
    fun aFavouriteNewsShowsOnTheNewsTab() {
        // Adds news 1001 next to the setup's video 1003. The news tab must then list 1001 alone,
        // which also shows the video favourite stays off it.
        runBlocking { UserServiceHolder.service.collectNews(CommonNewsIdReq(1001L, 0)).first() }
        // setup() takes the activity through create, start and resume.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 4 is the one whose fragment is registered under the tag "tab_4".
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment).binding!!.layoutFavor.performClick()
        // Under Robolectric the click only records the intent; building FavorActivity from it
        // gives the screen the Me tab's extras.
        val favor = Robolectric.buildActivity(FavorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Re-reads the adapter on every call, since its list is replaced as data loads. orEmpty
        // turns a missing fragment or adapter into an empty list, so the poll keeps going.
        val shown = { favor.supportFragmentManager.fragments.filterIsInstance<FavorNewsFragment>().firstOrNull()?.adapter?.currentList.orEmpty() }
        waitFor {
            layOut(favor.window.decorView)
            shown().isNotEmpty()
        }
        // Any row that is not a CommonSmallItem would throw here and fail the test.
        assertEquals(listOf(1001L), shown().map { (it as NewsModel.CommonSmallItem).news.newsId })
    }

    @Test
    fun aFavouriteVideoOpensItsPageAndItsRemovalCanBeUndone() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment).binding!!.layoutFavor.performClick()
        val favor = Robolectric.buildActivity(FavorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Yields null while there is no adapter. A row of any other kind than CommonNewsItem
        // throws.
        val ids = { v: FavorVideoFragment -> v.videoAdapter?.items?.map { (it as NewsModel.CommonNewsItem).news.newsId } }
        val videos = videosTab(favor) { ids(it) == listOf(1003L) }
        val shown = { ids(videos) }
        assertEquals(listOf(1003L), shown()) // CallbackDispatcher3 11
        val list = videos.binding!!.newsList
        // Without a layout pass the list has no children, and getChildAt(0) would return null.
        layOut(list)

        // A tap opens the favourite videos' page at that video (ActionDispatcher2 16).
        list.getChildAt(0).performClick()
        val page = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(favor).nextStartedActivity).setup().get()
        // single() fails if the page holds no VideoFavorDetailFragment or more than one.
        val detail = page.supportFragmentManager.fragments.filterIsInstance<VideoFavorDetailFragment>().single()
        val pages = { detail.pagerAdapter.videoItems.filterIsInstance<com.gallatra.android.novanews.ui.home.video.NewsCardItem>().map { it.news.newsId } }
        waitFor { pages().isNotEmpty() }
        assertEquals(listOf(1003L), pages())

        // A long press offers removal; the video leaves at once, and the undo brings it back (FavorVideoResultListener, FragmentActionHandler 5).
        list.getChildAt(0).performLongClick()
        // Runs the posted work so the dialog fragment's transaction is committed before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = favor.supportFragmentManager.fragments.filterIsInstance<FavorNewsDialogFragment>().single()
        (menu.binding as DialogFavorNewsBinding).menuDelete.performClick()
        // shown() is null while there is no adapter, and the comparison with true keeps polling in
        // that case.
        waitFor { shown()?.isEmpty() == true }
        assertEquals(emptyList<Long>(), shown())
        // The undo button lives in the fragment's popup content view and is found by id, not
        // through the list.
        videos.revokePop!!.contentView!!.findViewById<View>(com.gallatra.android.novanews.R.id.action_revoke)!!.performClick()
        waitFor { shown() == listOf(1003L) }
        assertEquals(listOf(1003L), shown())
    }

    /** The favourite videos' page, opened while the backend cannot be reached, shows its empty view (app.dispatch.CallbackDispatcher 15). */
    @Test
    fun aFavouriteVideoPageWhoseLoadFailsShowsItsEmptyView() {
        // Built without an intent, so the row comes only from the favourite added in setup.
        val favor = Robolectric.buildActivity(FavorActivity::class.java).setup().get()
        favor.binding.pager.currentItem = 1
        var videos: FavorVideoFragment? = null
        waitFor {
            layOut(favor.window.decorView)
            videos = favor.supportFragmentManager.fragments.filterIsInstance<FavorVideoFragment>().firstOrNull()
            videos?.videoAdapter?.items?.isNotEmpty() == true
        }
        layOut(videos!!.binding!!.newsList)
        videos!!.binding!!.newsList.getChildAt(0).performClick()
        // Cut off only after the list has loaded and the row was tapped, so only the detail page's
        // own load meets the unreachable backend.
        backendOutOfReach()
        val page = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(favor).nextStartedActivity).setup().get()
        // The detail fragment's binding is cast to HomeVideoBinding to read its empty layout's
        // visibility.
        val empty = { (page.supportFragmentManager.fragments.filterIsInstance<VideoFavorDetailFragment>().single().binding as app.ui.binding.HomeVideoBinding).llEmpty.visibility }
        waitFor { empty() == View.VISIBLE }
        assertEquals(View.VISIBLE, empty())
    }

    @Test
    fun aFavouritesShareOpensTheShareSheet() {
        val favor = Robolectric.buildActivity(FavorActivity::class.java).setup().get()
        val list = videosTab(favor) { it.videoAdapter?.items?.isNotEmpty() == true }.binding!!.newsList
        layOut(list)
        list.getChildAt(0).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = favor.supportFragmentManager.fragments.filterIsInstance<FavorNewsDialogFragment>().single()
        (menu.binding as DialogFavorNewsBinding).menuShare.performClick() // app.callbacks.CallbackDispatcher 24
        // The share entry is checked only by the class name of the started intent's component.
        assertEquals(com.gallatra.android.novanews.ui.share.ShareAppActivity::class.java.name, shadowOf(favor).nextStartedActivity.component!!.className)
    }

    /** No favourites: the news page's empty button closes the page and shows the news tab (ActionSupplier 5); the videos page's closes it too (ActionDispatcher2 7, UiActionFunction 5). */
    @Test
    fun noFavouritesOfferTheNewsAndVideosTabs() {
        // Removes the setup's favourite, so both the news and the videos tabs start empty.
        runBlocking { UserServiceHolder.service.unCollectNews(CommonNewsIdReq(1003L, 1)).first() }
        val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        val online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // The active network is reported as having internet capability, so the empty views are
        // reached while the device reads as online.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity.currentTab is read statically below; setting it to 4 here means a later 0
        // shows the empty button changed it.
        main.switchTab(4)
        val favor = Robolectric.buildActivity(FavorActivity::class.java).setup().get()
        var news: FavorNewsFragment? = null
        waitFor {
            layOut(favor.window.decorView)
            news = favor.supportFragmentManager.fragments.filterIsInstance<FavorNewsFragment>().firstOrNull()
            news?.emptyView != null
        }
        news!!.emptyView!!.binding.actionTip.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Checks both at once: the favourites page is finishing and the main screen moved from tab
        // 4 to tab 0.
        assertEquals(listOf(true, 0), listOf(favor.isFinishing, MainActivity.currentTab))
        // A second page is needed because the first one is already finishing.
        val again = Robolectric.buildActivity(FavorActivity::class.java).setup().get()
        videosTab(again) { it.emptyView != null }.emptyView!!.binding.actionTip.performClick()
        assertTrue(again.isFinishing)
    }
}
