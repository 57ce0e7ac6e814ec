package com.gallatra.android.novanews.model

/** A row of the video_news table. */
class VideoNews(val newsId: Long, val resId: Int) {
    var id: Long = 0
}
