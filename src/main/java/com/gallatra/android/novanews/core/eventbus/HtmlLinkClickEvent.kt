package com.gallatra.android.novanews.core.eventbus

/** A link of news newsId was clicked: url, opened as linkType says (the app's web page, an ad or the browser). */
class HtmlLinkClickEvent(val url: String?, val newsId: Long, val linkType: HtmlLinkEnum)
