package com.gallatra.android.novanews.model

/** A row of the detail_news_req_record table. */
class DetailNewsReqRecord(val newsId: Long, val detailNewsId: Long, val type: String, val resId: Int) {
    var id: Long = 0
}
