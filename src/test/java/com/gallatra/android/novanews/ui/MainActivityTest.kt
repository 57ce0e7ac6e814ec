package com.gallatra.android.novanews.ui

import com.gallatra.android.novanews.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's bottom tabs: a tap and switchTab both select a tab and record it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsSwitchByTapAndByCall() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(5, main.binding.navView.menu.size())

        main.findViewById<android.view.View>(R.id.navigation_local)!!.performClick()
        assertEquals(3, MainActivity.currentTab)

        main.switchTab(4)
        assertEquals(R.id.navigation_me, main.binding.navView.selectedItemId)
        assertEquals(4, MainActivity.currentTab)
    }
}
