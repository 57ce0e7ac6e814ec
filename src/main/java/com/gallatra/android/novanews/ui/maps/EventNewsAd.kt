package com.gallatra.android.novanews.ui.maps

import android.view.Gravity
import android.widget.FrameLayout
import app.ui.binding.FavorNewsBinding
import com.gallatra.android.novanews.ui.ad.BannerAdContainer

/**
 * The ad under the event news of a city the reader does not follow: a banner at the list's foot
 * (the banner slot itself skips VIP readers and the reward block), once per list.
 */
fun loadAdOrGuide(root: android.view.ViewGroup, fragment: EventNewsListFragment, binding: FavorNewsBinding) {
    if (!fragment.isAdded || root.findViewWithTag<BannerAdContainer>(TAG_EVENT_BANNER) != null) return
    val banner = BannerAdContainer(root.context).apply { tag = TAG_EVENT_BANNER }
    root.addView(banner, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
    banner.loadAd()
}

private const val TAG_EVENT_BANNER = "event_news_banner"
