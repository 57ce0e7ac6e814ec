package com.amazon.device.ads

import app.ui.binding.ActivityMainBinding
import app.ui.binding.NewsBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment

class g_2(@JvmField val u: Any,
          @JvmField val n: Int) : Runnable {

    override fun run() {
        // Each n expects its own type of u, else the cast throws. The branches that ran only the
        // ad and media libraries' own code are left out (README).
        when (n) {
            3 -> {
                u as NorDailyFragment
                // With a null binding nothing is scheduled; otherwise NorDailyFragment.refreshData
                // runs 500 ms later through n_2 branch 6.
                val viewBinding = u.binding as NewsBinding?
                if (viewBinding != null) {
                    val contentView = viewBinding.contentView
                    contentView?.postDelayed(n_2(u, 6), 500)
                }
            }

            4 -> {
                u as TodayFragment
                u.refreshData()
            }

            6 -> {
                u as MainActivity
                (u.requireBinding() as ActivityMainBinding).navView.setSelectedItemId(R.id.navigation_local)
                // launchSource is set only when the world fragment exists; the tab is selected
                // either way.
                if (u.mainWorldFragment != null) MainWorldFragment.launchSource = "LongIcon"
                u.selectNavigation(R.id.navigation_local, true)
            }
        }
    }
}

