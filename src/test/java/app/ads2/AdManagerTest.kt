/*
 * Tests AdManager on Robolectric: a rewarded ad that blocks ads and its extension, where ad rows
 * land in a feed, and the rules that gate the splash interstitial. Those rules come either from
 * keys written to the default MMKV store or from a local backend's ad config. Each step idles the
 * main looper so ad loads and callbacks finish before the next assertion. MMKV and UserCenter
 * outlive a test, so the @After method removes the keys these tests write and resets the cached
 * user and its power.
 */
package app.ads2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import api.UserCenter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.dialog.AdRewardBlockAdsRetainFragment
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    @After
    fun signOut() {
        // Removed: the signed-in auth model, the reward block's end time, the ad config, and the
        // splash's first-open time, last-show time and app-open eCPM. Any one left behind would
        // change the next test's ad decisions.
        listOf("key_auth_model", "mmkv_key_reward_block_ads_benefit_end_time", "mmkv_ad_config", "first_open_app_time", "app_open_insert_last_show_time", "ad_app_open_ecpm")
            .forEach { com.tencent.mmkv.MMKV.defaultMMKV().removeValueForKey(it) }
        UserCenter.clearUserCache()
        UserCenter.notifyPowerChanged()
    }

    /** An activity on an online device, once the ad SDK has started. */
    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
        val manager = it.getSystemService(ConnectivityManager::class.java)!!
        // The internet capability is attached to the current active network, so a lookup through
        // activeNetwork finds the device online; the idle lets the ad SDK's posted start finish.
        val online = ShadowNetworkCapabilities.newInstance().also { caps -> shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aWatchedRewardedAdBlocksAdsForHalfAnHour() {
        val activity = host()
        val slot = FrameLayout(activity)
        AdManager.loadNativeAdForParent(slot, "Foryou_First", null, false) // none ready: loads one, shown in the slot once it comes
        AdManager.preloadRewardAd()
        ShadowLooper.idleMainLooper()
        // After the idle, the native ad that was loaded has been added as the slot's one child.
        assertEquals(1, slot.childCount)
        ShadowLooper.idleMainLooper()
        val dialog = BlockAdsDialogFragment()
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        // Watching the rewarded ad from the dialog starts a block of about thirty minutes. The 29
        // to 30 minute range allows for the time that passes between setting the block and reading
        // it.
        dialog.blockAds()
        ShadowLooper.idleMainLooper()
        assertFalse(AdManager.isRewardBlockExpired())
        assertTrue(AdManager.getRewardBlockRemainingTime() in 29 * 60_000L..30 * 60_000L)
        // While the block lasts, a native ad request for the same placement gets null.
        assertNull(AdManager.loadNativeAdForParent(FrameLayout(activity), "Foryou_First", null, false))
        // The retain dialog's continue (ActionCallback 27) watches another one: the block grows by half an hour
        val retain = AdRewardBlockAdsRetainFragment().also { it.show(activity.supportFragmentManager, null) }
        ShadowLooper.idleMainLooper()
        retain.binding!!.tvContinue.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(AdManager.getRewardBlockRemainingTime() in 59 * 60_000L..60 * 60_000L)
    }

    @Test
    fun aFeedGetsItsFirstAdBelowItsFirstNewsThenOneEveryIntervalAfterIt() {
        val list = ArrayList<NewsModel>()
        // Thirteen news with interval 6: each ad shifts the later indexes by one. News 1 is at
        // index 0, so the first ad is at 1. News 7 is at index 7 (six news plus one ad), so the
        // second ad is at 8. News 13 is at index 14, so the third ad is at 15.
        AdManager.buildNewsListWithAds(list, List(13) { News() }, FeedType.HEAD_LINE)
        val ads = list.withIndex().filter { it.value is NewsModel.AdItem }
            .map { it.index to (it.value as NewsModel.AdItem).positionId }
        // Interval 6 in the default browser mode: after news 1, 7 and 13.
        assertEquals(listOf(1 to "Headlines_First", 8 to "Headlines_followup_1", 15 to "Headlines_followup_2"), ads)
    }

    /** Whether the splash's interstitial, loaded, shows at [activity] (an ad shown ends the request with success). */
    private fun splashShows(activity: AppCompatActivity): Boolean {
        // Loads the interstitial with no listener, so one is ready before the splash asks for it.
        ads.core.AdUtil.interstitialAd.loadAd(false, null)
        ShadowLooper.idleMainLooper()
        var shown: Boolean? = null
        // The listener stores whether the ad was shown; shown!! throws if the callback did not run
        // during the idle.
        AdManager.showSplashAd(activity, "OpenApp", object : AdListener2 { override fun onAdFinished(success: Boolean) { shown = success } })
        ShadowLooper.idleMainLooper()
        return shown!!
    }

    /** The splash's interstitial: VIP skips; the cold-start day, the cooldown since the last one and the app-open eCPM (times the ratio) gate it. */
    @Test
    fun theSplashInterstitialKeepsItsDayCooldownAndEcpmRules() {
        val activity = host()
        val mmkv = com.tencent.mmkv.MMKV.defaultMMKV()
        // The begin day is "2", the cooldown "60" and the ratio "80". With the interstitial eCPM
        // at 1.0, an app-open eCPM of 1.2 gives 1.2 × 0.8 = 0.96, which 1.0 clears. An eCPM of 1.3
        // gives 1.04, which 1.0 does not clear.
        mmkv.encode("mmkv_ad_config", """{"config":{"insertBeginDayJson":"2","insertColdDownTime":"60","insertAdRatioJson":"80"}}""")
        val day = 24 * 3600_000L
        // Both times are written as offsets back from now, so firstOpen = day means the app was
        // first opened a day ago and lastShow = day means the last interstitial was a day ago.
        fun shows(firstOpen: Long, lastShow: Long, appOpenEcpm: Double): Boolean {
            mmkv.encode("first_open_app_time", System.currentTimeMillis() - firstOpen)
            mmkv.encode("app_open_insert_last_show_time", System.currentTimeMillis() - lastShow)
            mmkv.encode("ad_app_open_ecpm", appOpenEcpm)
            return splashShows(activity)
        }
        // The stand-in's interstitial eCPM is 1.0; day "2" lets it show from the day after the first start
        assertFalse(shows(0, day, 1.0))
        assertTrue(shows(day, day, 1.0))
        // A last show only 30 s ago falls inside the cooldown, so the ad is held back even though
        // the day and eCPM rules pass.
        assertFalse(shows(day, 30_000, 1.0))
        assertFalse(shows(day, day, 1.3))
        assertTrue(shows(day, day, 1.2))
        // VIP is saved after the other cases, so those cases run for a non-VIP reader; with VIP,
        // even the passing case from above shows nothing.
        UserCenter.saveAuthModel(com.gallatra.android.novanews.model.AuthModel(com.gallatra.android.novanews.network.rsp.User().apply { id = 7L; lat = "0"; lon = "0" }, userPower = com.gallatra.android.novanews.network.rsp.pay.UserPower(isVip = true)), true)
        assertFalse(shows(day, day, 1.0))
    }

    /** With no rules kept on the device, the splash interstitial's rules are the backend's for the reader's country (seed: first day US 1, JP 3). */
    @Test
    fun theSplashInterstitialFollowsTheBackendsRulesForTheReadersCountry() {
        val activity = host()
        val backend = backend.NewsBackend().start()
        val mmkv = com.tencent.mmkv.MMKV.defaultMMKV()
        try {
            System.setProperty(api.ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            api.UserServiceHolder.cachedService = null
            // Loads the backend's ad config into WeatherRefresher before any check. With no
            // mmkv_ad_config stored, the splash rules come from it, and finally resets it to null
            // so later tests do not inherit it.
            kotlinx.coroutines.runBlocking { app.weather.WeatherRefresher.loadAdConfig() }
            fun shows(country: String): Boolean {
                mmkv.encode("key_select_country", country)
                mmkv.encode("first_open_app_time", System.currentTimeMillis() - 24 * 3600_000L)
                mmkv.encode("app_open_insert_last_show_time", System.currentTimeMillis() - 24 * 3600_000L)
                mmkv.encode("ad_app_open_ecpm", 1.0)
                return splashShows(activity)
            }
            assertTrue(shows("US"))
            // The same one-day-old first open passes under US's begin day 1 but not under JP's 3.
            assertFalse(shows("JP"))
        } finally {
            app.weather.WeatherRefresher.adConfig = null
            mmkv.removeValueForKey("key_select_country")
            backend.stop()
        }
    }
}
