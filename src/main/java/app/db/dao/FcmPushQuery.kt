/*
 * Loads stored push messages for one screen status into FcmPush objects. invoke prepares a single
 * SELECT, binds the status and resolves every column index by name once. It then steps through the
 * rows, builds one FcmPush per row and closes the statement. Most columns go to constructor
 * arguments, while id, screen_status and show_expire are assigned afterwards as properties, and
 * the result is a new list that is empty when no row matches.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.gallatra.android.novanews.model.FcmPush

/**
 * Reads the pushes for the given screen status and those with status 0, newest first.
 */
class FcmPushQuery(@JvmField val status: Int) : Function1<SQLiteConnection, ArrayList<FcmPush>> {

    /**
     * Each call prepares its own statement, so one instance can be invoked repeatedly with the
     * same status on a connection that has the fcm_push table.
     */
    override fun invoke(db: SQLiteConnection): ArrayList<FcmPush> {
        val results = ArrayList<FcmPush>()
        // A row matches when its screen_status equals the bound status or is 0, so a push stored
        // with status 0 is returned for any requested status. Rows with equal timestamps have no
        // set order among themselves.
        val statement = db.prepare("SELECT * from fcm_push  where screen_status = ? or screen_status = 0  ORDER BY timestamp DESC")
        try {
            // Parameter indexes are 1-based, and this fills the only placeholder.
            statement.bindLong(1, status.toLong())
            // Each index is found by column name, so the query's column order does not matter, and
            // a missing column throws before any row is read. To trace which column feeds which
            // argument, go by the string passed rather than by the local name.
            val startIndex = getColumnIndexOrThrow(statement, "notice_type")
            val endIndex = getColumnIndexOrThrow(statement, "jump_pape")
            val paragraphIndex = getColumnIndexOrThrow(statement, "news_id")
            val textAlignIndex = getColumnIndexOrThrow(statement, "title")
            val advIndex = getColumnIndexOrThrow(statement, "content")
            val adTrackerIndex = getColumnIndexOrThrow(statement, "img_url")
            // comment_count, news_type, media_id and black_type are read as Long and narrowed with
            // toInt, which keeps only the low 32 bits of a larger value.
            val isUnFollowIndex = getColumnIndexOrThrow(statement, "comment_count")
            val adUrlIndex = getColumnIndexOrThrow(statement, "news_type")
            val videoIdIndex = getColumnIndexOrThrow(statement, "obj_type")
            val dateIconIdIndex = getColumnIndexOrThrow(statement, "push_group")
            val dateTextAlignIndex = getColumnIndexOrThrow(statement, "push_id")
            val dateMonthDateFormatIndex = getColumnIndexOrThrow(statement, "push_conf")
            val dateDayDateFormatIndex = getColumnIndexOrThrow(statement, "commentator_list")
            val dateMonTextFormatIndex = getColumnIndexOrThrow(statement, "hot_comment")
            val dateDayTextFormatIndex = getColumnIndexOrThrow(statement, "res_id")
            // timestamp is also the sort key of the query and stays a Long, as does day_time.
            val dateIsUseCurrentYearIndex = getColumnIndexOrThrow(statement, "timestamp")
            val dateBgIndex = getColumnIndexOrThrow(statement, "day_time")
            val dateColorIndex = getColumnIndexOrThrow(statement, "news_list")
            val editorTypeIndex = getColumnIndexOrThrow(statement, "is_short_video")
            val premiumGradientIndex = getColumnIndexOrThrow(statement, "media_id")
            // from_user_id feeds userId, and comment_user_id, comment_id and reply_id feed
            // commentUserId, commentInt and replyId, all kept as Long.
            val premiumIconIndex = getColumnIndexOrThrow(statement, "from_user_id")
            val adPositionIdIndex = getColumnIndexOrThrow(statement, "news_event")
            val scanRateIndex = getColumnIndexOrThrow(statement, "recommend_type")
            // state_name, city_name and iso are only read back as text; this query does no
            // filtering by location.
            val stateIndex = getColumnIndexOrThrow(statement, "state_name")
            val suggestForceIndex = getColumnIndexOrThrow(statement, "city_name")
            val isPremiumIndex = getColumnIndexOrThrow(statement, "iso")
            val monthSuggestIndex = getColumnIndexOrThrow(statement, "media_name")
            val likeStatusIndex = getColumnIndexOrThrow(statement, "like_count")
            val newsPoolIndex = getColumnIndexOrThrow(statement, "read_count")
            // user_content, election_content and crime_map_report are copied as raw text into the
            // Json-named properties, and no parsing happens here.
            val dateVerColorIndex = getColumnIndexOrThrow(statement, "user_content")
            val dateHorColorIndex = getColumnIndexOrThrow(statement, "election_content")
            val textAlignColorIndex = getColumnIndexOrThrow(statement, "crime_map_report")
            val dateFixedWidthIndex = getColumnIndexOrThrow(statement, "data_id")
            val isDatePickerTextScaleIndex = getColumnIndexOrThrow(statement, "approx_traffic")
            val maxDateFontScaleIndex = getColumnIndexOrThrow(statement, "tsf_img_url")
            val minDateFontScaleIndex = getColumnIndexOrThrow(statement, "google_trend_list")
            val successOnlyIndex = getColumnIndexOrThrow(statement, "safety_warning_msg")
            val selectSuccessIconIndex = getColumnIndexOrThrow(statement, "lottery_list")
            val selectSuccessIndex = getColumnIndexOrThrow(statement, "earthquake_info")
            val marginTopSpecifiedIndex = getColumnIndexOrThrow(statement, "comment_user_id")
            val marginBottomSpecifiedIndex = getColumnIndexOrThrow(statement, "comment_user_name")
            val marginStartSpecifiedIndex = getColumnIndexOrThrow(statement, "comment_content")
            val marginEndSpecifiedIndex = getColumnIndexOrThrow(statement, "interactive_type")
            val lastWeekBtnIndex = getColumnIndexOrThrow(statement, "comment_id")
            val lastWeekBtnNameIndex = getColumnIndexOrThrow(statement, "reply_id")
            val pickerBtnTextIndex = getColumnIndexOrThrow(statement, "from_user_name")
            val todayTextColorIndex = getColumnIndexOrThrow(statement, "from_user_photo")
            val colorIndex = getColumnIndexOrThrow(statement, "black_type")
            // black_end_time feeds backEndTime as a Long.
            val pickerTextSizeIndex = getColumnIndexOrThrow(statement, "black_end_time")
            val headerHighlightColorIndex = getColumnIndexOrThrow(statement, "media_icon")
            // These last three columns are not constructor arguments; their values are set on the
            // object after it is built.
            val headerBgColorIndex = getColumnIndexOrThrow(statement, "id")
            val headerTextColorIndex = getColumnIndexOrThrow(statement, "screen_status")
            val editTextColorIndex = getColumnIndexOrThrow(statement, "show_expire")
            // step returns true while a row is available, so an empty result skips the loop and
            // returns an empty list.
            while (statement.step()) {

                // Every value is read from the current row by index: text columns go to String
                // arguments and integer columns to numeric ones.
                val fcmPush = FcmPush(
                    noticeType = statement.getText(startIndex),
                    jumpPape = statement.getText(endIndex),
                    newsId = statement.getText(paragraphIndex),
                    title = statement.getText(textAlignIndex),
                    content = statement.getText(advIndex),
                    imgUrl = statement.getText(adTrackerIndex),
                    commentCount = statement.getLong(isUnFollowIndex).toInt(),
                    newsType = statement.getLong(adUrlIndex).toInt(),
                    objType = statement.getText(videoIdIndex),
                    group = statement.getText(dateIconIdIndex),
                    pushId = statement.getText(dateTextAlignIndex),
                    config = statement.getText(dateMonthDateFormatIndex),
                    commentatorList = statement.getText(dateDayDateFormatIndex),
                    hotComment = statement.getText(dateMonTextFormatIndex),
                    resId = statement.getText(dateDayTextFormatIndex),
                    timestamp = statement.getLong(dateIsUseCurrentYearIndex),
                    dayTime = statement.getLong(dateBgIndex),
                    newsList = statement.getText(dateColorIndex),
                    isShortVideo = statement.getText(editorTypeIndex),
                    mediaId = statement.getLong(premiumGradientIndex).toInt(),
                    userId = statement.getLong(premiumIconIndex),
                    newsEvent = statement.getText(adPositionIdIndex),
                    recommendType = statement.getText(scanRateIndex),
                    stateName = statement.getText(stateIndex),
                    cityName = statement.getText(suggestForceIndex),
                    iso = statement.getText(isPremiumIndex),
                    mediaName = statement.getText(monthSuggestIndex),
                    likeCount = statement.getText(likeStatusIndex),
                    readCount = statement.getText(newsPoolIndex),
                    userContentJson = statement.getText(dateVerColorIndex),
                    electionContentJson = statement.getText(dateHorColorIndex),
                    crimeMapReportJson = statement.getText(textAlignColorIndex),
                    dataId = statement.getText(dateFixedWidthIndex),
                    approxTraffic = statement.getText(isDatePickerTextScaleIndex),
                    tsfImgUrl = statement.getText(maxDateFontScaleIndex),
                    googleTrendList = statement.getText(minDateFontScaleIndex),
                    safetyWarningMsg = statement.getText(successOnlyIndex),
                    lotteryList = statement.getText(selectSuccessIconIndex),
                    earthquakeInfo = statement.getText(selectSuccessIndex),
                    commentUserId = statement.getLong(marginTopSpecifiedIndex),
                    commentUserName = statement.getText(marginBottomSpecifiedIndex),
                    commentContent = statement.getText(marginStartSpecifiedIndex),
                    interactiveType = statement.getText(marginEndSpecifiedIndex),
                    commentInt = statement.getLong(lastWeekBtnIndex),
                    replyId = statement.getLong(lastWeekBtnNameIndex),
                    fromUserName = statement.getText(pickerBtnTextIndex),
                    fromUserPhoto = statement.getText(todayTextColorIndex),
                    blackType = statement.getLong(colorIndex).toInt(),
                    backEndTime = statement.getLong(pickerTextSizeIndex),
                    mediaIcon = statement.getText(headerHighlightColorIndex)
                )

                fcmPush.id = statement.getLong(headerBgColorIndex)
                // Because of the WHERE clause, screenStatus here is always either the requested
                // status or 0.
                fcmPush.screenStatus = statement.getLong(headerTextColorIndex).toInt()
                fcmPush.showExpire = statement.getLong(editTextColorIndex).toInt()
                // Rows are appended in query order, so the list comes out newest first.
                results.add(fcmPush)

            }
        } finally {
            // Closing in finally releases the statement even when a lookup or read throws. The
            // exception still propagates, and no partial list is returned.
            statement.close()
        }

        // The list is created inside this call, so the caller gets a fresh instance each time.
        return results
    }
}
