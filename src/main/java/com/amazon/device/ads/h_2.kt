package com.amazon.device.ads

import android.view.View
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment

/** A posted task by kind, as g_2, n_2 and o_2: [u] is the kind's own target. */
class h_2(@JvmField val u: Any,
          @JvmField val n: Int) : Runnable {
    override fun run() {
        when (n) {
            4 -> (u as TopicFragment).refreshData()

            // The page's load bar, set to 100 by PushNotifyTask 16, is hidden once it shows full.
            else -> (u as NewsDetailActivity.ProgressController).progressBar.visibility = View.GONE
        }
    }
}
