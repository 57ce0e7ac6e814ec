package com.gallatra.android.novanews.core.eventbus

/** A link of news [newsId] was tapped: [url], to open as [linkType] says. */
class HtmlLinkClickEvent(val url: String, val newsId: Long, val linkType: HtmlLinkEnum)
