package app.ads.slot

/** Where a banner is asked for, and the position it is shown under unless its page names one. */
enum class BannerSlot(val positionId: String) {
    BANNER_NEWS_RECEIVE("Banner_NewsDetail"),
}
