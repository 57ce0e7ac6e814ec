package com.gallatra.android.novanews.ui.splash

import android.os.Looper
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash on coming back from the background goes back to the screen beneath it. */
@RunWith(RobolectricTestRunner::class)
class SplashTransitionActivityTest {
    @Test
    fun finishesWithoutOpeningTheMainScreen() {
        val activity = Robolectric.buildActivity(SplashTransitionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
