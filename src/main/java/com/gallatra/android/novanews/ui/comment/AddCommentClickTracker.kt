/*
 * Logs one Comment_Click analytics event, with the helper's click-tracker label as From and an
 * ObjType picked from the stored news record. The record is looked up by id through the helper's
 * database repository, which is a suspending call, so track must run in a coroutine.
 */
package com.gallatra.android.novanews.ui.comment

import analytics.AnalyticsLogger

class AddCommentClickTracker(
    private val helper: NewsCommentHelper,
    private val newsId: Long,
    private val objType: Int
) {

    //analytics: Comment_Click
    suspend fun track() {
        val news = helper.dbRepository.getNewsByNewsId(newsId)
        if (news != null) {
            // The branches are checked in order: a historyToday item reports ObjType 3 and a short
            // video reports 4. Any other item, like a missing record, falls back to the
            // constructor's objType, so objType 1 logs "1".
            when {
                news.type == "historyToday" -> {
                    AnalyticsLogger.logEventWithParams(
                        "Comment_Click", "From", helper.clickTracker.label, "ObjType", "3"
                    )
                }
                news.isShortVideo() -> {
                    AnalyticsLogger.logEventWithParams(
                        "Comment_Click", "From", helper.clickTracker.label, "ObjType", "4"
                    )
                }
                else -> {
                    AnalyticsLogger.logEventWithParams(
                        "Comment_Click",
                        "From",
                        helper.clickTracker.label,
                        "ObjType",
                        objType.toString()
                    )
                }
            }
        } else {
            AnalyticsLogger.logEventWithParams(
                "Comment_Click", "From", helper.clickTracker.label, "ObjType", objType.toString()
            )
        }
    }

}
