package com.gallatra.android.novanews.model

/** A row of the newest_news table. */
class NewestNews(val newsId: Long, val isHot: Int, val isShow: Boolean, val resId: Int)
