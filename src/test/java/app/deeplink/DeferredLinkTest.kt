package app.deeplink

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.splash.SplashActivity
import com.tencent.mmkv.MMKV
import deeplink.DeepLinkHolder
import json.JsonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A deferred link that Google's install referrer left is found from the splash: its news is loaded, kept, and opened by the main screen. */
@RunWith(RobolectricTestRunner::class)
class DeferredLinkTest {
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
    fun googlesDeferredLinkLoadsItsNews() {
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false) // a city chosen before: no location guide
        // A start of an earlier test (another application) may have begun polling already
        app.deeplink2.GoogleDeepLink.deferredLinkCache?.cancel()
        app.deeplink2.GoogleDeepLink.deferredLinkCache = null
        RuntimeEnvironment.getApplication().getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
            .edit().putString("deeplink", "novanews://News?parm1=1001").commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val until = System.currentTimeMillis() + 10_000
        while (MMKV.defaultMMKV().decodeString("deep_link_news") == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("1001", DeepLinkHolder.getData()!!.parameterMap["parm1"])
        assertEquals(1001L, JsonUtils.parser().fromJson(MMKV.defaultMMKV().decodeString("deep_link_news"), News::class.java).newsId)
        // The main screen that the splash opened opens the loaded news once resumed
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1001L, shadowOf(main.get()).nextStartedActivity.getLongExtra(NewsDetailActivity.EXTRA_NEWS_ID, 0))
        main.destroy() // its feed, still loading, would lay out in a later test's start
    }
}
