package com.amazon.device.ads

import app.ui.binding.ActivityMainBinding
import app.ui.binding.NewsBinding
import com.anythink.core.common.runnable.j_2
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.maticoo.sdk.video.exo.source.F
import deferred.DeferredHost
import dropdown.DropdownIconDelegate
import player.OverflowController

class g_2(@JvmField val u: Any,
          @JvmField val n: Int) : Runnable {

    /**
     * This constructor always selects branch 2.
     */
    constructor(u: com.facebook.internal.u_2.b_2, caller: com.facebook.internal.s_2) : this(u, 2)

    override fun run() {
        // Each n expects its own type of u, else the cast throws; any n above 8 is handled as
        // OverflowController.
        when (n) {
            0 -> {
                u as DTBAdMRAIDBannerController
                DTBAdMRAIDBannerController.p(u)
            }

            1 -> {
                u as j_2
                j_2.r(u)
            }

            2 -> {
                u as com.facebook.internal.u_2.b_2
                u.onSuccess()
            }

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

            5 -> {
                u as DropdownIconDelegate
                val listPopupWindow = u.autoCompleteTextView
                val showing = listPopupWindow.isPopupShowing
                // popupShowing is assigned only after updatePopupState, so during that call it
                // still holds the previous value.
                u.updatePopupState(showing)
                u.popupShowing = showing
            }

            6 -> {
                u as MainActivity
                (u.getBinding() as ActivityMainBinding).bottomNavigation.setSelectedItemId(R.id.navigation_local)
                // launchSource is set only when the world fragment exists; the tab is selected
                // either way.
                if (u.mainWorldFragment != null) MainWorldFragment.launchSource = "LongIcon"
                u.selectTab(R.id.navigation_local, true)
            }

            7 -> {
                u as F
                u.j()
            }

            8 -> {
                u as DeferredHost.Task
                u.`this$0`.execute()
            }

            else -> {
                u as OverflowController
                u.animator.start()
            }
        }
    }
}
