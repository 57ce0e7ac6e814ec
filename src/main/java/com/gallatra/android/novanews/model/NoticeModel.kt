package com.gallatra.android.novanews.model

/** One row of the notice list. */
sealed class NoticeModel {

    /** The row's notice; null for the divider and the tips. */
    val notifyObj: Notice? get() = (this as? NoticeItem)?.notice

    /** The comment id of the row's notice, 0 for the rows without one. */
    val comId: Long get() = notifyObj?.commentId ?: 0

    data class NoticeItem(val notice: Notice) : NoticeModel()

    /** The line between the new notices and those already seen. */
    class NoticeDividerItem : NoticeModel()

    /** The user may not comment: blackType says how, blackEndTime until when. */
    data class BannedTipItem(val blackType: Int?, val blackEndTime: Long?) : NoticeModel()

    /** Asks the user to turn notifications on. */
    data class RecommendNewsNotice(val desc: String) : NoticeModel()
}
