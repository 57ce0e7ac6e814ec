package app.ads2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.core.AdUtil
import api.ApiClient
import api.UserCenter
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.network.rsp.User
import com.gallatra.android.novanews.network.rsp.pay.UserPower
import app.ui.binding.TodayBinding
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Ads from the app's start, on the mediation stand-in: the splash's open ad and the feed's native slots; a VIP reader gets neither. */
@RunWith(RobolectricTestRunner::class)
class AdsFromStartTest {
    private val backend = NewsBackend()

    @Before
    fun startOnline() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        com.optimobi.ads.optAdApi.OptAdUnit.setNoFill(true) // no ad left ready by an earlier test, no native slot left to skip after its interstitial
        com.optimobi.ads.optAdApi.OptAdUnit.setNoFill(false)
        AdManager.pendingInterstitialCount = 0
        shadowOf(Looper.getMainLooper()).idle() // the ad SDK's start
    }

    @After
    fun stop() {
        listOf("key_auth_model", "key_current_city_bean").forEach { com.tencent.mmkv.MMKV.defaultMMKV().removeValueForKey(it) }
        UserCenter.clearUserCache()
        UserCenter.notifyPowerChanged()
        backend.stop()
    }

    /** The splash shows the start's open ad and goes on home once it is closed. */
    private fun start(): SplashActivity {
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false) // a city chosen before: no location guide
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        return splash
    }

    @Test
    fun theSplashShowsTheAppOpenAdThenGoesHome() {
        AdUtil.appOpenAd.loadAd(false, null)
        shadowOf(Looper.getMainLooper()).idle()
        val splash = start()
        assertTrue(splash.isAdDismissed)
        // The day's first splash has no cold-start day set by the backend: the app-open ad was shown, so its placement is empty
        assertEquals(null, AdUtil.appOpenAd.isReady())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    fun aVipReaderGetsNoOpenAdAndNoFeedAd() {
        backend.vip = true // the splash reloads the reader's power from the backend
        UserCenter.saveAuthModel(AuthModel(User().apply { id = 7L; lat = "0"; lon = "0" }, userPower = UserPower(isVip = true)), true)
        val splash = start()
        assertFalse(splash.isAdDismissed)
        assertEquals(0, feedAdLabels().size)
    }

    /** A VIP reader's first start: the reader's power, loaded as the splash enters the backend, holds back the app-open ad too. */
    @Test
    fun aVipReadersFirstStartShowsNoOpenAd() {
        backend.vip = true
        AdUtil.appOpenAd.loadAd(false, null)
        shadowOf(Looper.getMainLooper()).idle()
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false)
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).create().start().resume()
        val end = System.currentTimeMillis() + 10_000
        while (!UserCenter.isVip && System.currentTimeMillis() < end) Thread.sleep(20)
        val splash = controller.visible().get() // its window shows, the open ad loads: the power came in first
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(AdUtil.appOpenAd.isReady() != null)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    fun theFirstTabShowsItsNativeAdRows() {
        start()
        assertEquals(2, feedAdLabels().size) // Foryou_First below the first news, Foryou_followup_1 six news on
    }

    /** The main screen's first tab, its feed loaded (on a screen tall enough for its first rows): the "Ad" labels in its rows. */
    private fun feedAdLabels(): List<View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val today = waitFor { main.supportFragmentManager.findFragmentByTag("tab_0")?.childFragmentManager?.fragments?.filterIsInstance<TodayFragment>()?.firstOrNull()?.takeIf { it.adapter?.currentList?.isNotEmpty() == true } }!!
        val list = (today.binding as TodayBinding).list
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // its rows laid out, their ads loaded
        return adLabels(list)
    }

    private fun adLabels(view: View): List<View> = when {
        view is TextView && view.text == "Ad" && view.isShown -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { adLabels(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T> waitFor(found: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
