/*
 * Signs in against a local NewsBackend and checks that UserCenter stores the account. It reads the
 * account back from storage once the in-memory cache is cleared, and passes the account's city and
 * country to the location stores. stopBackend removes the stored keys afterwards.
 */
package api

import app.location.CityLocator
import app.location.CityRepository
import backend.NewsBackend
import com.gallatra.android.novanews.network.req.InitType
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import request.collectAll

@RunWith(RobolectricTestRunner::class)
class UserCenterTest {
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
        // The store outlives the test: the next tests start signed out, in no chosen city.
        listOf("key_auth_model", "key_current_city_bean", "key_select_country", "key_location_country")
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
        UserCenter.clearUserCache()
    }

    /**
     * initAppEnter with INIT, first emission only; a missing data or body fails the test through
     * the non-null asserts.
     */
    private suspend fun signIn() = collectAll(UserServiceHolder) { it.initAppEnter(InitType(InitType.INIT)).first() }.data!!.data!!

    @Test
    fun signedInUserIsSavedReadBackAndReplacedOnlyByAnotherAccount() = runBlocking {
        val first = signIn()
        // These fields are set before saving, so saving carries them into the current city and the
        // selected country, as asserted below.
        first.user.lastCountry = "JP"
        first.user.lat = "35.68"
        first.user.lon = "139.65"
        first.user.cityName = "Tokyo"
        first.user.serviceCityId = "1392685764"
        assertTrue(UserCenter.saveAuthModel(first, false))
        // With the cache cleared, getCurrentUser has to read the saved account back from storage.
        UserCenter.clearUserCache()
        assertEquals(first.user.id, UserCenter.getCurrentUser()!!.id)
        // The account's city and country become the app's.
        assertEquals("1392685764", CityLocator.getCurrentCity().serviceCityId)
        assertEquals("JP", CityRepository.getSelectedCountry())

        val user = UserCenter.getCurrentUser()!!
        user.name = "Reader"
        UserCenter.saveUser(user)
        UserCenter.clearUserCache()
        assertEquals("Reader", UserCenter.getCurrentUser()!!.name)

        // Saving the same account again answers true; saving the account of a fresh sign-in
        // answers false.
        assertTrue(UserCenter.saveAuthModel(first, false))
        assertFalse(UserCenter.saveAuthModel(signIn(), false))
    }
}
