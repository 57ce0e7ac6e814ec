/*
 * Checks the full-screen native ad page. With an ad, the page stays open, shows the ad in its
 * container and finishes when closed. With no fill, it finishes by itself. OptAdUnit's no-fill
 * switch outlives a single test, so the After hook turns it off again.
 */
package com.gallatra.android.novanews.ui.ad

import android.widget.FrameLayout
import android.widget.TextView
import com.gallatra.android.novanews.R
import com.optimobi.ads.optAdApi.OptAdUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FullScreenOpenScreenNativeAdActivityTest {
    @After
    fun fillAgain() = OptAdUnit.setNoFill(false)

    @Test
    fun pageShowsTheLoadedNativeAd() {
        val activity = Robolectric.buildActivity(FullScreenOpenScreenNativeAdActivity::class.java).setup().get()
        // Lets the ad load's result reach the page before its views are checked.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        val container = activity.findViewById<FrameLayout>(R.id.ad_container)!!
        assertEquals("Ad", (container.getChildAt(0) as TextView).text.toString())
        activity.findViewById<TextView>(R.id.action_close)!!.performClick() // UiActionHandler 16
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageClosesWhenTheAdLoadEndsWithoutAnAd() {
        // Set before the activity is built, so its first load already ends without an ad.
        OptAdUnit.setNoFill(true)
        val activity = Robolectric.buildActivity(FullScreenOpenScreenNativeAdActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
