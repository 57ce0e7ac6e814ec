/*
 * Tests the three ways CityLocator reaches a current city, against a local backend. A simulated
 * network position is resolved to its city. The account's stored city is taken when no position
 * arrives within five seconds. A city picked by hand becomes current and its weather is cached.
 * Callbacks are awaited with a CountDownLatch. Teardown stops the backend, removes the MMKV keys
 * and clears UserCenter's cache.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import api.ApiClient
import api.UserCenter
import api.UserServiceHolder
import com.gallatra.android.novanews.network.req.InitType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import request.collectAll
import app.repository.mmkv.MMKVWeatherRepository
import backend.NewsBackend
import com.gallatra.android.novanews.model.City
import com.tencent.mmkv.MMKV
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CityLocatorTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
        // The store outlives the test: the next tests start in no chosen city.
        listOf("key_auth_model", "key_current_city_bean", "key_select_country", "key_location_country", "key_has_select_city", "key_location_use_manual")
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
        // UserCenter's cached user is cleared as well, since one test saves an auth model through
        // it.
        UserCenter.clearUserCache()
    }

    @Test
    fun positionIsLocatedToItsCityWhichIsStoredAsTheCurrentOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The fine-location permission is granted before updates start.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Enabling the network provider lets the shadow manager deliver the simulated location to
        // listeners on that provider.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val located = CountDownLatch(1)
        // Counts onError calls, which must stay at 0.
        var errors = 0
        CityLocator().startPositionUpdates(activity, true, object : CityLocator.LocationCallback {
            override fun onCityLocated(cityChanged: Boolean, city: City) = located.countDown()
            override fun onCityChanged(oldCity: City, newCity: City) {}
            override fun onError(code: Int, msg: String) { errors++ }
        })
        // The coordinates are in Tokyo. The test expects the backend to resolve them to service
        // city 1392685764 named Tokyo.
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 35.69
            longitude = 139.70
        })
        // Callbacks posted to the main thread run here. The latch then waits up to 10 s for
        // onCityLocated.
        ShadowLooper.idleMainLooper()
        assertTrue(located.await(10, TimeUnit.SECONDS))
        assertEquals(0, errors)
        // getCurrentCity reads the stored city, so the located city must also have been saved.
        assertEquals("1392685764", CityLocator.getCurrentCity().serviceCityId)
        assertEquals("Tokyo", CityLocator.getCurrentCity().cityName)
    }

    @Test
    fun withoutAPositionInFiveSecondsTheAccountsCityIsTaken() {
        // The auth model comes from the backend's initAppEnter. Its user is given a New York city
        // before saving, so the locator has an account city to take.
        val auth = runBlocking { collectAll(UserServiceHolder) { it.initAppEnter(InitType(InitType.INIT)).first() }.data!!.data!! }
        auth.user.apply {
            lastCountry = "US"; city = "New York"; cityName = "New York"; cityNameAscii = "New York"
            lat = "40.7128"; lon = "-74.006"; serviceCityId = "1840034016"
        }
        UserCenter.saveAuthModel(auth, false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Here no provider is enabled and no location is simulated, so no position arrives.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val located = CountDownLatch(1)
        var locatedCity: City? = null
        val start = System.currentTimeMillis()
        CityLocator().startPositionUpdates(activity, true, object : CityLocator.LocationCallback {
            override fun onCityLocated(cityChanged: Boolean, city: City) { locatedCity = city; located.countDown() }
            override fun onCityChanged(oldCity: City, newCity: City) {}
            override fun onError(code: Int, msg: String) {}
        })
        assertTrue(located.await(10, TimeUnit.SECONDS))
        // The fallback comes only after at least five seconds. The 10 s latch leaves room for it.
        assertTrue(System.currentTimeMillis() - start >= 5000)
        assertEquals("1840034016", locatedCity!!.serviceCityId)
        assertEquals("New York", locatedCity!!.cityName)
    }

    @Test
    fun cityPickedByHandBecomesCurrentAndItsWeatherIsLoaded() {
        val newYork = City(iso = "US", lat = 40.7128, lng = -74.006, cityName = "New York", stateName = "New York",
            cityNameAscii = "New York", stateNameAscii = "New York", serviceCityId = "1840034016")
        // The city becomes current at once, as the next assertion checks. Its weather only arrives
        // later.
        CityLocator.saveSelectedCity(newYork)
        assertEquals("1840034016", CityLocator.getCurrentServiceCityId())
        val deadline = System.currentTimeMillis() + 10_000
        // Polls the weather cache every 50 ms for up to 10 s, without idling any looper.
        while (MMKVWeatherRepository.getCachedDetail("1840034016") == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertNotNull(MMKVWeatherRepository.getCachedDetail("1840034016"))
    }
}
