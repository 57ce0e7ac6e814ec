package com.google.android.exoplayer2.audio

import com.gallatra.android.novanews.ui.news.search.SearchContentFragment

/** The search posts' commit callback (ActionDispatcher2 28): results that came from a pull-to-refresh show from their top. */
class b_2(private val refreshing: Boolean, private val fragment: SearchContentFragment) : Runnable {
    override fun run() {
        if (refreshing) fragment.binding?.recyclerView?.scrollToPosition(0)
    }
}
