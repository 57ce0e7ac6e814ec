package com.gallatra.android.novanews.ui.home

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.ForYouNewsFragmentBinding
import app.ui.binding.TodayBinding
import api.ApiClient
import api.UserServiceHolder
import app.location.CityLocator
import backend.NewsBackend
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.home.news.HeadlinesFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.search.SearchActivity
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

/** From the main screen as the app starts it: each tab's feed from the backend pages, refreshes and opens its news. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedsTest {
    private lateinit var backend: NewsBackend
    private lateinit var main: MainActivity
    @get:org.junit.Rule val test = org.junit.rules.TestName()

    @Before
    fun start() {
        // A test's own seed is served before the main screen starts loading (a backend changed later could answer its first loads)
        start(when {
            test.methodName.contains("SecondPage") -> moreNewsSeed()
            test.methodName.contains("TwoCovers") -> seed { // the picture news with two covers each
                getAsJsonArray("news").map { it.asJsonObject }.filter { it["news_type"].asString == "image" }.forEach { it.add("cover_list", com.google.gson.JsonArray().apply { add("https://example.org/img/a.png"); add("https://example.org/img/b.png") }) }
            }
            test.methodName.contains("NoElectionEvent") -> seed { remove("election_schedules") }
            test.methodName.contains("MovedAbroad") -> seed { // one news of Tokyo
                val news = getAsJsonArray("news")
                news.add(news.map { it.asJsonObject }.first { it["city_name"]?.asString == "New York" }.deepCopy().apply { addProperty("news_id", 7101); addProperty("city_name", "Tokyo") })
            }
            else -> java.io.File(NewsBackend.DEFAULT_SEED)
        })
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
    }

    private fun start(seed: java.io.File) {
        backend = NewsBackend(seed).start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private inline fun <reified T : BaseOldFeedFragment> feed(host: androidx.fragment.app.Fragment): T {
        waitUntil { host.childFragmentManager.fragments.any { it is T } }
        return host.childFragmentManager.fragments.filterIsInstance<T>().single().also { page -> waitUntil { ids(page).isNotEmpty() && !page.isRefreshing() } }
    }

    private fun ids(page: BaseOldFeedFragment) = page.adapter?.currentList.orEmpty().mapNotNull { (it as? NewsModel.CommonNewsItem)?.news?.newsId }

    private fun list(page: BaseOldFeedFragment): RecyclerView = (page.binding as? TodayBinding)?.list ?: (page.binding as? app.ui.binding.NorLocalBinding)?.list ?: (page.binding as ForYouNewsFragmentBinding).recyclerView
    private fun swipe(page: BaseOldFeedFragment): SwipeRefreshLayout = (page.binding as? TodayBinding)?.swipeRefresh ?: (page.binding as ForYouNewsFragmentBinding).swipeRefresh

    /** [page]'s row at [position], its list laid out around it. */
    private fun row(page: BaseOldFeedFragment, position: Int) = list(page).apply { scrollToPosition(position); measure(0, 0); layout(0, 0, 1000, 4000) }.findViewHolderForAdapterPosition(position)

    /** The local tab's feed on New York; [electionRuns]: with the backend's election flag, stored as its answer to the city's update stores it. */
    private fun newYorkLocalFeed(electionRuns: Boolean = false): LocalFragment {
        CityLocator.saveCurrentCity(City(id = "1", iso = "US", cityName = "New York", cityNameAscii = "New York", serviceCityId = "1840034016"), false, false)
        if (electionRuns) com.google.gson.internal.d_2.u("1")
        main.switchTab(3)
        return feed(main.supportFragmentManager.findFragmentByTag("tab_3")!!)
    }

    /** Scrolls [page]'s list to its end and waits for the rows to grow. */
    private fun scrollToEnd(page: BaseOldFeedFragment) {
        val before = ids(page).size
        val rows = list(page)
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        rows.scrollBy(0, 1_000_000)
        waitUntil { ids(page).size > before }
    }

    /** Taps [page]'s first news row; returns the news id that the opened detail shows. */
    private fun openFirst(page: BaseOldFeedFragment): Long {
        val rows = list(page)
        rows.scrollToPosition(0)
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 4000)
        val position = page.adapter!!.currentList.indexOfFirst { it is NewsModel.CommonNewsItem }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        return opened.getLongExtra(NewsDetailActivity.EXTRA_NEWS_ID, 0)
    }

    /** Empties [page]'s rows (unless [keepRows]) and pulls its list down as a finger does; waits for the reloaded rows. */
    private fun pullToRefresh(page: BaseOldFeedFragment, keepRows: Boolean = false) {
        if (!keepRows) page.adapter!!.submitList(emptyList())
        val swipe = swipe(page)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { ids(page).isNotEmpty() && !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun newsTabsFeedsPageRefreshAndOpenTheirNews() {
        val news = main.homeFragment as NewsFragment
        val today = feed<TodayFragment>(news)
        val shown = ids(today)
        assertEquals(shown[0], openFirst(today))
        pullToRefresh(today)
        assertEquals(shown, ids(today))

        news.binding!!.viewPager.setCurrentItem(1, false)
        val headlines = feed<HeadlinesFragment>(news)
        val first = ids(headlines)
        scrollToEnd(headlines)
        assertTrue(ids(headlines).size > first.size && ids(headlines).containsAll(first))
        pullToRefresh(headlines)
        assertEquals(first, ids(headlines))
        assertEquals(first[0], openFirst(headlines))

        // The header's search entry is shown with its words (they come once it has a height), and opens the search
        val search = news.binding!!.header.searchSwitcher
        assertTrue(search.height > 0 && search.childCount > 0)
        search.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The day's top ends with the entry to the hot news (news id 0), which opens the hot news page (FeedItemClickHandler 0). */
    @Test
    fun theTodayFeedsHotNewsRowOpensTheHotNews() {
        val today = feed<TodayFragment>(main.homeFragment as NewsFragment)
        val position = today.adapter!!.currentList.indexOfFirst { (it as? NewsModel.CommonNewsItem)?.news?.newsId == 0L }
        row(today, position)!!.itemView.performClick()
        assertEquals(com.gallatra.android.novanews.ui.news.hot.HotNewsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** From the app's start, a reader's category tab loads its next page at the list's end (its page cursor sent as the token). */
    @Test
    fun aCategoryTabShowsItsSecondPage() {
        CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false)
        val auth = kotlinx.coroutines.runBlocking { request.collectAll(UserServiceHolder) { it.initAppEnter(com.gallatra.android.novanews.network.req.InitType(0)).first() } }
        api.UserCenter.saveAuthModel(auth.data!!.data, true)
        api.UserCenter.saveUser(api.UserCenter.getCurrentUser()!!.apply { preferenceCategories = arrayListOf(3) })
        kotlinx.coroutines.runBlocking { app.callbacks.SyncCategoryCoroutine.syncCategory(null) }
        val splash = Robolectric.buildActivity(com.gallatra.android.novanews.ui.splash.SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val news = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().visible().get().homeFragment as NewsFragment
        val tabs = news.binding!!.tabLayout
        waitUntil { tabs.tabCount > 2 && tabs.getTabAt(tabs.tabCount - 1)!!.text.toString() == "Local" }
        news.binding!!.viewPager.setCurrentItem(tabs.tabCount - 1, false)
        val local = feed<com.gallatra.android.novanews.ui.home.news.PreferenceFragment>(news)
        assertEquals(20, ids(local).size)
        scrollToEnd(local)
        assertEquals(32, ids(local).size) // the category's 33 items but its post
    }

    @Test
    fun localTabShowsTheCitysFeedLoadsItsSecondPageRefreshesAndOpensItsNews() {
        val local = newYorkLocalFeed()
        val first = ids(local)
        scrollToEnd(local)
        assertEquals(31, ids(local).size)
        pullToRefresh(local)
        assertEquals(first, ids(local))
        assertEquals(first[0], openFirst(local))
        // The city's short videos: a tap opens the video tab.
        val shorts = local.adapter!!.currentList.indexOfFirst { it is NewsModel.ShortsVideoItem }
        val videos = (list(local).findViewHolderForAdapterPosition(shorts) as app.adapter.holder.NewsListViewHolder).binding.recyclerView
        videos.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY))
        videos.layout(0, 0, 1000, 600)
        videos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { main.homeVideoFragment != null }
        assertTrue(main.homeVideoFragment != null)
        // The header's date opens the city's weather.
        (main.supportFragmentManager.findFragmentByTag("tab_3") as MainLocalFragment).binding!!.header.dateText.performClick()
        assertEquals("Local", shadowOf(main).nextStartedActivity.getStringExtra("from"))
        // The weather row's place opens the location settings (ClickHandler 9), its weather the city's weather page (FeedHeaderClickHandler 9)
        val weather = list(local).apply { scrollToPosition(0); measure(0, 0); layout(0, 0, 1000, 4000) }.findViewHolderForAdapterPosition(0) as app.adapter.holder.WeatherItemHolder
        weather.binding.vLocation.performClick()
        assertEquals("LocalSettingActivity", shadowOf(main).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        weather.binding.llWeather.performClick()
        assertEquals("WeatherDetailActivity", shadowOf(main).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    }

    /** A news' hot comment shows under its feed row; a tap on it opens the news' comments (ActionDispatcher2 1). */
    @Test
    fun aFeedRowsHotCommentOpensTheNewsComments() {
        val today = feed<TodayFragment>(main.homeFragment as NewsFragment)
        val news = today.adapter!!.currentList.mapNotNull { (it as? NewsModel.CommonNewsItem)?.news }.first { it.hasCover() }
        kotlinx.coroutines.runBlocking { UserServiceHolder.service.addComment(hashMapOf("news_id" to "${news.newsId}", "obj_type" to "${news.objType}", "content" to "Worth reading")) }
        pullToRefresh(today)
        // The pull may show the stored rows before the backend's, which carry the hot comment
        val withHotComment = { today.adapter!!.currentList.indexOfFirst { (it as? NewsModel.CommonNewsItem)?.news?.let { n -> n.newsId == news.newsId && n.getHotCommentFromJson() != null } == true } }
        waitUntil { withHotComment() >= 0 }
        val position = withHotComment()
        val comment = (row(today, position) as app.adapter.holder.NewsImageHolder).rootBinding.hotCommentView.hotCommentBinding!!.contentView
        assertEquals("Worth reading", comment.text.toString())
        comment.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(listOf(com.gallatra.android.novanews.ui.comment.CommentListActivity::class.java.name, news.newsId), listOf(opened.component!!.className, opened.getLongExtra("extra_key_news_id", -1)))
    }

    /** Where the election runs (the backend's flag for a US city), the local feed opens with the election's schedule card; the card and each of its rows open the election's schedule (ScreenEventHandler 5). */
    @Test
    fun theLocalFeedsElectionCardOpensTheElectionsSchedule() {
        val local = newYorkLocalFeed(electionRuns = true)
        val position = local.adapter!!.currentList.indexOfFirst { it is NewsModel.ForyouElectionScheduleItem }
        val card = (row(local, position) as app.election.holder.ElectionViewHolder).binding
        for (view in listOf(card.root, card.container.getChildAt(0))) {
            view.performClick()
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(listOf(com.gallatra.android.novanews.ui.election.ElectionActivity::class.java.name, 1), listOf(opened.component!!.className, opened.getIntExtra("tab", 0)))
        }
    }

    /** Where the election runs but no event of it is listed, the local feed opens with the election's banner, which opens its schedule too (UiClickHandler 4). */
    @Test
    fun withNoElectionEventTheLocalFeedsElectionBannerOpensTheElection() {
        val local = newYorkLocalFeed(electionRuns = true)
        val position = local.adapter!!.currentList.indexOfFirst { it is NewsModel.ForyouElectionBannerItem }
        (row(local, position) as app.adapter.holder.ItemViewHolder).binding.cardVote.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(listOf(com.gallatra.android.novanews.ui.election.ElectionActivity::class.java.name, 1), listOf(opened.component!!.className, opened.getIntExtra("tab", 0)))
    }

    /** A followed city has its page in the local tab with that city's news (ClickActionListener 0), stored anew (ClickDispatcher 18, ClearFavorsBody 0, listeners.ActionHandler 8). */
    @Test
    fun aFollowedCitysPageInTheLocalTabShowsItsNews() {
        CityLocator.saveCurrentCity(City(id = "2", iso = "US", cityName = "Los Angeles", cityNameAscii = "Los Angeles", serviceCityId = "1840143899"), false, false)
        kotlinx.coroutines.runBlocking { UserServiceHolder.service.followCity(com.gallatra.android.novanews.network.req.FollowCityReq(listOf(com.gallatra.android.novanews.network.req.FollowCityItemReq("1840034016")), emptyList())).first() }
        MainLocalFragment.followCities.clear() // the tabs an earlier test's local tab left
        main.switchTab(3)
        val local = main.supportFragmentManager.findFragmentByTag("tab_3") as MainLocalFragment
        waitUntil { MainLocalFragment.followCities.any { it.id == "1840034016" } }
        local.binding!!.viewPager.setCurrentItem(1, false)
        val city = feed<com.gallatra.android.novanews.ui.home.local.NorLocalFragment>(local)
        val expected = kotlinx.coroutines.runBlocking { UserServiceHolder.service.getLocalNews(hashMapOf("city_id" to "1840034016", "token" to "")).first() }.data!!.list.map { it.newsId }
        assertEquals(expected.sorted(), ids(city).sorted())
    }

    /**
     * A changed user (ActionDispatcher 28), a changed VIP state (callbacks.CallbackDispatcher 14) or a failed location
     * (ScreenEventHandler 8, LocationTask: on the city last known) reloads the local tab's news.
     */
    @Test
    fun aChangedUserOrVipStateOrAFailedLocationReloadsTheLocalTabsNews() {
        val local = newYorkLocalFeed()
        val shown = ids(local)
        val bus = eventbus.EventBusHolder.getBus()
        for (post in listOf<() -> Unit>(
            { bus.postEvent(false, com.gallatra.android.novanews.core.eventbus.RefreshUserEvent::class.java.name, com.gallatra.android.novanews.core.eventbus.RefreshUserEvent()) },
            { bus.postEvent(false, com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent::class.java.name, com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent()) },
            { eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.LocationEvent(-1, "")) },
        )) {
            local.adapter!!.submitList(emptyList())
            post()
            waitUntil { ids(local).isNotEmpty() && !local.isRefreshing() }
            assertEquals(shown, ids(local))
        }
    }

    /** A city with no news: the local tab shows the hint to follow more cities, whose button opens the city settings (ActionDispatcher 3). */
    @Test
    fun aCityWithNoNewsShowsTheLocalTabsHintToManageCities() {
        CityLocator.saveCurrentCity(City(id = "9", iso = "US", cityName = "Nowhere", cityNameAscii = "Nowhere", serviceCityId = "9"), false, false)
        main.switchTab(3)
        val host = main.supportFragmentManager.findFragmentByTag("tab_3")!!
        val local = { host.childFragmentManager.fragments.filterIsInstance<LocalFragment>().singleOrNull() }
        waitUntil { local()?.adapter?.currentList == listOf(NewsModel.LocalHintMoreCityItem) }
        val rows = list(local()!!).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        (rows.findViewHolderForAdapterPosition(0) as app.local.holder.LocalHintHolder).binding.actionManageCity.performClick()
        assertEquals(com.gallatra.android.novanews.ui.settings.LocalSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** The reader, on the city choice, locates: the device is in Tokyo. Gives the choice's location row. */
    private fun locateInTokyo(): () -> app.ui.binding.ItemCityLocationBinding {
        shadowOf(main.application).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = main.getSystemService(android.location.LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true)
        val choice = Robolectric.buildActivity(com.gallatra.android.novanews.ui.settings.CitySearchActivity::class.java).setup().get()
        waitUntil { choice.cityAdapter.itemCount > 1 }
        val located = { (choice.binding.rvCityList.apply { measure(0, 0); layout(0, 0, 1000, 2000) }.findViewHolderForAdapterPosition(0) as app.adapter.CityListAdapter.LocationHolder).binding }
        located().locationLl.performClick()
        shadowOf(Looper.getMainLooper()).idle() // the permission's answer comes on the main thread
        shadowOf(manager).simulateLocation(android.location.Location(android.location.LocationManager.NETWORK_PROVIDER).apply { latitude = 35.69; longitude = 139.70 })
        return located
    }

    /** A located city shows on the city choice and in the local tab's header and first tab (CityLocator's LocationEvent, once the backend took the city). */
    @Test
    fun aLocatedCityShowsOnTheCityChoiceAndInTheLocalTab() {
        newYorkLocalFeed()
        val located = locateInTokyo()
        val tab = main.supportFragmentManager.findFragmentByTag("tab_3") as MainLocalFragment
        waitUntil { tab.binding!!.header.dateText.text.toString() == "Tokyo" && located().tvLocation.text.contains("Tokyo") }
        assertEquals(listOf("Tokyo", "Tokyo"), listOf(tab.binding!!.header.dateText.text.toString(), tab.binding!!.tabLayout.getTabAt(0)!!.text.toString()))
        assertTrue(located().tvLocation.text.contains("Tokyo"))
    }

    /** A city followed in the location setting gets its tab in the local tab at once (FollowCityEvent after the backend took it). */
    @Test
    fun aCityFollowedInTheLocationSettingGetsItsLocalTabAtOnce() {
        MainLocalFragment.followCities.clear() // the tabs an earlier test's local tab left
        newYorkLocalFeed()
        val tab = main.supportFragmentManager.findFragmentByTag("tab_3") as MainLocalFragment
        val settings = Robolectric.buildActivity(com.gallatra.android.novanews.ui.settings.LocalSettingActivity::class.java).setup().get()
        val setting = settings.supportFragmentManager.findFragmentById(com.gallatra.android.novanews.R.id.fragment_content) as com.gallatra.android.novanews.ui.settings.LocationSettingFragment
        val history = setting.binding!!.followedHistoryCity
        waitUntil { (history.adapter?.itemCount ?: 0) > 0 }
        val position = setting.historyAdapter!!.cities.indexOfFirst { it.id != "1840034016" } // a city other than the current one
        val city = setting.historyAdapter!!.cities[position]
        (history.apply { measure(0, 0); layout(0, 0, 1000, 2000) }.findViewHolderForAdapterPosition(position) as app.adapter.FollowCityAdapter.HistoryViewHolder).binding.actionAdd.performClick()
        waitUntil { tab.binding!!.tabLayout.tabCount == 2 }
        assertEquals(listOf(city.id), MainLocalFragment.followCities.map { it.id })
        assertEquals(listOf(2, MainLocalFragment.followCities[0].showName), listOf(tab.binding!!.tabLayout.tabCount, tab.binding!!.tabLayout.getTabAt(1)!!.text.toString()))
    }

    /** With no network, a pull on the local tab keeps the news shown (LocalFragment.showNews). */
    @Test
    fun aPullWithNoNetworkKeepsTheLocalTabsNews() {
        val local = newYorkLocalFeed()
        val shown = ids(local)
        com.gallatra.android.novanews.ui.backendOutOfReach()
        shadowOf(main.getSystemService(android.net.ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        pullToRefresh(local, keepRows = true)
        assertEquals(shown, ids(local))
    }

    /** A reader who moves from New York (where the election runs) to Tokyo sees no election card in Tokyo's local feed (NewsViewModel.localNews). */
    @Test
    fun aReaderMovedAbroadSeesNoElectionCard() {
        val local = newYorkLocalFeed(electionRuns = true)
        assertTrue(local.adapter!!.currentList.any { it is NewsModel.ForyouElectionScheduleItem })
        locateInTokyo()
        waitUntil { ids(local) == listOf(7101L) && local.adapter!!.currentList.none { it is NewsModel.ForyouElectionScheduleItem } }
        assertEquals(listOf(7101L), ids(local))
        assertTrue(local.adapter!!.currentList.none { it is NewsModel.ForyouElectionScheduleItem || it is NewsModel.ForyouElectionBannerItem })
    }

    /** The seed with 25 more of a video (1003) and of a New York news (1004, Local): enough for a second page. */
    private fun moreNewsSeed() = seed {
        val news = getAsJsonArray("news")
        news.map { it.asJsonObject }.filter { it["news_id"].asLong in 1003L..1004L }.forEach { item ->
            for (i in 1..25) news.add(item.deepCopy().apply { addProperty("news_id", item["news_id"].asLong * 100 + i); addProperty("publish_time", item["publish_time"].asLong - i) })
        }
    }

    /** The seed as [change] leaves it, in a file of its own. */
    private fun seed(change: com.google.gson.JsonObject.() -> Unit): java.io.File {
        val seed = com.google.gson.JsonParser.parseString(java.io.File(NewsBackend.DEFAULT_SEED).readText()).asJsonObject.apply(change)
        return java.io.File.createTempFile("home-seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
    }

    @Test
    fun videoTabLoadsItsSecondPageAndAVideosSourceOpensItsPage() {
        main.switchTab(1)
        val video = main.homeVideoFragment!!
        waitUntil { video.isReady }
        val pager = (video.binding as app.ui.binding.HomeVideoBinding).viewPager
        // Swiped on near the end of the first page (20 videos), the next page is asked for
        pager.setCurrentItem(video.videos.size - 1, false)
        waitUntil { video.videos.size == 27 }
        assertEquals(27, video.pagerAdapter.itemCount)
        val rows = pager.getChildAt(0) as RecyclerView
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        val shown = video.videos[pager.currentItem]
        rows.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.findViewById<android.view.View>(com.gallatra.android.novanews.R.id.tv_media)!!.performClick()
        val profile = shadowOf(main).nextStartedActivity
        // A screen the manifest declares, as a device needs it
        assertTrue(main.packageManager.resolveActivity(profile, 0) != null)
        assertEquals(shown.newsId, profile.getLongExtra("id", 0))
    }

    @Test
    fun videoTabShowsTheBackendsVideosAndRefreshes() {
        main.switchTab(1)
        val video = main.homeVideoFragment!!
        val swipe = (video.binding as app.ui.binding.HomeVideoBinding).refreshLayout
        waitUntil { video.isReady && !swipe.isRefreshing }
        val feed = kotlinx.coroutines.runBlocking { UserServiceHolder.service.getShortVideoFeed(hashMapOf("token" to "", "news_id" to 0L)).first() }.data!!.list
        assertEquals(feed.map { it.newsId }, video.videos.map { it.newsId })
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
        assertEquals(feed.map { it.newsId }, video.videos.map { it.newsId })
    }

    @Test
    fun aFeedCoverThatFailedToLoadShowsTheNewsSmallImage() {
        CityLocator.saveCurrentCity(City(id = "1", iso = "US", cityName = "New York", cityNameAscii = "New York", serviceCityId = "1840034016"), false, false)
        val news = main.homeFragment as NewsFragment
        val today = feed<TodayFragment>(news)
        news.binding!!.viewPager.setCurrentItem(1, false)
        val headlines = feed<HeadlinesFragment>(news)
        main.switchTab(3)
        val local = feed<LocalFragment>(main.supportFragmentManager.findFragmentByTag("tab_3")!!)
        val small = java.io.File.createTempFile("small", ".png").apply { deleteOnExit() }
        small.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // A row's cover failed: each feed hands it on as LOAD_CACHE_IMAGE (ContentClickHandler 0, FeedClickHandler 1 and 2)
        for (page in listOf(today, headlines, local)) {
            val cover = com.google.android.material.imageview.ShapeableImageView(main)
            page.adapter!!.onFailLoadImage(cover, com.gallatra.android.novanews.model.News().apply { imgUrl = small.absolutePath }, app.model.reaction.ClickAction.LOAD_CACHE_IMAGE)
            waitUntil { cover.drawable != null }
            assertTrue(cover.drawable is android.graphics.drawable.RippleDrawable)
        }
    }

    /** A news with two covers shows both side by side in its feed row, in place of its one picture. */
    @Test
    fun aNewsWithTwoCoversShowsBothInItsRow() {
        val today = feed<TodayFragment>(main.homeFragment as NewsFragment)
        val position = today.adapter!!.currentList.indexOfFirst { (it as? NewsModel.CommonNewsItem)?.news?.getCoverListFromJson()?.size == 2 }
        val covers = (row(today, position) as app.adapter.holder.NewsImageHolder).itemView.requireViewById<android.widget.LinearLayout>(com.gallatra.android.novanews.R.id.cover_content)
        assertEquals(listOf(android.view.View.VISIBLE, 2), listOf(covers.visibility, covers.childCount))
    }

    @Test
    fun aNewsMarkedNotInterestingElsewhereLeavesTheFeed() {
        val today = feed<TodayFragment>(main.homeFragment as NewsFragment)
        val first = ids(today)[0]
        eventbus.EventBusHolder.getBus().postEvent(false, com.gallatra.android.novanews.core.eventbus.NoInterestedEvent::class.java.name, com.gallatra.android.novanews.core.eventbus.NoInterestedEvent(first))
        waitUntil { first !in ids(today) }
        assertFalse(first in ids(today))
    }
}
