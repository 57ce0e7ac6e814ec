/*
 * Runs one UI action on u, chosen by n, and each branch casts u to its own type. Kinds 5 and 6
 * refresh the ForyouFragment and NorDailyFragment feeds, 8 shows the close button, 10 scrolls the
 * comment list to its top, 11 plays the block-ads motion to its end, and any other kind replays a
 * MotionLayout from 0.
 */
package com.amazon.device.ads

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.recyclerview.widget.LinearLayoutManager
import binding.ActivityProductionBinding
import app.ui.binding.CommentListBinding
import app.ui.binding.DialogBlockAdsBinding
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.vip.ProductionActivity

class n_2(
    @JvmField val u: Any,
    @JvmField val n: Int) : Runnable {
    override fun run() {
        when (n) {
            5 -> {
                u as ForyouFragment
                u.refreshData()
            }

            6 -> {
                u as NorDailyFragment
                u.refreshData()
            }

            8 -> {
                u as ProductionActivity
                u.binding.actionClose.setVisibility(View.VISIBLE)
            }

            10 -> {
                u as CommentListFragment
                // The scroll is skipped in three cases: the binding is null, the recycler view is
                // null, or the layout manager is not a LinearLayoutManager.
                val binding = u.binding as CommentListBinding?
                val layoutManager1 = binding?.recyclerView?.layoutManager
                val layoutManager = if (layoutManager1 is LinearLayoutManager) layoutManager1 else null
                // Position 0 with offset 0 puts the first item's top at the list's top edge.
                if (layoutManager != null) layoutManager.scrollToPositionWithOffset(0, 0)
            }

            11 -> {
                (u as DialogBlockAdsBinding).motionLayout.transitionToEnd()
            }

            else -> {
                u as MotionLayout
                u.setProgress(0F)
                u.transitionToEnd()
            }
        }
    }
}
