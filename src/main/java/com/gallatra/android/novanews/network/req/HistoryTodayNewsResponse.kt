package com.gallatra.android.novanews.network.req

import com.gallatra.android.novanews.model.News

/** The news of what happened on this day in past years. */
data class HistoryTodayNewsResponse(val list: List<News>? = null)
