package com.gallatra.android.novanews.model

/** A row of the topic_news table. */
class TopicNews(val newsId: Long, val topicId: Long, val resId: Int) {
    var id: Long = 0
}
