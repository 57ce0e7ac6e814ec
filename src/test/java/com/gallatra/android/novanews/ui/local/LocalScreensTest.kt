/*
 * Drives the local-information screens under Robolectric against a NewsBackend that is started
 * fresh for each test: weather detail and weather warnings, the earthquake list and report, the
 * safety map and report, event news, the election tabs and the location page. Each page is reached
 * the way the app opens it. opened() starts a bare Activity, runs the given opener on it, and then
 * builds the target activity from the intent that the opener started. Loads finish asynchronously,
 * so the tests poll with waitFor and then assert on shown text, list rows, started intents or
 * stored MMKV values. Setup repoints ApiClient and resets the cached user service; teardown stops
 * the backend and removes the saved city and country keys.
 */
package com.gallatra.android.novanews.ui.local

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.gallatra.android.novanews.model.SmallNews
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.model.NewsModel
import app.election.holder.ElectionCandidateViewHolder
import app.election.holder.ElectionSummaryHolder
import app.ui.binding.FavorNewsBinding
import com.gallatra.android.novanews.ui.backendOutOfReach
import com.gallatra.android.novanews.ui.election.ElectionCandidateFragment
import com.gallatra.android.novanews.ui.election.ElectionScheduleFragment
import com.gallatra.android.novanews.ui.election.ElectionDiscussFragment
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoActivity
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import json.JsonUtils
import app.location.CityLocator
import com.gallatra.android.novanews.ui.push.WeatherWarningPushActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.ui.action.DataListPopup
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity

