/*
 * Runs Robolectric tests on the app's feed pages, each pointed at a local NewsBackend that is
 * started again for every test, and drives them through clicks, pulls and EventBus posts. A page
 * is hosted in a new activity or reached through a running main screen. The test waits for its
 * rows, lays out its list so view holders exist, and then checks either the activity it started or
 * the flags and rows that an event changes. The backend field, the base URL property and the
 * cached user service form the shared state that start() resets before each test. Started
 * activities are checked by the last dotted part of the intent's short class name.
 */
package com.gallatra.android.novanews.ui.home

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.ui.waitFor
import com.gallatra.android.novanews.core.eventbus.FollowTagEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.core.eventbus.TaskCompleteEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.br.LotteryFragment
import com.gallatra.android.novanews.ui.home.en.MissingPersonFragment
import com.gallatra.android.novanews.ui.home.en.WantedCriminalFragment
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.world.InternationalRelationFragment
import com.gallatra.android.novanews.ui.home.world.WorldFragment
import com.gallatra.android.novanews.ui.me.follow.FollowedMediaActivity
import eventbus.EventBus
import kotlinx.coroutines.flow.first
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

/** The feed pages that the home's tab lists and the me tab's followed media name, each hosted as its pager hosts it. */
@RunWith(RobolectricTestRunner::class)
class HomeTabPagesTest {
    private lateinit var backend: NewsBackend

