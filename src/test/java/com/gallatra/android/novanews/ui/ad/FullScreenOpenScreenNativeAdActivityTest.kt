package com.gallatra.android.novanews.ui.ad

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FullScreenOpenScreenNativeAdActivityTest {
    @Test
    fun pageClosesWhenTheAdLoadEndsWithoutAnAd() {
        val activity = Robolectric.buildActivity(FullScreenOpenScreenNativeAdActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
