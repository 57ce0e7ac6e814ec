/*
 * Checks that a banner container puts a loaded ad in as its first child, then clears its children
 * and hides itself on the next load once a rewarded ad-blocking period is running.
 */
package com.gallatra.android.novanews.ui.ad

import android.view.View
import android.widget.TextView
import app.ads.slot.BannerSlot
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BannerAdContainerTest {
    @Test
    fun bannerShowsItsAdUntilARewardedAdsBlockRuns() {
        val banner = BannerAdContainer(RuntimeEnvironment.getApplication())
        banner.loadAd()
        ShadowLooper.idleMainLooper()
        assertEquals("Ad", (banner.getChildAt(0) as TextView).text.toString())

        // The stored end time is one minute ahead, so the period lasts for the rest of the test.
        MMKV.defaultMMKV().encode("mmkv_key_reward_block_ads_benefit_end_time", System.currentTimeMillis() + 60_000L)
        banner.loadAd(slot = BannerSlot.BANNER_NEWS_RECEIVE)
        ShadowLooper.idleMainLooper()
        assertEquals(0, banner.childCount)
        assertEquals(View.GONE, banner.visibility)
    }
}
