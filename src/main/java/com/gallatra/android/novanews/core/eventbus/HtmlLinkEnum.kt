package com.gallatra.android.novanews.core.eventbus

/** Where a link clicked in a news' text opens: in the app's web page, as an ad, or in the browser. */
enum class HtmlLinkEnum {
    WEB,
    ADS,
    BROWSER,
}
