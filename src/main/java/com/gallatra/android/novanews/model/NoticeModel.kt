package com.gallatra.android.novanews.model

/** One row of the notice list. */
sealed class NoticeModel {

    data class NoticeItem(val notice: Notice) : NoticeModel()

    /** The line between the new notices and those already seen. */
    class NoticeDividerItem : NoticeModel()

    /** The user may not comment: blackType says how, blackEndTime until when. */
    data class BannedTipItem(val blackType: Int?, val blackEndTime: Long?) : NoticeModel()

    /** Asks the user to turn notifications on. */
    data class RecommendNewsNotice(val desc: String) : NoticeModel()
}
