package com.gallatra.android.novanews.core.eventbus

/** An image of news newsId's page was tapped: imageUrls are the page's images, index the tapped one. */
class HtmlImageClickEvent(val newsId: Long, val imageUrls: List<String>, val index: Int)