/** The local screens as other pages open them, over the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class LocalScreensTest {
    /**
     * eachSafetyCategorysEventNewsAreItsOwn swaps this field for a backend started from an edited
     * seed; stopBackend stops whichever backend the field holds at that point.
     */
    private lateinit var backend: NewsBackend
    /**
     * Pages get this city either as JSON or through start(). Its serviceCityId comes back as the
     * long city_id 1840034016 in the warning-push test.
     */
    private val newYork = City(iso = "US", cityName = "New York", cityNameAscii = "New York", serviceCityId = "1840034016")

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Cleared so that the next service call is built against the backend address set above,
        // not the address from an earlier test.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
        // A city saved by saveSelectedCity, or a country written on the location page, would
        // otherwise carry over to the next test's pages.
        listOf("key_current_city_bean", "key_select_country", "key_location_country", "key_has_select_city")
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
    }

    /** Runs the main looper until done() holds or ten seconds pass. */
    private fun waitFor(done: () -> Boolean) {
        // waitFor never fails by itself when the deadline passes. The assertion that follows each
        // call is what reports a condition that never became true.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // idle() runs the tasks queued on the main thread, such as posted results and
            // main-dispatcher work. The short sleep gives background network calls to the backend
            // time to finish between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * The bare Activity acts as the caller. Its shadow records the opener's startActivity instead
     * of launching anything, and nextStartedActivity returns that recorded intent so the target
     * page is built and set up from exactly what the opener packed.
     */
    private fun <T : Activity> opened(type: Class<T>, open: (Activity) -> Unit): T {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        open(list)
        return Robolectric.buildActivity(type, shadowOf(list).nextStartedActivity).setup().get()
    }

    @Test
    fun weatherDetailShowsTheCityWeatherForecastAndNewsFromTheBackend() {
        // start() packs the city and the source "Local"; the check on page.from later reads the
        // source back.
        val page = opened(WeatherDetailActivity::class.java) { WeatherDetailActivity.start(it, newYork, "Local") }
        // The current weather, the daily rows, the hourly columns and the news arrive separately,
        // so the wait needs all four before any assertion runs.
        waitFor { page.binding.tempDesc.text.isNotEmpty() && page.binding.forecastLayout.childCount > 0 && page.binding.hourChart.childCount > 0 && page.newsAdapter.itemCount > 0 }
        with(page.binding) {
            assertEquals("New York", tvCityName.text.toString())
            assertEquals("68", tempDesc.text.toString())
            assertEquals("Partly cloudy", weatherDesc.text.toString())
            // The page starts in Fahrenheit: both the high and the low carry ℉, and the menu loop
            // below ends by switching back to it.
            assertEquals("74\u2109 60\u2109", "${maxTemp.text} ${minTemp.text}")
            assertEquals("Humidity 60%", humidityDesc.text.toString())
            assertEquals("Moderate", aqiDesc.text.toString())
            // A row a day: the weekday, and the highest and lowest.
            val today = forecastLayout.getChildAt(0) as ViewGroup
            // The third child of a day's row holds "high° low°". The pattern allows a minus sign
            // on either number.
            assertTrue((today.getChildAt(2) as TextView).text.matches(Regex("-?\\d+° -?\\d+°")))
            // A column an hour, from this hour on: the time and the temperature.
            val hour = hourChart.getChildAt(0) as ViewGroup
            // 24 columns, one for each hour from the current hour on. Each column's first child is
            // the "HH:00" time and its third child is the temperature.
            assertEquals(24, hourChart.childCount)
            assertTrue((hour.getChildAt(0) as TextView).text.matches(Regex("\\d\\d:00")) && (hour.getChildAt(2) as TextView).text.matches(Regex("-?\\d+°")))
        }
        // Every news row must be a plain item, with no other row type mixed into the weather
        // page's list.
        assertTrue(page.newsAdapter.currentList.all { it is SmallNews.Item })
        assertEquals("Local", page.from)
        // The unit's menu: Celsius, then back to Fahrenheit
        for ((unit, choice) in listOf("\u2103" to app.popup.MenuAction.MENU_CENTIGRADE, "\u2109" to app.popup.MenuAction.MENU_FAHRENHEIT)) {
            // Each pass opens the unit menu, taps the entry tagged with the menu choice, and
            // checks both the label and the stored value: 1 after ℃ and 0 after ℉. The -1 default
            // would show that nothing was written.
            page.binding.unitText.performClick()
            // The menu is a PopupWindow. The !! fails the test if the tap on the unit showed no
            // popup.
            shadowOf(page.application).latestPopupWindow!!.contentView.findViewWithTag<android.view.View>(choice).performClick()
            assertEquals(unit, page.binding.unitText.text.toString())
            assertEquals(if (unit == "\u2103") 1 else 0, MMKV.defaultMMKV().decodeInt("weather_unit_typeUS", -1))
        }
        // A blocked medium's news leave the page; the back arrow leaves it.
        val blocked = (page.newsAdapter.currentList[0] as SmallNews.Item).news.mediaId
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockMediaEvent(blocked))
        waitFor { page.newsAdapter.currentList.none { (it as SmallNews.Item).news.mediaId == blocked } }
        assertTrue(page.newsAdapter.currentList.none { (it as SmallNews.Item).news.mediaId == blocked })
        // The back arrow must finish the page. isFinishing is read right after the click, with no
        // idling.
        page.binding.ivBack.performClick()
        assertTrue(page.isFinishing)
        // Its more-news line leaves it for the news tab (PushNotifyTask 7: MoreNewsEvent)
        var more = false
        // A separate ComponentActivity stands in for the news tab and subscribes by the event's
        // class name on Dispatchers.Main.immediate. The callback therefore runs on the main thread
        // that waitFor idles.
        val tab = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        eventbus.EventBusHolder.getBus().subscribeAnyState(tab, com.gallatra.android.novanews.core.eventbus.MoreNewsEvent::class.java.name, kotlinx.coroutines.Dispatchers.Main.immediate, false) { more = true }
        page.binding.tvMoreNews.performClick()
        waitFor { more }
        assertTrue(more)
    }

    /** The bad-weather notice opens its page with the chosen city's alert; the weather page's alert row opens the city's alerts. */
    @Test
    fun badWeatherNoticeOpensTheChosenCitysAlertAndTheWeatherPagesAlertRowItsAlerts() {
        // The push handler looks for a chosen city. Saving New York first is what makes the tap's
        // city_id below equal its serviceCityId.
        CityLocator.saveSelectedCity(newYork)
        com.gallatra.android.novanews.AppLifecycleTracker.inForeground = false // pushes show only while the app is in the background
        kotlinx.coroutines.runBlocking {
            // One FcmPush with notice type "26" and a default PushConfig serialized to JSON.
            // runBlocking waits until processPushes returns before the notification is looked up.
            com.gallatra.android.novanews.core.push.task.PushNotifyTask.processPushes(arrayListOf(com.gallatra.android.novanews.model.FcmPush(noticeType = "26", pushId = "w26",
                content = "Heat advisory", config = JsonUtils.toJson(com.gallatra.android.novanews.model.PushConfig()))), 0)
        }
        // Looks up the posted notification by the id 10016; the !! fails the test if no
        // notification was posted under that id.
        val notice = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)).getNotification(10016)!!
        // The shadow of the content PendingIntent exposes the intent that a tap on the
        // notification would send.
        val tapped = shadowOf(notice.contentIntent).savedIntent
        assertEquals(WeatherWarningPushActivity::class.java.name, tapped.component!!.className)
        val page = Robolectric.buildActivity(WeatherWarningPushActivity::class.java, tapped).setup().get()
        // Reading the lazy's value makes sure the binding exists before the wait polls its text.
        val warning = page.bindingLazy.value
        waitFor { warning.tvWarning.text.isNotEmpty() }
        assertEquals("Heat advisory", warning.tvWarning.text.toString())
        assertEquals("High temperatures expected in the afternoon.", warning.tvTip.text.toString())
        // A tap opens the main screen on the city's local page (the bad-weather notice, 26)
        warning.llContent.performClick()
        val local = shadowOf(page).nextStartedActivity
        // All three checks are in one list: the target is MainActivity, notice_type is "26", and
        // city_id is the long 1840034016, which is newYork's serviceCityId.
        assertEquals(listOf("MainActivity", "26", 1840034016L), listOf(local.component!!.shortClassName.substringAfterLast('.'), local.getStringExtra("notice_type"), local.getLongExtra("city_id", 0)))
        // The weather page's alert row
        val weather = opened(WeatherDetailActivity::class.java) { WeatherDetailActivity.start(it, newYork, "Local") }
        // The alert row stays hidden until the city's alert has loaded, so its visibility marks
        // the end of that load.
        waitFor { weather.binding.weatherAlert.visibility == View.VISIBLE }
        assertEquals("Heat advisory", weather.binding.weatherAlert.text.toString())
        weather.binding.weatherAlert.performClick()
        // The alert row's click starts the alerts page; it is built from the intent the weather
        // page recorded.
        val alerts = Robolectric.buildActivity(com.gallatra.android.novanews.ui.home.weather.WeatherAlertDetailActivity::class.java, shadowOf(weather).nextStartedActivity).setup().get()
        waitFor { alerts.adapter.itemCount > 0 }
        assertEquals(listOf("Heat advisory"), alerts.adapter.items.map { it.title })
    }

    @Test
    fun earthquakeDaysOpenAReportWithItsNews() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EarthquakeFragment()
        // commitNow attaches the fragment synchronously, so its adapter exists and can be polled
        // straight away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { (fragment.adapter?.itemCount ?: 0) > 0 }
        val rows = fragment.adapter!!.currentList
        // A day's title, then a row a report (its last apart), newest first, the newest report marked new; ads between the days.
        assertEquals(listOf("EarthquakeTitleItem", "EarthquakeNorItem:eq-3", "EarthquakeLastItem:eq-4", "AdItem", "EarthquakeTitleItem", "EarthquakeLastItem:eq-2"),
            rows.take(6).map { it.javaClass.simpleName + ((it as? NewsModel.EarthquakeNorItem)?.earthquakeDetail ?: (it as? NewsModel.EarthquakeLastItem)?.earthquakeDetail)?.let { ":" + it.id }.orEmpty() })
        // Only the first report row, eq-3, is flagged new; eq-4, the day's last row, is not.
        assertEquals(listOf(true, false), listOf((rows[1] as NewsModel.EarthquakeNorItem).earthquakeDetail.isNew, (rows[2] as NewsModel.EarthquakeLastItem).earthquakeDetail.isNew))
        val list = fragment.binding!!.list
        // A fixed 1080×6000 measure and layout makes the RecyclerView create holders for the top
        // positions. Without it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        // A report's row (CallbackDispatcher 21) and a day's last (MultiActionClickHandler 15) open their report.
        (list.findViewHolderForAdapterPosition(1) as app.adapter.holder.EarthquakeViewHolder2).binding.info.llContent.performClick()
        // The first report row opens the report with the id eq-3.
        assertEquals("eq-3", shadowOf(host).nextStartedActivity.getStringExtra(EarthquakeInfoActivity.KEY_EX_EARTHQUAKE_DETAIL_ID))
        // The second tap follows the first within the guard's interval. Zeroing the static
        // timestamp lets that tap count, so eq-4's row can open its report.
        app.util2.ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L) // past the tap guard
        (list.findViewHolderForAdapterPosition(2) as app.adapter.holder.EarthquakeDetailViewHolder).binding.earthquakeInfo.llContent.performClick()
        val page = Robolectric.buildActivity(EarthquakeInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Re-reads currentList on every call, because each submitted list replaces the one read
        // before.
        val feed = { page.infoFragment.newsAdapter?.currentList.orEmpty() }
        waitFor { feed().any { it is NewsModel.CommonNewsItem } && feed().any { it is NewsModel.EarthquakeDetailItem } }
        // The first row of the report's feed is the report's own detail item, followed by its
        // news.
        assertEquals("Chiba, Northwest", (feed()[0] as NewsModel.EarthquakeDetailItem).earthquakeDetail.info!!.placeText)
    }

    @Test
    fun safetyMapArrowPicksACategoryAndARowOpensItsEventNews() {
        val page = opened(SafetyMapActivity::class.java) {
            it.startActivity(Intent(it, SafetyMapActivity::class.java).putExtra("from", "icon").putExtra("KEY_CITY", JsonUtils.toJson(newYork)))
        }
        // queryResp stays null until the map's query has answered, so it marks the first load as
        // done.
        waitFor { page.queryResp != null }
        assertEquals("New York", page.binding.titleBar.tvCity.text.toString())
        assertEquals("Reports: 3", page.binding.tvTotal.text.toString())
        // Re-reads the category rows on every call, so the wait after a category pick sees the
        // rebuilt rows.
        fun rows() = page.categoryItems.map { it.binding.root.findViewById<TextView>(R.id.tv_title)!!.text.toString() }
        // Each title is the count followed by the name. The two counts, 2 + 1, add up to the 3 in
        // "Reports: 3".
        assertEquals(listOf("2 Theft", "1 Assault"), rows())
        // tv_more on the first category row, Theft, opens that category's event news.
        page.categoryItems[0].binding.root.findViewById<View>(R.id.tv_more)!!.performClick()
        val events = Robolectric.buildActivity(EventNewsListActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val news = { (events.supportFragmentManager.findFragmentById(R.id.fl_content) as EventNewsListFragment).adapter?.currentList.orEmpty() }
        waitFor { news().isNotEmpty() }
        // Only news 1004 belongs to the first category.
        assertEquals(listOf(1004L), news().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId })
        page.binding.arrowImage.performClick()
        // The cast fails if the arrow showed a popup of any other type.
        val popup = shadowOf(page.application).latestPopupWindow as DataListPopup
        assertTrue(popup.isShowing)
        // Calling the listener with index 2 stands in for a tap on the third row. The checks that
        // follow show that it maps to "assault", leaving only "1 Assault".
        popup.listener(2, "")
        waitFor { rows() == listOf("1 Assault") }
        assertEquals("assault", page.category)
        // Each page's back arrow leaves it (CallbackDispatcher 13, 14)
        events.binding.ivBack.performClick()
        page.binding.titleBar.ivBack.performClick()
        // Both flags are read after both clicks, so each page must finish on its own back arrow.
        assertEquals(listOf(true, true), listOf(events.isFinishing, page.isFinishing))
    }


    /** A safety category's event news are asked for at the map city's position (the page's request sends lat and lon). */
    @Test
    fun safetyEventNewsAreAskedAtTheCitysPosition() {
        // Only lat and lng differ from newYork; the event page must receive exactly these two
        // numbers.
        val city = newYork.copy(lat = 40.71, lng = -74.01)
        val page = opened(SafetyMapActivity::class.java) {
            it.startActivity(Intent(it, SafetyMapActivity::class.java).putExtra("from", "icon").putExtra("KEY_CITY", JsonUtils.toJson(city)))
        }
        waitFor { page.queryResp != null }
        page.categoryItems[0].binding.root.findViewById<View>(R.id.tv_more)!!.performClick()
        val events = Robolectric.buildActivity(EventNewsListActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val fragment = events.supportFragmentManager.findFragmentById(R.id.fl_content) as EventNewsListFragment
        // The fragment holds lat and lon as values. The comparison is exact, so no rounding may
        // happen between the map and the fragment.
        assertEquals(listOf(40.71, -74.01), listOf(fragment.lat.value, fragment.lon.value))
    }

    /** Each safety category's row opens that category's event news only (the backend narrows them by the sub-category the app sends). */
    @Test
    fun eachSafetyCategorysEventNewsAreItsOwn() {
        // The default backend is stopped before the second backend starts from the edited seed.
        backend.stop()
        val seed = com.google.gson.JsonParser.parseString(java.io.File(NewsBackend.DEFAULT_SEED).readText()).asJsonObject
        // Gives the assault report from two days ago the news id 1001. first() throws if the seed
        // has no such report, which fails the test here.
        seed.getAsJsonArray("safety_reports").map { it.asJsonObject }.first { it["category_key"].asString == "assault" && it["days_ago"].asInt == 2 }.addProperty("news_id", 1001)
        // The edited seed goes into a temp file that is removed when the JVM exits, and the new
        // backend is started from that file.
        backend = NewsBackend(java.io.File.createTempFile("local-seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }).start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Same repointing as in setup, now aimed at the new backend.
        UserServiceHolder.cachedService = null
        val page = opened(SafetyMapActivity::class.java) {
            it.startActivity(Intent(it, SafetyMapActivity::class.java).putExtra("from", "icon").putExtra("KEY_CITY", JsonUtils.toJson(newYork)))
        }
        waitFor { page.queryResp != null }
        // Row 0, Theft, must list only 1004. Row 1, Assault, must list only 1001, the id that was
        // just written into the seed.
        for ((row, own) in listOf(0 to 1004L, 1 to 1001L)) {
            // Reset on every pass, because the two taps on tv_more follow each other within the
            // guard's interval.
            app.util2.ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L) // past the tap guard
            page.categoryItems[row].binding.root.findViewById<View>(R.id.tv_more)!!.performClick()
            val events = Robolectric.buildActivity(EventNewsListActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
            val news = { (events.supportFragmentManager.findFragmentById(R.id.fl_content) as EventNewsListFragment).adapter?.currentList.orEmpty() }
            waitFor { news().isNotEmpty() }
            assertEquals(listOf(own), news().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId })
        }
    }

    /** A city picked on the full safety report loads that city's report (SafetyReportActivity's picker result). */
    @Test
    fun theFullSafetyReportFollowsAPickedCity() {
        val page = opened(SafetyMapActivity::class.java) {
            it.startActivity(Intent(it, SafetyMapActivity::class.java).putExtra("from", "icon").putExtra("KEY_CITY", JsonUtils.toJson(newYork)))
        }
        waitFor { page.queryResp != null }
        page.binding.tvTotal.performClick()
        // The total opens the full report for a result, so its intent is taken from
        // nextStartedActivityForResult.
        val reports = Robolectric.buildActivity(com.gallatra.android.novanews.ui.maps.SafetyReportActivity::class.java, shadowOf(page).nextStartedActivityForResult.intent).setup().get()
        // The wait needs the city name and also the stopped spinner, so that the later load for
        // the picked city is not mixed up with this first one.
        waitFor { reports.binding.tvDetail1.text.contains("New York") && !reports.binding.swipeRefresh.isRefreshing }
        reports.binding.layoutTop.clStart.performClick()
        val pick = shadowOf(reports).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(com.gallatra.android.novanews.ui.maps.SafetyMapSelectCityActivity::class.java, pick).setup().get()
        // indexOfFirst gives -1 if Los Angeles is missing. The holder lookup then returns null and
        // the !! fails.
        val losAngeles = picker.cities.indexOfFirst { it.serviceCityId == "1840143899" }
        // layOut lays the list out so that a holder exists at that position before it is clicked.
        picker.binding.rvList.apply { com.gallatra.android.novanews.ui.layOut(this) }.findViewHolderForAdapterPosition(losAngeles)!!.itemView.performClick()
        // The activities are built separately, so the picker's result intent is handed to the
        // report page by hand.
        shadowOf(reports).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        waitFor { reports.binding.tvDetail1.text.contains("Los Angeles") && !reports.binding.swipeRefresh.isRefreshing }
        // The report for Los Angeles counts 1 report.
        assertEquals(listOf(true, "Reports: 1"), listOf(reports.binding.tvDetail1.text.contains("Los Angeles"), reports.binding.tvTotal.text.toString()))
    }
    @Test
    fun electionPagesFollowACandidateAndShowTheSchedule() {
        val page = opened(ElectionActivity::class.java) {
            ElectionActivity.ElectionNavigator.openList(it, ElectionActivity.ElectionNavigator.ElectionSource.Fcm)
        }
        // The candidates fragment sits inside a fragment of the activity's own, so the search goes
        // one child manager deep.
        val tab = { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ElectionCandidateFragment>().firstOrNull() }
        val list = { (tab()?.binding as FavorNewsBinding?)?.recyclerView }
        waitFor { list()?.findViewHolderForAdapterPosition(0) != null }
        val summary = list()!!.findViewHolderForAdapterPosition(0) as ElectionSummaryHolder
        waitFor { summary.binding.democratList.childCount > 0 }
        // First row of the Democrat list inside the summary card.
        val alex = summary.binding.democratList.findViewHolderForAdapterPosition(0) as ElectionCandidateViewHolder
        assertEquals("Alex Rivera", alex.binding.name.text.toString())
        alex.binding.actonFollow.performClick()
        waitFor { alex.binding.followStatus.text.toString() == "Followed" }
        // The follow is written to the shared candidate store under id 1, which the other election
        // pages read too.
        assertTrue(ElectionViewModel.findCandidate(1)!!.isFollowed)
        // unfollowed on another row (ClickDispatcher 2): the summary's button follows
        ElectionViewModel.findCandidate(1)!!.isFollow = 0
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent(1, app.election.holder.FollowSource.FromH2h))
        // Lays the nested list out again on every call so that a rebind becomes visible. If no
        // holder exists, the text reads as "null" and the wait keeps going.
        val status = { com.gallatra.android.novanews.ui.layOut(summary.binding.democratList); (summary.binding.democratList.findViewHolderForAdapterPosition(0) as ElectionCandidateViewHolder?)?.binding?.followStatus?.text.toString() }
        waitFor { status() == "Follow" }
        assertEquals("Follow", status())
        // The schedule tab, as the election banners open it: the calendar's events.
        val schedule = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 1) }
        val events = { scheduleTab(schedule)?.adapter?.currentList.orEmpty() }
        waitFor { events().isNotEmpty() }
        assertEquals(listOf("Primary debate", "Election day"), events().map { (it as NewsModel.ElectionScheduleItem).scheduleInfo.title })
    }

    /** A pull on a news list page, the election schedule, loads it again from its start (NewsFragmentCallback 4). */
    @Test
    fun aPullOnTheElectionScheduleLoadsItAgain() {
        // Tab 1 is the schedule tab.
        val page = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 1) }
        val tab = { scheduleTab(page) }
        waitFor { tab()?.adapter?.currentList.orEmpty().isNotEmpty() }
        // Emptying the list first means the non-empty wait can only pass after the pull has loaded
        // the schedule again.
        tab()!!.adapter!!.submitList(emptyList())
        pull((tab()!!.binding as FavorNewsBinding).refreshLayout)
        waitFor { tab()!!.adapter!!.currentList.isNotEmpty() }
        // The reload brings back both events, "Primary debate" and "Election day".
        assertEquals(2, tab()!!.adapter!!.currentList.size)
    }

    /** The schedule tab's coming event shows its remind-me button; the one in progress does not. */
    @Test
    fun theElectionSchedulesComingEventShowsItsAlarmButton() {
        val page = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 1) }
        val tab = { scheduleTab(page) }
        // Waits for exactly the two events so that both rows exist at layout.
        waitFor { tab()?.adapter?.currentList.orEmpty().size == 2 }
        val list = (tab()!!.binding as FavorNewsBinding).recyclerView
        com.gallatra.android.novanews.ui.layOut(list)
        // Pairs each row's name with the visibility of its alarm button.
        val alarms = (0..1).map { (list.findViewHolderForAdapterPosition(it) as app.election.holder.ElectionScheduleHolder).binding.let { row -> row.scheduleName.text.toString() to row.btnAlarm.visibility } }
        assertEquals(listOf("Primary debate" to View.GONE, "Election day" to View.VISIBLE), alarms)
    }

    /** The election page's schedule tab, once [page] shows it. */
    private fun scheduleTab(page: FragmentActivity) = page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ElectionScheduleFragment>().firstOrNull()

    /** Pulls [swipe] down as a finger does: its refresh listener runs. */
    private fun pull(swipe: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
        // setRefreshing(true) called from code does not notify the refresh listener. The private
        // mListener is therefore read through reflection and its onRefresh is called, as a finger
        // pull would do.
        swipe.isRefreshing = true
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun earthquakePagesRefreshTheirCardOpensTheReportAndTheReportsNewsOpenAndLeave() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EarthquakeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { (fragment.adapter?.itemCount ?: 0) > 0 }
        pull(fragment.binding!!.swipeRefresh)
        // The fragment must turn the spinner off itself once the refresh load ends.
        waitFor { !fragment.binding!!.swipeRefresh.isRefreshing }
        assertEquals(false, fragment.binding!!.swipeRefresh.isRefreshing)
        // Opens the report for eq-3 the way other pages do, through start().
        val page = opened(EarthquakeInfoActivity::class.java) { EarthquakeInfoActivity.start(it, "eq-3") }
        val info = page.infoFragment
        val rows = { info.newsAdapter?.currentList.orEmpty() }
        waitFor { rows().any { it is NewsModel.CommonNewsItem } && rows().any { it is NewsModel.EarthquakeDetailItem } }
        val list = info.binding!!.recyclerView
        // The fixed layout creates holders for the card at position 0 and for the news rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        // The report's card opens its report, a news row its detail.
        (list.findViewHolderForAdapterPosition(0) as app.adapter.holder.EarthquakeViewHolder).binding.earthquakeInfo.llContent.performClick()
        // The report's card opens another report page.
        assertEquals("EarthquakeInfoActivity", shadowOf(page).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // Position of the first news row, which comes after the detail card.
        val newsRow = rows().indexOfFirst { it is NewsModel.CommonNewsItem }
        list.findViewHolderForAdapterPosition(newsRow)!!.itemView.performClick()
        assertEquals("NewsDetailActivity", shadowOf(page).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // A comment deleted elsewhere lowers the count; deleted content and a blocked writer's rows leave.
        val first = rows().filterIsInstance<NewsModel.CommonNewsItem>().first().news
        // Setting the count to 3 makes the expected result exact: DelCommentEvent with 1 must
        // leave 3 − 1 = 2.
        first.commentCount = 3
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.DelCommentEvent(first.newsId, 1))
        waitFor { first.commentCount == 2 }
        assertEquals(2, first.commentCount)
        // An extra row is made for user 77, so that the block event has a row it must remove.
        val second = com.gallatra.android.novanews.model.News().apply { newsId = 9009 }
        second.userContent = com.google.gson.Gson().fromJson("{\"user_id\": 77}", com.gallatra.android.novanews.network.rsp.UserContent::class.java)
        info.newsAdapter!!.submitList(rows() + NewsModel.CommonNewsItem(second))
        // submitList applies its diff asynchronously, so the wait confirms that the appended row
        // is really in the list before the block event is posted.
        waitFor { rows().size > 0 && (rows().last() as? NewsModel.CommonNewsItem)?.news === second }
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockUserEvent(77))
        waitFor { rows().none { it is NewsModel.CommonNewsItem && it.news === second } }
        // Deleting the first news row's content must remove that row too. The second row has
        // already gone because of the block.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.DelUserContentEvent(first.newsId, 0))
        waitFor { rows().none { it is NewsModel.CommonNewsItem && (it.news === first || it.news === second) } }
        assertTrue(rows().none { it is NewsModel.CommonNewsItem && (it.news === first || it.news === second) })
    }

    @Test
    fun safetyMapPullsAgainAndItsEventPageAsksForAdFreeAndItsPopupRowPicks() {
        val page = opened(SafetyMapActivity::class.java) {
            it.startActivity(Intent(it, SafetyMapActivity::class.java).putExtra("from", "icon").putExtra("KEY_CITY", JsonUtils.toJson(newYork)))
        }
        waitFor { page.queryResp != null }
        // Cleared so that the wait after the pull passes only once a fresh response has arrived.
        page.queryResp = null
        pull(page.binding.swipeRefresh)
        waitFor { page.queryResp != null }
        assertEquals(false, page.binding.swipeRefresh.isRefreshing)
        // tv_title opens the category's top news in the news detail page.
        page.categoryItems[0].binding.root.findViewById<View>(R.id.tv_title)!!.performClick() // the category's top news
        assertEquals("NewsDetailActivity", shadowOf(page).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        page.categoryItems[0].binding.root.findViewById<View>(R.id.tv_more)!!.performClick()
        val events = Robolectric.buildActivity(EventNewsListActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // The mark is hidden first, so the wait shows that RefreshPowerEvent made it visible again
        // for a reader who is not VIP.
        events.binding.ivVip.visibility = View.GONE
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent())
        waitFor { events.binding.ivVip.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, events.binding.ivVip.visibility) // not VIP: the ad-free mark shows
        events.binding.ivVip.performClick()
        // Idling lets the dialog fragment's transaction commit before the fragment list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.supportFragmentManager.fragments.any { it is com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment })
        // The report page's grid: a category with reports opens its event news.
        page.binding.tvTotal.performClick()
        val reports = Robolectric.buildActivity(com.gallatra.android.novanews.ui.maps.SafetyReportActivity::class.java, shadowOf(page).nextStartedActivityForResult.intent).setup().get()
        // Searches depth-first for the first RecyclerView inside the grid view and returns null
        // when there is none.
        fun grid(view: View): androidx.recyclerview.widget.RecyclerView? = view as? androidx.recyclerview.widget.RecyclerView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { grid(group.getChildAt(it)) } }
        val cells = grid(reports.binding.gridView)!!
        waitFor { (cells.adapter?.itemCount ?: 0) > 0 }
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        // Lays the grid out so that every cell has a holder. The click then goes to the first cell
        // whose count is above zero.
        cells.layout(0, 0, 1080, 2000)
        (0 until cells.adapter!!.itemCount).map { cells.findViewHolderForAdapterPosition(it) as com.gallatra.android.novanews.widget.SafetyReportGridView.ReportViewHolder }
            .first { (it.report?.count ?: 0) > 0 }.binding.clContent.performClick()
        // The report grid's cell opens event news from the report page, not from the map.
        assertEquals("EventNewsListActivity", shadowOf(reports).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // The category popup: a row picks its category, a tap outside the rows closes it.
        page.binding.arrowImage.performClick()
        val popup = shadowOf(page.application).latestPopupWindow as DataListPopup
        val rows = popup.contentView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
        // Measured with zero, which is the UNSPECIFIED spec, then laid out at 600×2000 so that the
        // popup's rows get holders.
        rows.measure(0, 0); rows.layout(0, 0, 600, 2000)
        // A tap on the third row must close the popup and, once the load runs, set the category to
        // "assault".
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(!popup.isShowing)
        waitFor { page.category == "assault" }
        assertEquals("assault", page.category)
        page.binding.arrowImage.performClick()
        val again = shadowOf(page.application).latestPopupWindow as DataListPopup
        // A tap on the popup's content view, outside the rows, must also close it.
        again.contentView.performClick()
        assertTrue(!again.isShowing)
    }

    /** The safety report, first loaded with the backend out of reach, shows the no-network view, whose retry loads it (ReloadCallback 1). */
    @Test
    fun theSafetyReportRetriesALoadThatFailed() {
        val page = opened(SafetyMapActivity::class.java) {
            it.startActivity(Intent(it, SafetyMapActivity::class.java).putExtra("from", "icon").putExtra("KEY_CITY", JsonUtils.toJson(newYork)))
        }
        waitFor { page.queryResp != null }
        page.binding.tvTotal.performClick()
        // Cut off before the report page is built, so that the page's first load fails.
        backendOutOfReach()
        val reports = Robolectric.buildActivity(com.gallatra.android.novanews.ui.maps.SafetyReportActivity::class.java, shadowOf(page).nextStartedActivityForResult.intent).setup().get()
        // Checks isInitialized before reading value, so the wait never creates the lazy by itself;
        // only the page's failed load can make it visible.
        val offline = { reports.coroutineScope.isInitialized() && reports.coroutineScope.value.visibility == View.VISIBLE }
        waitFor(offline)
        assertTrue(offline())
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Restores the backend address and rebuilds the service, so that the retry can reach the
        // backend.
        UserServiceHolder.cachedService = null
        reports.coroutineScope.value.binding.btnRetry.performClick()
        waitFor { reports.binding.svContent.visibility == View.VISIBLE && !reports.binding.swipeRefresh.isRefreshing }
        // After the retry the offline view is gone and the content shows.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(reports.coroutineScope.value.visibility, reports.binding.svContent.visibility))
    }

    @Test
    fun electionForumsPostsOpenANewPostComesOnTopABlockedWritersLeaveAndAScheduleRemindsOnce() {
        // Tab 2 opens the forum.
        val page = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 2) }
        val tabs = { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments } }
        val forum = { tabs().filterIsInstance<ElectionDiscussFragment>().firstOrNull() }
        val rows = { forum()?.discussAdapter?.currentList.orEmpty() }
        waitFor { rows().isNotEmpty() }
        val list = forum()!!.binding!!.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The first post opens the news detail page.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("NewsDetailActivity", shadowOf(page).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        // The reader's new post goes on top; its side opens that side's posts; its writer, blocked, leaves.
        val mine = com.gallatra.android.novanews.model.News().apply { newsId = 7001
            // The post is by user 88 and supports side 1; the id 7001 identifies it in the list.
            electionContent = com.google.gson.Gson().fromJson("{\"user_id\": 88, \"support\": 1}", com.gallatra.android.novanews.model.ElectionPostContent::class.java) }
        // The event alone must put the reader's post at the top of the forum list.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.PostElectionContentEvent(mine))
        waitFor { (rows().firstOrNull() as? NewsModel.ElectionDiscussItem)?.news?.newsId == 7001L }
        assertEquals(7001L, (rows().first() as NewsModel.ElectionDiscussItem).news.newsId)
        // Laid out again so that position 0 holds the new post's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The post's tv_source opens the page of the post's side.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_source)!!.performClick()
        val side = shadowOf(page).nextStartedActivity
        assertEquals("ElectionDiscussFactionActivity", side.component!!.shortClassName.substringAfterLast('.'))
        val sidePage = Robolectric.buildActivity(com.gallatra.android.novanews.ui.election.ElectionDiscussFactionActivity::class.java, side).setup().get()
        val sideRows = { sidePage.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.election.ElectionDiscussFactionFragment>().firstOrNull()?.adapter?.currentList.orEmpty() }
        waitFor { sideRows().isNotEmpty() }
        assertTrue(sideRows().isNotEmpty())
        // Blocking user 88 must remove post 7001 while the other posts stay, which is why the list
        // is also checked to be non-empty.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.BlockUserEvent(88))
        waitFor { rows().none { (it as NewsModel.ElectionDiscussItem).news.newsId == 7001L } }
        assertTrue(rows().isNotEmpty() && rows().none { (it as NewsModel.ElectionDiscussItem).news.newsId == 7001L })
        // The schedule tab: a reminder goes into the calendar and the row shows it.
        Robolectric.setupContentProvider(app.util2.ElectionCalendarTest.CalendarProvider::class.java, android.provider.CalendarContract.AUTHORITY)
        shadowOf(page.application).grantPermissions(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR)
        val schedulePage = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 1) }
        val schedule = { scheduleTab(schedulePage) }
        waitFor { schedule()?.adapter?.currentList.orEmpty().isNotEmpty() }
        val days = schedule()!!.binding!!.recyclerView
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        days.layout(0, 0, 1080, 4000)
        (days.findViewHolderForAdapterPosition(0) as app.election.holder.ElectionScheduleHolder).binding.btnAlarm.performClick()
        val first = schedule()!!.adapter!!.currentList[0] as NewsModel.ElectionScheduleItem
        // isSubscription is polled on the same item object, so the row's model must be updated in
        // place.
        waitFor { first.scheduleInfo.isSubscription }
        assertTrue(first.scheduleInfo.isSubscription)
        // The back arrow leaves the election pages.
        schedulePage.findViewById<View>(R.id.iv_back)!!.performClick()
        assertTrue(schedulePage.isFinishing)
    }

    @Test
    fun theLocationPageListsCitiesGoesToTheGuideWhenLocationIsRefusedAndOffersTwoNearCities() {
        // The location page is built directly, with no caller.
        val page = Robolectric.buildActivity(com.gallatra.android.novanews.ui.settings.LocationActivity::class.java).setup().get()
        waitFor { page.locationAdapter.itemCount > 0 }
        assertTrue(page.locationAdapter.itemCount > 0)
        // A found location in another country is kept as the page's country.
        MMKV.defaultMMKV().encode("key_location_country", "CA")
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.LocationEvent(0, ""))
        assertEquals("CA", page.countryCode)
        // Two cities near the reader: the reader is asked to pick one.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.LocationChooseEvent(newYork, newYork))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.findFragmentByTag("location") != null)
        // The located row asks for the permission; refused for good, the guide opens, and its return closes the page.
        val list = page.binding.rvCityList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The located row's location_ll asks for the location permission.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.location_ll)!!.performClick()
        val asked = shadowOf(page).lastRequestedPermission
        // A refusal is delivered by hand with the recorded request code. The page must then start
        // the guide for a result.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        val guide = shadowOf(page).nextStartedActivityForResult
        assertEquals("LocationPermissionGuideActivity", guide.intent.component!!.shortClassName.substringAfterLast('.'))
        // The guide's OK result must finish the location page.
        shadowOf(page).receiveResult(guide.intent, Activity.RESULT_OK, null)
        assertTrue(page.isFinishing)
    }

    /** A cover whose first load failed takes its image again through the list's fallback: the election's candidates (CacheImageLoadAction 2) and the weather page's news (ClickEventHandler 1). */
    @Test
    fun aListsCoverThatFailedLoadsItsImageAgain() {
        // Tab 0 holds the candidates, whose adapter supplies the failure callback.
        val page = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 0) }
        val tab = { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ElectionCandidateFragment>().firstOrNull() }
        waitFor { tab()?.adapter != null }
        val weather = opened(WeatherDetailActivity::class.java) { WeatherDetailActivity.start(it, newYork, "Local") }
        waitFor { weather.newsAdapter.itemCount > 0 }
        com.gallatra.android.novanews.ui.layOut(weather.binding.recyclerView)
        val row = weather.binding.recyclerView.findViewHolderForAdapterPosition(0) as app.adapter.holder.NewsItemViewHolder2
        // A real 8×8 PNG on disk serves as the cover, so that a reload from its path can produce a
        // drawable.
        val file = java.io.File.createTempFile("cover", ".png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        // imgUrl is set to the file's path, which the fallback loads from.
        val news = com.gallatra.android.novanews.model.News().apply { newsId = 1; imgUrl = file.path }
        // Each pair links a page with its list's failure callback. Each pass gives a fresh image
        // view to that callback with LOAD_CACHE_IMAGE and waits until the view gets a drawable.
        for ((host, failed) in listOf<Pair<Activity, (View) -> Unit>>(page to { tab()!!.adapter!!.onFailLoadImage(it, news, app.model.reaction.ClickAction.LOAD_CACHE_IMAGE) },
            weather to { row.onFailLoadImage(it, news, app.model.reaction.ClickAction.LOAD_CACHE_IMAGE) })) {
            val cover = com.google.android.material.imageview.ShapeableImageView(host)
            failed(cover)
            waitFor { cover.drawable != null }
            assertTrue(cover.drawable != null)
        }
    }

    @Test
    fun aCandidatesRowOpensTheirPageWhereTheyAreFollowed() {
        val page = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 0) }
        val tab = { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ElectionCandidateFragment>().firstOrNull() }
        val list = { (tab()?.binding as FavorNewsBinding?)?.recyclerView }
        waitFor { list()?.findViewHolderForAdapterPosition(0) != null }
        val summary = list()!!.findViewHolderForAdapterPosition(0) as ElectionSummaryHolder
        waitFor { summary.binding.democratList.childCount > 0 }
        (summary.binding.democratList.findViewHolderForAdapterPosition(0) as ElectionCandidateViewHolder).binding.root.performClick()
        // The click's start is waited for, because the candidate page can be started after the
        // click has returned.
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        val single = Robolectric.buildActivity(com.gallatra.android.novanews.ui.election.ElectionCandidateActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // single() fails unless the page holds exactly one candidate fragment.
        val candidate = single.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.election.ElectionSingleCandidateFragment>().single()
        waitFor { candidate.adapter?.currentList.orEmpty().isNotEmpty() }
        val rows = candidate.binding!!.recyclerView
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 4000)
        // Picks the first laid-out row that is a detail holder, wherever that row falls in the
        // list.
        val detail = (0 until candidate.adapter!!.itemCount).mapNotNull { rows.findViewHolderForAdapterPosition(it) }.filterIsInstance<app.election.holder.CandidateDetailHolder>().first()
        detail.binding.actonFollow.performClick()
        waitFor { detail.binding.followStatus.text.toString() == "Followed" }
        assertEquals("Followed", detail.binding.followStatus.text.toString())
        // unfollowed on another row (CallbackDispatcher3 2): the button follows
        ElectionViewModel.findCandidate(1)!!.isFollow = 0
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent(1, app.election.holder.FollowSource.FromH2h))
        // Waits for any change from "Followed" and then asserts the exact "Follow".
        waitFor { detail.binding.followStatus.text.toString() != "Followed" }
        assertEquals("Follow", detail.binding.followStatus.text.toString())
    }

    /** The election's candidates tab shows the head-to-head card under the candidates: the two leading candidates and their shares. */
    @Test
    fun theElectionsCandidatesTabShowsTheHeadToHead() {
        val page = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 0) }
        val tab = { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ElectionCandidateFragment>().firstOrNull() }
        // Stays at -1 until the head-to-head model is in the list.
        val position = { tab()?.adapter?.currentList.orEmpty().indexOfFirst { it is NewsModel.ElectionCandidateH2hModel } }
        waitFor { position() >= 0 }
        val list = (tab()!!.binding as FavorNewsBinding).recyclerView
        com.gallatra.android.novanews.ui.layOut(list)
        // The expected 52 is the progress value of the Democrat candidate's bar; the title joins
        // the two names with "vs".
        val card = (list.findViewHolderForAdapterPosition(position()) as app.election.holder.ElectionCandidateH2hHolder).binding
        assertEquals(listOf("Alex Rivera vs Sam Carter", "Alex Rivera", "Sam Carter", "52"),
            listOf(card.title.text, card.democratName.text, card.republicName.text, card.democratProgress.progress).map { it.toString() })
    }
}
