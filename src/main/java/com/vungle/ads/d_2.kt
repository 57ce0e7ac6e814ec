package com.vungle.ads

import android.view.View
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment

/** A retry click by kind: 2 the search posts' offline view searches again (ActionDispatcher2 28). */
class d_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> (target as SearchContentFragment).refresh()
        }
    }
}
