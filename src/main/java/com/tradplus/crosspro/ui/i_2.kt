package com.tradplus.crosspro.ui

import android.view.View
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment

/** A retry click by kind: 1 the day's feed loads again from its offline view (CallbackDispatcher2 5). */
class i_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as NorDailyFragment).refresh()
        }
    }
}
