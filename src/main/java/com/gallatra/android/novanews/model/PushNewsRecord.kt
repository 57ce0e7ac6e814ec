package com.gallatra.android.novanews.model

/** A news push that was shown, kept in push_news_record for the notice list and its badge. */
class PushNewsRecord(
    val newsId: Long,
    val title: String = "",
    val content: String = "",
    val imgUrl: String = "",
    val commentCount: Int = 0,
    val newsType: String = "image",
    val type: String = "local",
    val pushShowTime: Long = 0,
    var badgeShown: Int = 0,
    val objType: Int = 0,
    val mediaName: String = "",
    val likeCount: String = "",
    val readCount: String = "",
    val userContentJson: String = "",
    val electionContentJson: String = "",
) {
    var id: Long = 0
}
