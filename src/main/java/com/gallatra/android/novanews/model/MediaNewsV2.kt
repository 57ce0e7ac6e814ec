package com.gallatra.android.novanews.model

/** A row of the media_news_v2 table. */
class MediaNewsV2(val newsId: Long, val mediaId: Int, val type: Int) {
    var id: Long = 0
}
