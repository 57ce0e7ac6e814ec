/*
 * Checks MMKVWeatherRepository against a local NewsBackend for one city. Current weather, hourly
 * and today forecasts and background URLs come from the backend. Once the backend stops and the
 * stored detail is marked old, current weather is still answered from what was kept.
 */
package app.repository.mmkv

import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.R
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MMKVWeatherRepositoryTest {
    private lateinit var backend: NewsBackend
    private val tokyo = City(iso = "JP", lat = 35.68, lng = 139.65, cityName = "Tokyo", serviceCityId = "1392685764")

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

    @Test
    fun weatherOfThePlaceComesFromTheBackendAndStandsInWhenItFails() = runBlocking {
        val now = MMKVWeatherRepository.getLocalCurrentWeather(tokyo)
        assertNotNull(now)
        assertEquals(R.drawable.ic_weather_rain, now!!.resId)
        assertEquals("70", now.rainProbability)

        val hours = MMKVWeatherRepository.getHourlyForecast(tokyo)
        assertEquals(24, hours.size)
        // dt is in seconds, so it is scaled to milliseconds; the first hour must not lie in the
        // future and each following entry is exactly 3600 seconds later.
        assertTrue(hours.first().dt * 1000 <= System.currentTimeMillis())
        assertTrue(hours.zipWithNext().all { (a, b) -> b.dt - a.dt == 3600L })
        assertEquals(5, MMKVWeatherRepository.getTodayForecastAt("1392685764", "Tokyo", 35.68, 139.65).size)
        assertEquals("https://example.org/bg/rain_night.png", MMKVWeatherRepository.getBackgroundUrl("light rain", true))

        // The backend is gone and the stored detail has grown old: it still answers.
        backend.stop()
        UserServiceHolder.cachedService = null
        // Writing 0 as this city's stored detail time makes the kept detail count as old, so the
        // answer cannot come from it merely being fresh.
        MMKV.defaultMMKV().encode("key_weather_detail_time_1392685764", 0L)
        assertEquals(now.main, MMKVWeatherRepository.getCurrentWeather(tokyo, "FCM")?.main)
    }
}
