package app.db.dao

import com.gallatra.android.novanews.model.FcmPush

/**
 * Reads the pushes for the given screen status and those with status 0, newest first.
 */
class FcmPushQuery(@JvmField val status: Int) : Function1<Any?, Any?> {

    /**
     * Returns an ArrayList, which is empty when no row matches.
     */
    override fun invoke(o: Any?): Any? {
        val db = o as s4.b_2
        val results = ArrayList<FcmPush>()
        // Rows with screen_status 0 always match, so a status of 0 returns just those rows. Rows
        // sharing a timestamp come back in no fixed order.
        val statement = db.s0("SELECT * from fcm_push  where screen_status = ? or screen_status = 0  ORDER BY timestamp DESC")
        try {
            // The single placeholder is bound at index 1.
            statement.b(1, status.toLong())
            // Each index is the position of the quoted column in the result, looked up once before
            // the loop rather than per row. The variable names do not describe their columns, so
            // match each index by its column string.
            val startIndex = q4.l_2.d(statement, "notice_type")
            val endIndex = q4.l_2.d(statement, "jump_pape")
            val paragraphIndex = q4.l_2.d(statement, "news_id")
            val textAlignIndex = q4.l_2.d(statement, "title")
            val advIndex = q4.l_2.d(statement, "content")
            val adTrackerIndex = q4.l_2.d(statement, "img_url")
            val isUnFollowIndex = q4.l_2.d(statement, "comment_count")
            val adUrlIndex = q4.l_2.d(statement, "news_type")
            val videoIdIndex = q4.l_2.d(statement, "obj_type")
            val dateIconIdIndex = q4.l_2.d(statement, "push_group")
            val dateTextAlignIndex = q4.l_2.d(statement, "push_id")
            val dateMonthDateFormatIndex = q4.l_2.d(statement, "push_conf")
            val dateDayDateFormatIndex = q4.l_2.d(statement, "commentator_list")
            val dateMonTextFormatIndex = q4.l_2.d(statement, "hot_comment")
            val dateDayTextFormatIndex = q4.l_2.d(statement, "res_id")
            val dateIsUseCurrentYearIndex = q4.l_2.d(statement, "timestamp")
            val dateBgIndex = q4.l_2.d(statement, "day_time")
            val dateColorIndex = q4.l_2.d(statement, "news_list")
            val editorTypeIndex = q4.l_2.d(statement, "is_short_video")
            val premiumGradientIndex = q4.l_2.d(statement, "media_id")
            val premiumIconIndex = q4.l_2.d(statement, "from_user_id")
            val adPositionIdIndex = q4.l_2.d(statement, "news_event")
            val scanRateIndex = q4.l_2.d(statement, "recommend_type")
            val stateIndex = q4.l_2.d(statement, "state_name")
            val suggestForceIndex = q4.l_2.d(statement, "city_name")
            val isPremiumIndex = q4.l_2.d(statement, "iso")
            val monthSuggestIndex = q4.l_2.d(statement, "media_name")
            val likeStatusIndex = q4.l_2.d(statement, "like_count")
            val newsPoolIndex = q4.l_2.d(statement, "read_count")
            val dateVerColorIndex = q4.l_2.d(statement, "user_content")
            val dateHorColorIndex = q4.l_2.d(statement, "election_content")
            val textAlignColorIndex = q4.l_2.d(statement, "crime_map_report")
            val dateFixedWidthIndex = q4.l_2.d(statement, "data_id")
            val isDatePickerTextScaleIndex = q4.l_2.d(statement, "approx_traffic")
            val maxDateFontScaleIndex = q4.l_2.d(statement, "tsf_img_url")
            val minDateFontScaleIndex = q4.l_2.d(statement, "google_trend_list")
            val successOnlyIndex = q4.l_2.d(statement, "safety_warning_msg")
            val selectSuccessIconIndex = q4.l_2.d(statement, "lottery_list")
            val selectSuccessIndex = q4.l_2.d(statement, "earthquake_info")
            val marginTopSpecifiedIndex = q4.l_2.d(statement, "comment_user_id")
            val marginBottomSpecifiedIndex = q4.l_2.d(statement, "comment_user_name")
            val marginStartSpecifiedIndex = q4.l_2.d(statement, "comment_content")
            val marginEndSpecifiedIndex = q4.l_2.d(statement, "interactive_type")
            val lastWeekBtnIndex = q4.l_2.d(statement, "comment_id")
            val lastWeekBtnNameIndex = q4.l_2.d(statement, "reply_id")
            val pickerBtnTextIndex = q4.l_2.d(statement, "from_user_name")
            val todayTextColorIndex = q4.l_2.d(statement, "from_user_photo")
            val colorIndex = q4.l_2.d(statement, "black_type")
            val pickerTextSizeIndex = q4.l_2.d(statement, "black_end_time")
            val headerHighlightColorIndex = q4.l_2.d(statement, "media_icon")
            val headerBgColorIndex = q4.l_2.d(statement, "id")
            val headerTextColorIndex = q4.l_2.d(statement, "screen_status")
            val editTextColorIndex = q4.l_2.d(statement, "show_expire")
            // r0 moves to the next row and returns false once the rows run out, so zero rows skips
            // the loop.
            while (statement.r0()) {

                // Integer columns are read as Long. Fields narrowed with toInt keep only the low
                // 32 bits, so a stored 4,294,967,297 becomes 1.
                val fcmPush = FcmPush(
                    noticeType = statement.c0(startIndex),
                    jumpPape = statement.c0(endIndex),
                    newsId = statement.c0(paragraphIndex),
                    title = statement.c0(textAlignIndex),
                    content = statement.c0(advIndex),
                    imgUrl = statement.c0(adTrackerIndex),
                    commentCount = statement.getLong(isUnFollowIndex).toInt(),
                    newsType = statement.getLong(adUrlIndex).toInt(),
                    objType = statement.c0(videoIdIndex),
                    pushGroup = statement.c0(dateIconIdIndex),
                    pushId = statement.c0(dateTextAlignIndex),
                    pushConf = statement.c0(dateMonthDateFormatIndex),
                    commentatorList = statement.c0(dateDayDateFormatIndex),
                    hotComment = statement.c0(dateMonTextFormatIndex),
                    resId = statement.c0(dateDayTextFormatIndex),
                    timestamp = statement.getLong(dateIsUseCurrentYearIndex),
                    dayTime = statement.getLong(dateBgIndex),
                    newsList = statement.c0(dateColorIndex),
                    isShortVideo = statement.c0(editorTypeIndex),
                    mediaId = statement.getLong(premiumGradientIndex).toInt(),
                    fromUserId = statement.getLong(premiumIconIndex),
                    newsEvent = statement.c0(adPositionIdIndex),
                    recommendType = statement.c0(scanRateIndex),
                    stateName = statement.c0(stateIndex),
                    cityName = statement.c0(suggestForceIndex),
                    iso = statement.c0(isPremiumIndex),
                    mediaName = statement.c0(monthSuggestIndex),
                    likeCount = statement.c0(likeStatusIndex),
                    readCount = statement.c0(newsPoolIndex),
                    userContent = statement.c0(dateVerColorIndex),
                    electionContent = statement.c0(dateHorColorIndex),
                    crimeMapReport = statement.c0(textAlignColorIndex),
                    dataId = statement.c0(dateFixedWidthIndex),
                    approxTraffic = statement.c0(isDatePickerTextScaleIndex),
                    tsfImgUrl = statement.c0(maxDateFontScaleIndex),
                    googleTrendList = statement.c0(minDateFontScaleIndex),
                    safetyWarningMsg = statement.c0(successOnlyIndex),
                    lotteryList = statement.c0(selectSuccessIconIndex),
                    earthquakeInfo = statement.c0(selectSuccessIndex),
                    commentUserId = statement.getLong(marginTopSpecifiedIndex),
                    commentUserName = statement.c0(marginBottomSpecifiedIndex),
                    commentContent = statement.c0(marginStartSpecifiedIndex),
                    interactiveType = statement.c0(marginEndSpecifiedIndex),
                    commentId = statement.getLong(lastWeekBtnIndex),
                    replyId = statement.getLong(lastWeekBtnNameIndex),
                    fromUserName = statement.c0(pickerBtnTextIndex),
                    fromUserPhoto = statement.c0(todayTextColorIndex),
                    blackType = statement.getLong(colorIndex).toInt(),
                    blackEndTime = statement.getLong(pickerTextSizeIndex),
                    mediaIcon = statement.c0(headerHighlightColorIndex)
                )

                // These three values are set after construction rather than passed to the
                // constructor.
                fcmPush.id = statement.getLong(headerBgColorIndex)
                fcmPush.screenStatus = statement.getLong(headerTextColorIndex).toInt()
                fcmPush.showExpire = statement.getLong(editTextColorIndex).toInt()
                results.add(fcmPush)

            }
        } finally {
            // The statement is closed even when a read throws, so a failed query does not leave it
            // open.
            statement.close()
        }

        return results
    }
}