    @Before
    fun start() {
        // A new backend for every test; its address is only known after it starts, which is why
        // the property is set afterwards.
        backend = NewsBackend().start()
        // Publishes the backend's address under the property named by ApiClient, so that clients
        // built from here on reach this backend.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Cleared so that a service built in an earlier test, for an earlier backend's address, is
        // not reused; the next UserServiceHolder.service is built anew.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stop() = backend.stop()

    /**
     * Builds the host activity through setup() and adds the page to its content view. The page
     * comes back with its view created, ready for its binding and adapter to be read. Tests pass
     * MainActivity for ForyouFragment and PreferenceFragment; the other pages use a plain
     * FragmentActivity.
     */
    private fun <T : Fragment> hosted(page: T, host: Class<out FragmentActivity> = FragmentActivity::class.java): T {
        val activity = Robolectric.buildActivity(host).setup().get()
        // commitNow runs the transaction at once; a plain commit would leave the fragment without
        // a view until the main looper ran.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    /**
     * Pages hosted without visible() leave their RecyclerView unmeasured, so it has no child views
     * and findViewHolderForAdapterPosition returns null. Measuring and laying it out at exactly
     * 1080 by 4000 pixels binds the rows that fit in those 4000 pixels. Rows below that height
     * still give null.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    /** Pulls [swipe] down as a finger does and waits until the reload ends. */
    private fun pull(swipe: SwipeRefreshLayout) {
        // The spinner is turned on first, because this is what the widget does before it calls its
        // listener. The private mListener field is then read by reflection to reach the listener
        // the page set, and its onRefresh is called directly.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The wait ends when the page's reload finishes and turns the spinner off.
        waitFor { !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun forYouOpensItsNewsAndReloadsOnAFollowedTagOrTheNetworksReturn() {
        // Hosted in MainActivity rather than a plain FragmentActivity.
        val page = hosted(ForyouFragment(), MainActivity::class.java)
        // Cast to the concrete binding class to reach its swipeRefresh and recyclerView.
        val binding = page.binding as app.ui.binding.ForYouNewsFragmentBinding
        // A lambda, so that each call reads the adapter's current list; the adapter is null until
        // set up, and every submit replaces the list.
        val rows = { page.adapter?.currentList.orEmpty() }
        // Both conditions are needed: a news row must exist, and the load must be over, so that a
        // load still running does not replace the list that is indexed next.
        waitFor { rows().any { it is NewsModel.CommonNewsItem } && !binding.swipeRefresh.isRefreshing }
        // Other kinds of rows may come before the first news row, so the index is searched for
        // rather than assumed to be 0.
        val row = rows().indexOfFirst { it is NewsModel.CommonNewsItem }
        laidOut(binding.recyclerView).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // nextStartedActivity takes the intent off the shadow's queue. The short class name is cut
        // after its last dot, so ".ui.NewsDetailActivity" becomes "NewsDetailActivity" whatever
        // the package prefix.
        assertEquals("NewsDetailActivity", shadowOf(page.requireActivity()).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // A news with related news shows the link under it, on a picture row and on a text row alike.
        rows().filterIsInstance<NewsModel.CommonNewsItem>().forEach { it.news.similarityFlag = 1 }
        // The flag was changed inside items already in the list, which the adapter's diffing
        // cannot see, so all rows are rebound to show the related link.
        page.adapter!!.notifyDataSetChanged()
        // Every position is asked for its holder; positions with no bound view give null and are
        // dropped.
        val holders = (0 until rows().size).mapNotNull { laidOut(binding.recyclerView).findViewHolderForAdapterPosition(it) }
        // Keeps only those of the two row classes that are actually bound, so the loop below never
        // looks for a holder kind that is absent.
        val kinds = listOf(app.adapter.holder.NewsImageHolder::class.java, app.adapter.holder.NewsTextHolder::class.java).filter { kind -> holders.any { kind.isInstance(it) } }
        // For each kind present, its first holder's related link is tapped. Each check pops its
        // own intent, so two kinds give two separate started activities.
        kinds.forEach { kind ->
            holders.first { kind.isInstance(it) }.itemView.findViewById<View>(com.gallatra.android.novanews.R.id.tv_relate)!!.performClick()
            assertEquals("RelateNewsActivity", shadowOf(page.requireActivity()).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        }
        // Without this check, a screen with neither holder kind would let the loop pass while
        // checking nothing.
        assertTrue(kinds.isNotEmpty())
        // The assertion right after the post, with no wait in between, requires the spinner to be
        // on by the time postEvent returns.
        EventBus.postEvent(FollowTagEvent("Storms", true))
        assertTrue(binding.swipeRefresh.isRefreshing)
        // The wait lets this reload end, so the spinner seen after the network event belongs to a
        // new reload.
        waitFor { !binding.swipeRefresh.isRefreshing }
        // Sets the flag as a load deferred for lack of a network would; the network's return must
        // clear it and start a reload.
        page.pendingRefresh = true
        EventBus.postEvent(NetworkChangeEvent(true))
        assertFalse(page.pendingRefresh)
        assertTrue(binding.swipeRefresh.isRefreshing)
    }

    @Test
    fun followedMediasFeedLoadsOpensTheRewardsCentreAndReloadsWhenTheNetworkIsBack() {
        // Hosted in a plain FragmentActivity.
        val page = hosted(FollowFragment())
        // isLoading alone is false before any load has begun, so loadKey is also required to have
        // moved off 0 before the wait ends.
        waitFor { !page.isLoading && page.loadKey != 0 }
        page.binding!!.viewAction.btnTask.performClick()
        assertEquals("TaskActivity", shadowOf(page.requireActivity()).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        EventBus.postEvent(TaskCompleteEvent())
        // Set as if a load had been left waiting for a network; the event that follows must clear
        // it.
        page.waitingForNetwork = true
        EventBus.postEvent(NetworkChangeEvent(true))
        assertFalse(page.waitingForNetwork)
        // The media to discover: a medium followed elsewhere shows followed.
        val discover = Robolectric.buildActivity(com.gallatra.android.novanews.ui.settings.discovery.DiscoveryMediaActivity::class.java).setup().get()
        // Flattens fragments depth-first, including those in each fragment's child manager,
        // because the MediaFragment is searched for at any depth under the activity.
        fun all(f: List<Fragment>): List<Fragment> = f.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        // Looked up again on every call, since the fragment and its adapter appear only after
        // setup; the safe cast yields null until they do.
        val media = { all(discover.supportFragmentManager.fragments).filterIsInstance<com.gallatra.android.novanews.ui.settings.discovery.MediaFragment>().firstOrNull()?.adapter as app.adapter.DiscoveryMediaAdapter? }
        waitFor { media()?.mediaItems.orEmpty().isNotEmpty() }
        val medium = media()!!.mediaItems[0]!!
        // The follow flag is the opposite of "already followed": for a medium with followStatus 0
        // the event carries true, and the handler must then set that same object's status to 1.
        EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.FollowEvent(medium.mediaId, medium.followStatus != 1, 1))
        // medium is the adapter's own item, so the event's effect is read straight from it without
        // a re-query.
        assertEquals(1, medium.followStatus)
        // A medium's row opens its page (ViewActionHandler 7)
        val rows = all(discover.supportFragmentManager.fragments).filterIsInstance<com.gallatra.android.novanews.ui.settings.discovery.MediaFragment>().first().binding!!.list
        // Taps the first medium's row once the list has been laid out.
        laidOut(rows).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // This intent was started from the discovery activity, so that activity's shadow is the
        // one queried.
        assertEquals("MediaHomeActivity", shadowOf(discover).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    }

    @Test
    fun worldKoreanSafetyAndLotteryTabsShowTheirRows() {
        // Each page below gets its own new host activity.
        val world = hosted(WorldFragment())
        waitFor { world.adapter?.currentList.orEmpty().isNotEmpty() }
        assertTrue(world.adapter!!.currentList.isNotEmpty())
        val relations = hosted(InternationalRelationFragment())
        waitFor { relations.adapter?.currentList.orEmpty().isNotEmpty() }
        assertTrue(relations.adapter!!.currentList.isNotEmpty())
        val missing = hosted(MissingPersonFragment())
        waitFor { missing.adapter?.currentList.orEmpty().isNotEmpty() }
        // Every row of these lists must be a person entry, not only the first.
        assertTrue(missing.adapter!!.currentList.all { it is NewsModel.PersonDetail })
        val wanted = hosted(WantedCriminalFragment())
        waitFor { wanted.adapter?.currentList.orEmpty().isNotEmpty() }
        assertTrue(wanted.adapter!!.currentList.all { it is NewsModel.PersonDetail })
        val lottery = hosted(LotteryFragment())
        // Checked with no wait, so the lottery's tabs must already exist when its view is created.
        assertEquals("Mega-Sena", lottery.binding!!.tabLayout.getTabAt(1)!!.text.toString())
        val cards = hosted(CardNewsFragment())
        // Cast to the card page's binding class to reach its SwipeRefreshLayout.
        val swipe = (cards.binding as binding.CardNewsBinding).swipeRefresh
        // Waits for the first load to end, so that the pull starts a reload of its own instead of
        // overlapping the first load.
        waitFor { !swipe.isRefreshing }
        pull(swipe)
        // A new reader or the network's return reloads the cards.
        cards.adapter!!.submitList(emptyList())
        EventBus.postEvent(RefreshUserEvent())
        waitFor { cards.adapter!!.currentList.isNotEmpty() }
        assertTrue(cards.adapter!!.currentList.isNotEmpty())
        cards.adapter!!.submitList(emptyList())
        // Marked as needing a refresh; the network's return must both clear the flag and fill the
        // list.
        cards.needsRefresh = true
        EventBus.postEvent(NetworkChangeEvent(true))
        waitFor { cards.adapter!!.currentList.isNotEmpty() }
        assertFalse(cards.needsRefresh)
        assertTrue(cards.adapter!!.currentList.isNotEmpty())
    }

    @Test
    fun theVideoTabFollowsALikeAndADeletedCommentElsewhere() {
        // visible() attaches the window, so the main screen is laid out as on a device.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Switches to the bottom tab at index 1, which creates homeVideoFragment.
        main.switchTab(1)
        val video = main.homeVideoFragment!!
        // Waits for the pager to be ready and to hold at least one news card.
        waitFor { video.isReady && video.pagerAdapter.items.any { it is com.gallatra.android.novanews.ui.home.video.NewsCardItem } }
        // The News object behind the first card; the events below must change this same object.
        val shown = (video.pagerAdapter.items.first { it is com.gallatra.android.novanews.ui.home.video.NewsCardItem } as com.gallatra.android.novanews.ui.home.video.NewsCardItem).news
        // Starts the comment count at 4, so that one deleted comment gives 3.
        shown.commentCount = 4
        // A separate News with the same id and a like count of 77; the shown item can only reach
        // 77 if the handler finds it by newsId and copies the count.
        EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.LikeShareEvent(com.gallatra.android.novanews.model.News().apply { newsId = shown.newsId; likeCount = 77 }, com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum.FROM_LIST))
        EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.DelCommentEvent(shown.newsId, 1))
        // The like count is not waited on separately; the final assertion checks 77 and 3 together
        // as a pair.
        waitFor { shown.commentCount == 3 }
        assertEquals(77 to 3, shown.likeCount to shown.commentCount)
    }

    @Test
    fun aSubjectWithoutPostsShowsItsEmptyStateAndTheReadingEventsDialogOpensTheRewardsCentre() {
        // A plain activity acting only as the starter, whose shadow records the intents started
        // from it.
        val start = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The static starter records its intent on the starter's shadow rather than launching
        // anything.
        com.gallatra.android.novanews.ui.post.SubjectNewsActivity.start(99, start, "Parks")
        // Built from that recorded intent, so the extras passed to start() reach the subject
        // screen.
        val subject = Robolectric.buildActivity(com.gallatra.android.novanews.ui.post.SubjectNewsActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // single() also fails the test if the screen holds more than one subject page.
        val page = subject.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.post.SubjectNewsFragment>().single()
        // The backend returns no posts for this subject, so the page must show its empty view.
        waitFor { page.emptyView?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, page.emptyView!!.visibility)
        // The reading event's dialog, as the main screen's queue shows it: its card opens the rewards centre, its cross closes it.
        val dialog = com.gallatra.android.novanews.ui.dialog.ReadingMasterDialogFragment()
        dialog.show(start.supportFragmentManager, "reading")
        // Idling runs the show transaction, so the dialog's view and binding exist before the
        // click.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding!!.content.performClick()
        // Idling again lets the dismissal run; isAdded turns false only after it does.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("TaskActivity", shadowOf(start).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        assertFalse(dialog.isAdded)
        // A new instance each time, because the dismissed dialog is not shown again; the tag stays
        // the same.
        val again = com.gallatra.android.novanews.ui.dialog.ReadingMasterDialogFragment()
        again.show(start.supportFragmentManager, "reading")
        shadowOf(Looper.getMainLooper()).idle()
        again.binding!!.actionClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(again.isAdded)
        // Its check-now button opens the rewards centre too (UiClickHandler 1)
        val third = com.gallatra.android.novanews.ui.dialog.ReadingMasterDialogFragment().also { it.show(start.supportFragmentManager, "reading") }
        shadowOf(Looper.getMainLooper()).idle()
        third.binding!!.btnCheckNow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Both results are compared in one list, so a mismatch shows both values together.
        assertEquals(listOf("TaskActivity", false), listOf(shadowOf(start).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'), third.isAdded))
    }

    /** Nothing followed: the media to follow show (ActionHandler 0, InflateListener 0); once one is followed, its news, whose row opens it (ListActionHandler 0). */
    @Test
    fun theFollowFeedOffersMediaToFollowThenShowsAndOpensTheFollowedMediasNews() {
        // With no media followed yet, the follow page's first load ends in its empty state.
        val page = hosted(FollowFragment())
        // A non-null emptyBinding means the empty state has been inflated.
        waitFor { page.emptyBinding != null }
        page.emptyBinding!!.llRecommendFollow.performClick()
        assertEquals("DiscoveryMediaActivity", shadowOf(page.requireActivity()).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // Follows a medium through the API itself, blocking on the flow's first value, so the
        // backend has a followed medium before the reload.
        kotlinx.coroutines.runBlocking { UserServiceHolder.service.followMedia(com.gallatra.android.novanews.network.req.FollowMediaReq(9)).first() }
        // The pull reloads the feed, which now has the followed medium's news.
        pull(page.binding!!.swipeRefresh)
        val row = { page.adapter!!.currentList.indexOfFirst { it is NewsModel.CommonNewsItem } }
        waitFor { row() >= 0 }
        // Sets the click-time field to Long.MIN_VALUE / 2 rather than MIN_VALUE. Subtracting it
        // from a current time of 1000 gives 4611686018427388904, which is still below
        // Long.MAX_VALUE. Subtracting MIN_VALUE itself would overflow to -9223372036854774808.
        app.util2.ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // The list is laid out so the news row's holder exists, then tapped.
        laidOut(page.binding!!.list).findViewHolderForAdapterPosition(row())!!.itemView.performClick()
        assertEquals("NewsDetailActivity", shadowOf(page.requireActivity()).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    }

    /** Offline with nothing stored, the follow feed shows the offline view, whose retry loads the feed once the backend is back (ClickHandler 0). */
    @Test
    fun theFollowFeedsOfflineViewRetries() {
        // The connectivity service of the test's application, configured through its shadow.
        val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        // Gives the active network the internet capability, so a connectivity check finds
        // internet; the load can then fail only because the backend is down.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        kotlinx.coroutines.runBlocking { com.gallatra.android.novanews.db.NewsDb.getInstance().getFavoriteDao().deleteAllNews() } // the follow feed's stored news, from earlier tests
        // Stopped before the page is hosted, so the page's first load cannot reach the backend.
        backend.stop()
        val page = hosted(FollowFragment())
        // Waits until the page swaps in its offline view.
        waitFor { page.noNetworkView?.visibility == View.VISIBLE }
        // Reruns the setup: a new backend, its address in the property, and the cached service
        // cleared, so the retry reaches the new backend, which the @After then stops.
        start()
        // The retry reaches the restarted backend.
        page.noNetworkView!!.binding.btnRetry.performClick()
        // No medium is followed, so a successful retry lands in the empty state.
        waitFor { page.emptyBinding != null }
        // The offline view must be hidden once the retry has loaded.
        assertEquals(View.GONE, page.noNetworkView!!.visibility)
        assertEquals(View.VISIBLE, page.emptyBinding!!.root.visibility)
    }

    /** A category's page: its follow button adds the category to the reader's (ResultProvider 14); once saved it shows followed (EventDispatcher 3). */
    @Test
    fun aCategorysPageFollowsTheCategory() {
        // Blocks for the first answer of the app-entry call, so the reader has an account before
        // the category page is opened.
        val auth = kotlinx.coroutines.runBlocking { UserServiceHolder.service.initAppEnter(com.gallatra.android.novanews.network.req.InitType(0)).first() }
        // Stores the returned auth, so later requests and UserCenter act for this reader.
        api.UserCenter.saveAuthModel(auth.data, true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Records on the host's shadow an intent for the page of category 7.
        com.gallatra.android.novanews.ui.home.PreferenceActivity.start(host, 7)
        // Built from that intent, so the page receives category 7.
        val page = Robolectric.buildActivity(com.gallatra.android.novanews.ui.home.PreferenceActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val follow = page.binding().actionRightTextMenu
        // The follow action only becomes visible after the page has set itself up.
        waitFor { follow.visibility == View.VISIBLE }
        follow.performClick()
        // Waits for both conditions: the save button enabled again and the text switched to the
        // following label.
        waitFor { page.binding().saveButton.isEnabled && follow.text.toString() == page.getString(com.gallatra.android.novanews.R.string.App_Following) }
        assertEquals(page.getString(com.gallatra.android.novanews.R.string.App_Following), follow.text.toString())
        // The list is typed loosely, so each element is cast to Number and turned into an Int. A
        // stored 7.0 as a Double and a stored 7 as an Int then both match 7.
        assertTrue(7 in api.UserCenter.preferenceCategories.map { (it as Number).toInt() })
        // A second tap lets it go (CallbackDispatcher2 3 picks it out of the reader's categories)
        follow.performClick()
        // Waits until the label has moved away from the following text.
        waitFor { page.binding().saveButton.isEnabled && follow.text.toString() != page.getString(com.gallatra.android.novanews.R.string.App_Following) }
        // After the second tap, category 7 must be gone from the reader's stored categories.
        assertFalse(7 in api.UserCenter.preferenceCategories.map { (it as Number).toInt() })
    }

    @Test
    fun aCategorysFeedOpensItsNews() {
        // The category is passed as a JSON string under "arg_category", with id 7.
        // "arg_from_activity" is false, so the page is set up as hosted outside its own activity.
        val page = hosted(com.gallatra.android.novanews.ui.home.news.PreferenceFragment().apply {
            arguments = android.os.Bundle().apply { putString("arg_category", "{\"id\": 7, \"name\": \"Local\"}"); putBoolean("arg_from_activity", false) }
        }, MainActivity::class.java)
        // Cast to the page's binding class to reach its list.
        val list = (page.binding as app.ui.binding.NorLocalBinding).list
        // Reads the adapter on each call, since the list is replaced on every load.
        val rows = { (list.adapter as app.adapter.NewsFeedAdapter?)?.currentList.orEmpty() }
        waitFor { rows().any { it is NewsModel.CommonNewsItem } }
        // Resets the click time again, so this tap is not taken for a repeat of an earlier one.
        app.util2.ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        laidOut(list).findViewHolderForAdapterPosition(rows().indexOfFirst { it is NewsModel.CommonNewsItem })!!.itemView.performClick()
        assertEquals("NewsDetailActivity", shadowOf(page.requireActivity()).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // A row's cover failed: the feed loads the news' small image (CacheImageLoadAction 0)
        val small = java.io.File.createTempFile("small", ".png").apply { deleteOnExit() }
        // Writes a real 8 by 8 PNG, so the loader has an image it can decode at a local path.
        small.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // A new image view that is not in the list, so only the failure handler can give it a
        // drawable.
        val cover = com.google.android.material.imageview.ShapeableImageView(page.requireContext())
        (list.adapter as app.adapter.NewsFeedAdapter).onFailLoadImage(cover, com.gallatra.android.novanews.model.News().apply { imgUrl = small.absolutePath }, app.model.reaction.ClickAction.LOAD_CACHE_IMAGE)
        // The image is loaded off the calling thread, so the drawable appears only after waiting.
        waitFor { cover.drawable != null }
        assertTrue(cover.drawable != null)
        (list.adapter as app.adapter.NewsFeedAdapter).submitList(emptyList())
        EventBus.postEvent(RefreshUserEvent()) // a new reader: the feed loads again (CallbackDispatcher2 7)
        // The wait ends only when rows are back after the reader event.
        waitFor { rows().isNotEmpty() }
        assertTrue(rows().isNotEmpty())
    }

    /** From the app's start, the reader's categories are news tabs after the fixed ones, each loading its category's news; a new choice changes them. */
    @Test
    fun theReadersCategoriesAreNewsTabsThatFollowTheirChoice() {
        // Stores the default city for "US" before the app starts.
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false)
        // The auth is nested one level deeper here than in aCategorysPageFollowsTheCategory, hence
        // auth.data!!.data.
        val auth = kotlinx.coroutines.runBlocking { request.collectAll(UserServiceHolder) { it.initAppEnter(com.gallatra.android.novanews.network.req.InitType(0)).first() } }
        api.UserCenter.saveAuthModel(auth.data!!.data, true)
        // The reader's choice, sent as FollowCategoryClickAction sends it (SyncCategoryCoroutine posts the PreferenceEvent); 99 is no category
        fun choose(vararg ids: Int) {
            // Replaces the stored reader's categories with the ids given, in their order.
            api.UserCenter.saveUser(api.UserCenter.getCurrentUser()!!.apply { preferenceCategories = ArrayList(ids.toList()) })
            // Runs the category sync, blocking until it completes.
            kotlinx.coroutines.runBlocking { app.callbacks.SyncCategoryCoroutine.syncCategory(null) }
        }
        // With [4, 99, 6], only 4 and 6 are expected to become tabs, so the last two titles must
        // be those two names.
        choose(4, 99, 6)
        // The app starts at the splash screen, as on a device.
        val splash = Robolectric.buildActivity(com.gallatra.android.novanews.ui.splash.SplashActivity::class.java).setup().get()
        // Idling lets the splash start the main screen, whose intent is then taken from the
        // splash's shadow.
        shadowOf(Looper.getMainLooper()).idle()
        // The main screen is built from the splash's intent and made visible.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().visible().get()
        // The news tab is found under the tag "tab_0".
        val news = main.supportFragmentManager.findFragmentByTag("tab_0") as NewsFragment
        // Reads every tab's title afresh on each call, since the tabs change after the sync.
        val titles = { news.binding!!.tabLayout.let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } } }
        // Maps ids to names through CategoryStore, failing if an id has no category.
        val names = { ids: List<Int> -> ids.map { app.category.CategoryStore.getCategoryById(it)!!.name } }
        // Category tabs come after the fixed ones, so only the last two titles are compared.
        waitFor { titles().takeLast(2) == names(listOf(4, 6)) }
        assertEquals(names(listOf(4, 6)), titles().takeLast(2))
        // Selects the second-to-last tab, which is category 4; with 7 tabs, that is index 5.
        news.binding!!.viewPager.currentItem = titles().size - 2
        // Finds the child page whose category id is 4, since the pager may hold several such
        // pages.
        val page = { news.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.home.news.PreferenceFragment>().firstOrNull { it.category?.id == 4 } }
        val shown = { (page()?.feedAdapter?.currentList.orEmpty()).filterIsInstance<NewsModel.CommonNewsItem>() }
        waitFor { shown().isNotEmpty() }
        // Every news row shown must belong to category 4, not merely the first one.
        assertTrue(shown().isNotEmpty() && shown().all { it.news.categoryId == 4 })
        // Choosing only 6 must remove category 4's tab.
        choose(6)
        // Waits until category 4's name is no longer among the titles.
        waitFor { names(listOf(4))[0] !in titles() }
        assertEquals(names(listOf(6)), titles().takeLast(1))
        assertFalse(names(listOf(4))[0] in titles())
    }

    /** From the main screen as the app starts it for a reader of [country] (the stored country): its news tab. */
    private fun newsTabOf(country: String): NewsFragment {
        // Saved before the main screen is built, so its news tab sets up the tabs of this country.
        app.location.CityRepository.saveSelectedCountry(country)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        return main.supportFragmentManager.findFragmentByTag("tab_0") as NewsFragment
    }

    /** The news tab's tab named [title] (a string of the app, or the name itself), once it is there. */
    private fun tabOf(news: NewsFragment, title: Any): com.google.android.material.tabs.TabLayout.Tab {
        // An Int is treated as a string resource id; anything else is matched by its text.
        val name = if (title is Int) news.getString(title) else title.toString()
        val tabs = news.binding!!.tabLayout
        // Scans all tabs on each call, because the tabs are added after the news tab starts.
        val tab = { (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text.toString() == name } }
        // Waits until a tab with that title exists.
        waitFor { tab() != null }
        return tab()!!
    }

    /** The news tab's tab named [title] tapped; its page once made. */
    private inline fun <reified T : Fragment> open(news: NewsFragment, title: Any): T {
        // Selecting the tab makes the pager create that tab's page.
        tabOf(news, title).select()
        // reified T lets the fragment type be checked at run time.
        waitFor { news.childFragmentManager.fragments.any { it is T } }
        // single() fails the test if two pages of this type are present.
        return news.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Taps the tab [title] with the frames held (one runs as the clock goes on) until its [page] is made and [answered]: the answer comes while the pager still scrolls to the tab, as a quick answer does. */
    private fun <P : Fragment> tapWhileScrolling(news: NewsFragment, title: Int, page: () -> P?, answered: (P) -> Boolean): P {
        // The tab is found before frames are held.
        val tab = tabOf(news, title)
        // Holding frame callbacks keeps the pager's scroll from moving on by itself.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        tab.select()
        // Advances the clock in steps of 16 ms, at most 40 times (640 ms), and only while the page
        // does not yet exist; each step lets one held frame run.
        repeat(40) { if (page() == null) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)) }
        // Frames are still held here, so the page's answer arrives while the pager is mid-scroll.
        waitFor { answered(page()!!) }
        // Releases frames; one further step of 16 ms runs a frame with the answer already shown.
        org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        return page()!!
    }

    @Test
    fun aKoreanReaderOpensTheCardNews() {
        // Opens the card news tab from a Korean reader's main screen.
        val cards = open<CardNewsFragment>(newsTabOf("KR"), com.gallatra.android.novanews.R.string.App_KR_CardNews)
        // Waits until the card news page has rows.
        waitFor { cards.adapter?.currentList.orEmpty().isNotEmpty() }
        assertTrue(cards.adapter!!.currentList.isNotEmpty())
    }

    @Test
    fun aJapaneseReaderOpensTheEarthquakes() {
        // Opens the earthquake tab from a Japanese reader's main screen.
        val quakes = open<com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment>(newsTabOf("JP"), com.gallatra.android.novanews.R.string.App_JP_Earthquake)
        // Waits until at least one earthquake row is shown.
        waitFor { quakes.adapter?.currentList.orEmpty().any { it is NewsModel.EarthquakeNorItem } }
        assertTrue(quakes.adapter!!.currentList.any { it is NewsModel.EarthquakeNorItem })
    }

    /** The lottery's draws show where the device has a network (the draws' page checks it, PushNotifyTask 17). */
    @Test
    fun aBrazilianReaderOpensTheLotterysDraws() {
        // Same network setup as in the offline test: the active network reports internet.
        val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        // Gives the active network the internet capability, so the draws page's check passes.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val lottery = open<LotteryFragment>(newsTabOf("BR"), com.gallatra.android.novanews.R.string.App_BR_Lottery)
        // The draws live in a child page of the lottery page, found again on every call.
        val draws = { lottery.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.home.br.LotteryListFragment>().firstOrNull()?.draws.orEmpty() }
        waitFor { draws().isNotEmpty() }
        // Compared as a list, so the order in which the draws arrive is checked too.
        assertEquals(listOf("2701", "6450", "2700"), draws().map { it.contestNumber })
    }

    /** The safety warning's pages (wanted, missing children, missing persons): a row opens the person's page. */
    @Test
    fun aUsReaderOpensTheSafetyWarningsAndTheirPersonsPages() {
        // A US reader's news tab holds the safety warning tab.
        val news = newsTabOf("US")
        // Looked up on each call, because the warning page exists only after its tab is opened.
        val home = { news.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.home.en.SafetyWarningHomeFragment>().firstOrNull() }
        // The first sub-page counts as answered once its adapter has any items.
        tapWhileScrolling(news, com.gallatra.android.novanews.R.string.App_US_SafetyWarning, { home()?.pageFragment(0) as com.gallatra.android.novanews.ui.base.NewsListFragment? }) { (it.adapter?.itemCount ?: 0) > 0 }
        val warnings = home()!!
        // withIndex pairs each sub-tab position, from 0 to 2, with the activity its first row must
        // start.
        for ((position, opened) in listOf("PersonDetailActivity", "ChildDetailActivity", "PersonDetailActivity").withIndex()) {
            // Selecting each sub-tab in turn brings its page into view.
            warnings.binding!!.tabLayout.getTabAt(position)!!.select()
            // The row as the screen lays it out
            val row = { (warnings.pageFragment(position) as com.gallatra.android.novanews.ui.base.NewsListFragment?)?.binding?.recyclerView?.findViewHolderForAdapterPosition(0) }
            // Waits until the first row of that sub-page is bound.
            waitFor { row() != null }
            // Only the first sub-page's row text is checked, by joining its description and name
            // with ", ".
            if (position == 0) (row() as photo.AltBindingViewHolder).binding.let { assertEquals("Wanted for burglary, John Doe", "${it.tvDesc.text}, ${it.tvName.text}") }
            // Reset before each of the three taps, which follow each other with little time in
            // between.
            app.util2.ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
            row()!!.itemView.performClick()
            // Compares the started activity with the one expected for this position.
            assertEquals(opened, shadowOf(warnings.requireActivity()).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        }
    }

    /** A special topic of the backend's is a tab: its feed shows the news that name the topic's tags. */
    @Test
    fun aSpecialTopicsTabShowsItsNews() {
        // The topic's tab is matched by its plain name, not by a string resource.
        val topic = open<com.gallatra.android.novanews.ui.topic.TopicFragment>(newsTabOf("US"), "Weather watch")
        // Keeps only the titles of news rows, skipping rows of other kinds.
        val titles = { topic.adapter?.currentList.orEmpty().mapNotNull { (it as? NewsModel.CommonNewsItem)?.news?.title } }
        waitFor { titles().isNotEmpty() }
        // Compared as a set, so the order of the news does not matter.
        assertEquals(setOf("Storm expected this weekend", "Heat wave to last until Friday"), titles().toSet())
    }

    /** A special topic's tab shows its tags and its news as rows. */
    @Test
    fun aSpecialTopicsTabShowsItsTagsAndNewsAsRows() {
        // Opens the same topic tab by its name.
        val topic = open<com.gallatra.android.novanews.ui.topic.TopicFragment>(newsTabOf("US"), "Weather watch")
        // Cast to the topic binding to reach both of its lists.
        val binding = topic.binding as app.ui.binding.TopicBinding
        // Waits until a news row exists, so the tag list is also set up by then.
        waitFor { topic.adapter?.currentList.orEmpty().any { it is NewsModel.CommonNewsItem } }
        // The first two tag rows, in order, must carry these names.
        assertEquals(listOf("Storm", "Heat wave"), (0..1).map { (laidOut(binding.listTag).findViewHolderForAdapterPosition(it) as com.gallatra.android.novanews.ui.topic.TopicFragment.TagViewHolder).binding.tvName.text.toString() })
        // The topic's news list must bind its first row.
        assertTrue(laidOut(binding.rvTopicNews).findViewHolderForAdapterPosition(0) != null)
    }

    /** A special topic's tag followed with its follow button shows as followed at once. */
    @Test
    fun aSpecialTopicsTagFollowedShowsAsFollowed() {
        // Opens the topic tab again, this time to follow one of its tags.
        val topic = open<com.gallatra.android.novanews.ui.topic.TopicFragment>(newsTabOf("US"), "Weather watch")
        // The tag list of the topic's binding.
        val tags = (topic.binding as app.ui.binding.TopicBinding).listTag
        // Lays out and fetches the first tag row anew on each call, so it reflects any rebinding.
        val storm = { laidOut(tags).findViewHolderForAdapterPosition(0) as com.gallatra.android.novanews.ui.topic.TopicFragment.TagViewHolder }
        // Waits until the tag adapter holds items.
        waitFor { topic.tagAdapter.value.itemCount > 0 }
        // Taps the follow button of the first tag row.
        storm().binding.ivFollow.performClick()
        // Waits until the tag is recorded as followed and the loading dialog is gone.
        waitFor { app.news2.KeywordUtils.isFollow("Storm") && !topic.loadingDialog.value.isShowing() }
        // The drawable's source resource is read through its shadow, to check that the button
        // shows the followed icon.
        assertEquals(com.gallatra.android.novanews.R.drawable.icon_line_determine, shadowOf(storm().binding.ivFollow.drawable).createdFromResId)
    }

    /** Every reader's top news, and the trends while the backend has some (NewsHotKeyRepository). */
    @Test
    fun theTopNewsAndTheTrendsTabsShowTheirRows() {
        // A US reader's news tab holds the top news and trends tabs.
        val news = newsTabOf("US")
        // Counts as answered once the top news adapter has any item.
        val top = tapWhileScrolling(news, com.gallatra.android.novanews.R.string.App_Top_News, { news.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.news.top.TopNewsFragment>().firstOrNull() }) { it.adapter.itemCount > 0 }
        val first = { top.binding!!.commentList.findViewHolderForAdapterPosition(0) as news.ui.adapter.RankedNewsViewHolder? } // as the screen lays it out
        // Waits until the first ranked row is bound.
        waitFor { first() != null }
        // The first row must show the title of the first item in the adapter's list.
        assertEquals((top.adapter.currentList[0] as com.gallatra.android.novanews.model.TopNewsModel.TopNews).news.title, first()!!.binding.newsTitle.text.toString())
        // Opens the trends tab through its string resource.
        val trends = open<com.gallatra.android.novanews.ui.home.news.GoogleTrendFragment>(news, com.gallatra.android.novanews.R.string.App_News_Trend)
        // Waits until the trends page has rows.
        waitFor { trends.adapter?.currentList.orEmpty().isNotEmpty() }
        // The keywords of the first row's terms, in order.
        assertEquals(listOf("park", "storm", "earthquake", "festival"), (trends.adapter!!.currentList[0] as NewsModel.HotSearchTermItem).list.map { it.keywords })
    }
    /** The news tab on the running main screen: more news shows its first tab, a return after long away writes the date, the network's return reloads tabs set up offline, after a lost network too, a second tap refreshes the feed. */
    @Test
    fun theNewsTabFollowsMoreNewsTheReturnTheNetworkAndASecondTap() {
        // A running main screen, made visible.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The news tab is found under the tag "tab_0".
        val news = main.supportFragmentManager.findFragmentByTag("tab_0") as NewsFragment
        val tabs = news.binding!!.tabLayout
        // The Today page, looked up on each call.
        val today = { news.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.home.news.TodayFragment>().firstOrNull() }
        // The Today page's spinner, or null while the page is absent.
        val spinner = { (today()?.binding as app.ui.binding.TodayBinding?)?.swipeRefresh }
        // Waits for a second tab and for the first load of Today to end.
        waitFor { tabs.tabCount >= 2 && spinner()?.isRefreshing == false }
        // Moves off tab 0, so the return to it can be observed.
        tabs.selectTab(tabs.getTabAt(1))
        // Sets a category, so its clearing can be seen.
        today()!!.viewModel.categoryName = "Sports"
        // These checks need no wait, so the event must act before postEvent returns.
        EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.MoreNewsEvent())
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals("", today()!!.viewModel.categoryName) // Today reloads with no category (ActionCallback 7)
        // Waits for the reload to end.
        waitFor { spinner()?.isRefreshing == false }
        // Reselecting the news item that is already selected is the second tap, which must start a
        // refresh.
        main.requireBinding().navView.selectedItemId = com.gallatra.android.novanews.R.id.navigation_news
        waitFor { spinner()?.isRefreshing == true }
        // The spinner must be on after the second tap.
        assertTrue(spinner()!!.isRefreshing)
        // Blanks the date, so its rewrite can be seen.
        news.binding!!.header.dateText.text = ""
        // Posts the event that the news tab answers by rewriting the date.
        EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.RefreshHomeEvent())
        waitFor { news.binding!!.header.dateText.text.isNotEmpty() }
        // The date must have been written again.
        assertTrue(news.binding!!.header.dateText.text.isNotEmpty())
        // The adapter is kept to test for replacement by identity, not equality.
        val adapter = news.tabAdapter
        // The news tab already needs a reload at this point, before any network event.
        assertTrue(news.needsReload)
        val shownToday = today()!!.apply { pendingNetworkRefresh = true } // a load found no network
        EventBus.postEvent(NetworkChangeEvent(false)) // a lost network first leaves both reloads pending
        EventBus.postEvent(NetworkChangeEvent(true))
        // A new tab adapter shows that the tabs were set up again.
        waitFor { news.tabAdapter !== adapter }
        // The flag must also be cleared, and the adapter replaced.
        assertFalse(news.needsReload || news.tabAdapter === adapter)
        assertFalse(shownToday.pendingNetworkRefresh) // Today reloaded (CallbackDispatcher2 8)
    }
}
