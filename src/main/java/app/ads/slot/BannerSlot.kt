package app.ads.slot

/** Where a banner ad is loaded: the news detail page opened from a received news (push or link). */
enum class BannerSlot {
    BANNER_NEWS_RECEIVE,
}
