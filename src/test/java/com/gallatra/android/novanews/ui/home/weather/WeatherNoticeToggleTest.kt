/*
 * Checks, under Robolectric and against a NewsBackend started for each test, that the weather
 * detail page's toggle shows the signed-in reader's weatherNotice and that a tap stores the
 * flipped value. Setup points ApiClient at the backend's base URL and drops the cached user
 * service. Teardown stops the backend, removes the saved MMKV keys and clears the user cache, so
 * no sign-in or city reaches another test. The test signs in, saves the auth model, opens the
 * page, taps, then clears the cached user before it reads the value again.
 */
package com.gallatra.android.novanews.ui.home.weather

import android.content.Intent
import api.ApiClient
import api.UserCenter
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.req.InitType
import com.tencent.mmkv.MMKV
import json.JsonUtils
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
import org.robolectric.RuntimeEnvironment
import request.collectAll

/** The weather page's notice switch: it shows the reader's weather notice and a tap keeps the new choice. */
@RunWith(RobolectricTestRunner::class)
class WeatherNoticeToggleTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Nulled so that the user service is built again, this time against the base URL property
        // set on the line above.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
        listOf("key_auth_model", "key_current_city_bean", "key_select_country", "key_location_country")
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
        UserCenter.clearUserCache()
    }

    @Test
    fun tappingTheSwitchKeepsTheReadersWeatherNotice() {
        // Takes the first init response and unwraps its data twice; either !! throws if the
        // backend sends no auth model, so the test stops before any page opens.
        val auth = runBlocking { collectAll(UserServiceHolder) { it.initAppEnter(InitType(InitType.INIT)).first() }.data!!.data!! }
        assertTrue(UserCenter.saveAuthModel(auth, false))
        val before = UserCenter.getCurrentUser()!!.weatherNotice
        val city = City(iso = "US", cityName = "New York", cityNameAscii = "New York", serviceCityId = "1840034016")
        val intent = Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity::class.java).putExtra("city", JsonUtils.toJson(city))
        val page = Robolectric.buildActivity(WeatherDetailActivity::class.java, intent).setup().get()
        // A weatherNotice of 1 must show as checked; any other value must show as unchecked.
        assertEquals(before == 1, page.binding.toggle.isChecked)

        page.binding.toggle.performClick()
        UserCenter.clearUserCache()
        // Example: if the value before the tap is 1, the expected value is 0. If it is 0, or any
        // value other than 1, the expected value is 1.
        assertEquals(if (before == 1) 0 else 1, UserCenter.getCurrentUser()!!.weatherNotice)
    }
}
