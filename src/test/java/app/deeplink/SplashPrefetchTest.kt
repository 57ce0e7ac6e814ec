/*
 * Launches the splash with no extras against a local backend and waits for the currency it fetches
 * to appear in MMKV as JSON. The backend is started and the service reset before the test, and the
 * backend is stopped after it.
 */
package app.deeplink

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.network.rsp.CurrencyInfo
import com.gallatra.android.novanews.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import json.GsonProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After the user's load the splash keeps the backend's points currency, which the reward tips read. */
@RunWith(RobolectricTestRunner::class)
class SplashPrefetchTest {
    private val backend = NewsBackend()

    @Before
    fun startBackend() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theSplashKeepsTheBackendsPointsCurrency() {
        // The key is removed first so that a value left by an earlier run cannot satisfy the
        // check.
        MMKV.defaultMMKV().removeValueForKey("mmkv_key_cache_currency_info")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var cached: String? = null
        val end = System.currentTimeMillis() + 15_000
        // Each round runs the main looper's due work, sleeps 50 ms for background work, then
        // re-reads the key. The loop gives up after 15 s.
        while (cached == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            cached = MMKV.defaultMMKV().decodeString("mmkv_key_cache_currency_info")
        }
        // If nothing was stored, cached is null, Gson returns null and the equality fails.
        // Otherwise the stored JSON must decode to 5000 and "$".
        assertEquals(CurrencyInfo(5000, "$"), GsonProvider.gson().fromJson(cached, CurrencyInfo::class.java))
    }
}
