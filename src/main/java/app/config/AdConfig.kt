package app.config

/** The ad rules of the video pager's ad pages. */
object AdConfig {
    /**
     * Whether an ad already placed in a page is replaced when the page shows again: the ad config
     * that the backend sends has no refresh rule, so a placed ad stays until its page is recycled.
     */
    fun shouldRefreshAd(): Boolean = false
}
