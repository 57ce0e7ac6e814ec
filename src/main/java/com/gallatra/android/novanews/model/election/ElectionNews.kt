package com.gallatra.android.novanews.model.election

/** A row of the election_news table: a news item of one election list type. */
class ElectionNews(val newsId: Long, val type: Int, val resId: Int) {
    var id: Long = 0
}
