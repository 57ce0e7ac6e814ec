package com.gallatra.android.novanews.ui.local

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.City
import app.ui.binding.ElectionScheduleBinding
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoActivity
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import json.JsonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The local screens as other pages open them, over the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class LocalScreensTest {
    private lateinit var backend: NewsBackend
    private val newYork = City(iso = "US", cityName = "New York", cityNameAscii = "New York", serviceCityId = "us-ny")

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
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
    fun weatherDetailShowsTheCityWeatherFromTheBackend() {
        val page = opened(WeatherDetailActivity::class.java) { WeatherDetailActivity.start(it, newYork, "Local") }
        waitFor { page.binding.tempDesc.text.isNotEmpty() }
        with(page.binding) {
            assertEquals("New York", tvCityName.text.toString())
            assertEquals("68\u2109", tempDesc.text.toString())
            assertEquals("Partly cloudy", weatherDesc.text.toString())
            assertEquals("74\u2109 60\u2109", "${maxTemp.text} ${minTemp.text}")
            assertEquals("Humidity 60%", humidityDesc.text.toString())
            assertEquals("Moderate", aqiDesc.text.toString())
        }
        assertEquals("Local", page.from)
    }

    @Test
    fun earthquakeRowOpensItsDetail() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EarthquakeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.adapter.itemCount > 0 }
        assertEquals(listOf("eq-3", "eq-2"), fragment.adapter.currentList.take(2).map { it.id })
        // Only the newest report of a fresh first page is new; the one page is the last.
        assertEquals(listOf(true, false), fragment.adapter.currentList.take(2).map { it.isNew })
        assertEquals(false, fragment.hasMore)
        fragment.binding!!.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = Robolectric.buildActivity(EarthquakeInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { page.earthquakeInfo != null }
        fun text(id: Int) = page.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Off the coast of Chiba", text(R.id.place_text))
        assertEquals("Magnitude M5.8", text(R.id.magnitude_text))
        assertEquals("Chiba, Northwest  5-\nTokyo, 23 wards  4", text(R.id.areas_text))
    }

    @Test
    fun safetyMapListsTheCityReportsByCategory() {
        val page = opened(SafetyMapActivity::class.java) {
            it.startActivity(Intent(it, SafetyMapActivity::class.java).putExtra("from", "icon").putExtra("KEY_CITY", JsonUtils.toJson(newYork)))
        }
        waitFor { page.queryResp != null }
        assertEquals("New York", page.binding.titleBar.tvCity.text.toString())
        assertEquals("Reports: 3", page.binding.tvTotal.text.toString())
        val rows = page.binding.categoryList
        assertEquals(listOf("2 Theft", "1 Assault"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun electionListShowsTheCalendarWithTheEventGoingOn() {
        val page = opened(ElectionActivity::class.java) {
            ElectionActivity.ElectionNavigator.openList(it, ElectionActivity.ElectionNavigator.ElectionSource.Fcm)
        }
        waitFor { page.schedules.isNotEmpty() }
        assertEquals("Fcm", page.from)
        val rows = (0 until 2).map { page.list.findViewHolderForAdapterPosition(it)!!.itemView.tag as ElectionScheduleBinding }
        assertEquals(listOf("Primary debate", "Election day"), rows.map { it.scheduleName.text.toString() })
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.status.visibility })
    }
}
