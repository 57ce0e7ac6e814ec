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
import app.adapter.holder.EarthquakeListViewHolder
import app.election.holder.ElectionCandidateViewHolder
import app.election.holder.ElectionSummaryHolder
import app.ui.binding.FavorNewsBinding
import com.gallatra.android.novanews.ui.election.ElectionCandidateFragment
import com.gallatra.android.novanews.ui.election.ElectionScheduleFragment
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
    private lateinit var backend: NewsBackend
    private val newYork = City(iso = "US", cityName = "New York", cityNameAscii = "New York", serviceCityId = "1840034016")

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
        listOf("key_current_city_bean", "key_select_country", "key_location_country", "key_has_select_city")
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
    }

    /** Runs the main looper until done() holds or ten seconds pass. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T : Activity> opened(type: Class<T>, open: (Activity) -> Unit): T {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        open(list)
        return Robolectric.buildActivity(type, shadowOf(list).nextStartedActivity).setup().get()
    }

    @Test
    fun weatherDetailShowsTheCityWeatherForecastAndNewsFromTheBackend() {
        val page = opened(WeatherDetailActivity::class.java) { WeatherDetailActivity.start(it, newYork, "Local") }
        waitFor { page.binding.tempDesc.text.isNotEmpty() && page.binding.forecastLayout.childCount > 0 && page.newsAdapter.itemCount > 0 }
        with(page.binding) {
            assertEquals("New York", tvCityName.text.toString())
            assertEquals("68", tempDesc.text.toString())
            assertEquals("Partly cloudy", weatherDesc.text.toString())
            assertEquals("74\u2109 60\u2109", "${maxTemp.text} ${minTemp.text}")
            assertEquals("Humidity 60%", humidityDesc.text.toString())
            assertEquals("Moderate", aqiDesc.text.toString())
            // A row a day: the weekday, and the highest and lowest.
            val today = forecastLayout.getChildAt(0) as ViewGroup
            assertTrue((today.getChildAt(2) as TextView).text.matches(Regex("-?\\d+° -?\\d+°")))
        }
        assertTrue(page.newsAdapter.currentList.all { it is SmallNews.Item })
        assertEquals("Local", page.from)
    }

    @Test
    fun badWeatherPageShowsTheChosenCitysAlertFromTheBackend() {
        CityLocator.saveSelectedCity(newYork)
        val page = Robolectric.buildActivity(WeatherWarningPushActivity::class.java).setup().get()
        val warning = page.bindingLazy.value
        waitFor { warning.tvWarning.text.isNotEmpty() }
        assertEquals("Heat advisory", warning.tvWarning.text.toString())
        assertEquals("High temperatures expected in the afternoon.", warning.tvTip.text.toString())
        // A tap opens the main screen on the city's local page (the bad-weather notice, 26)
        warning.llContent.performClick()
        val local = shadowOf(page).nextStartedActivity
        assertEquals(listOf("MainActivity", "26", 1840034016L), listOf(local.component!!.shortClassName.substringAfterLast('.'), local.getStringExtra("notice_type"), local.getLongExtra("city_id", 0)))
    }

    @Test
    fun earthquakeDaysOpenAReportWithItsNews() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EarthquakeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { (fragment.adapter?.itemCount ?: 0) > 0 }
        val rows = fragment.adapter!!.currentList
        // A card a day, newest first, the newest report marked new; ads between the days.
        val days = rows.filterIsInstance<NewsModel.EarthquakeItem>()
        assertEquals(listOf(listOf("eq-3"), listOf("eq-2"), listOf("eq-1")), days.map { day -> day.list.map { it.id } })
        assertEquals(listOf(true, false), days.take(2).map { it.list[0].isNew })
        assertTrue(rows[1] is NewsModel.AdItem)
        val day = fragment.binding!!.list.findViewHolderForAdapterPosition(0) as EarthquakeListViewHolder
        waitFor { day.binding.recyclerView.childCount > 0 }
        (day.binding.recyclerView.findViewHolderForAdapterPosition(0) as EarthquakeListViewHolder.EarthquakeItemViewHolder).binding.llContent.performClick()
        val page = Robolectric.buildActivity(EarthquakeInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val feed = { page.infoFragment.newsAdapter?.currentList.orEmpty() }
        waitFor { feed().any { it is NewsModel.CommonNewsItem } && feed().any { it is NewsModel.EarthquakeDetailItem } }
        assertEquals("Off the coast of Chiba", (feed()[0] as NewsModel.EarthquakeDetailItem).earthquakeDetail.info!!.placeText)
    }

    @Test
    fun safetyMapArrowPicksACategoryAndARowOpensItsEventNews() {
        val page = opened(SafetyMapActivity::class.java) {
            it.startActivity(Intent(it, SafetyMapActivity::class.java).putExtra("from", "icon").putExtra("KEY_CITY", JsonUtils.toJson(newYork)))
        }
        waitFor { page.queryResp != null }
        assertEquals("New York", page.binding.titleBar.tvCity.text.toString())
        assertEquals("Reports: 3", page.binding.tvTotal.text.toString())
        fun rows() = page.categoryItems.map { it.binding.root.findViewById<TextView>(R.id.tv_title)!!.text.toString() }
        assertEquals(listOf("2 Theft", "1 Assault"), rows())
        page.categoryItems[0].binding.root.findViewById<View>(R.id.tv_more)!!.performClick()
        val events = Robolectric.buildActivity(EventNewsListActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val news = { (events.supportFragmentManager.findFragmentById(R.id.fl_content) as EventNewsListFragment).adapter?.currentList.orEmpty() }
        waitFor { news().isNotEmpty() }
        assertEquals(listOf(1004L), news().filterIsInstance<NewsModel.CommonNewsItem>().map { it.news.newsId })
        page.binding.arrowImage.performClick()
        val popup = shadowOf(page.application).latestPopupWindow as DataListPopup
        assertTrue(popup.isShowing)
        popup.listener(2, "")
        waitFor { rows() == listOf("1 Assault") }
        assertEquals("assault", page.category)
    }

    @Test
    fun electionPagesFollowACandidateAndShowTheSchedule() {
        val page = opened(ElectionActivity::class.java) {
            ElectionActivity.ElectionNavigator.openList(it, ElectionActivity.ElectionNavigator.ElectionSource.Fcm)
        }
        val tab = { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ElectionCandidateFragment>().firstOrNull() }
        val list = { (tab()?.binding as FavorNewsBinding?)?.recyclerView }
        waitFor { list()?.findViewHolderForAdapterPosition(0) != null }
        val summary = list()!!.findViewHolderForAdapterPosition(0) as ElectionSummaryHolder
        waitFor { summary.binding.democratList.childCount > 0 }
        val alex = summary.binding.democratList.findViewHolderForAdapterPosition(0) as ElectionCandidateViewHolder
        assertEquals("Alex Rivera", alex.binding.name.text.toString())
        alex.binding.actonFollow.performClick()
        waitFor { alex.binding.followStatus.text.toString() == "Followed" }
        assertTrue(ElectionViewModel.findCandidate(1)!!.isFollowed)
        // The schedule tab, as the election banners open it: the calendar's events.
        val schedule = opened(ElectionActivity::class.java) { ElectionActivity.start(it, "Home", 1) }
        val events = { schedule.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ElectionScheduleFragment>().firstOrNull()?.adapter?.currentList.orEmpty() }
        waitFor { events().isNotEmpty() }
        assertEquals(listOf("Primary debate", "Election day"), events().map { (it as NewsModel.ElectionScheduleItem).scheduleInfo.title })
    }
}
