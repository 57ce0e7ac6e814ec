/*
 * Implements one callable object that does one of two unrelated jobs, picked by mode, and both
 * jobs read day. In mode 0 the argument must be a View: a click logs a check-in event with a
 * one-based day number and shows a fixed toast, returning Unit. In any other mode the argument
 * must be an open SQLiteConnection: the query runs with day as its row limit, and each result row
 * is mapped, column by column, into a News, returning the list. Callers must cast the Any? result
 * to match the mode the object was built with.
 */
package app.task

import android.view.View
import analytics.AnalyticsLogger
import analytics.DensityUtil
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.R.string as StringRes

// Mode 0 handles a check-in day click; any other mode loads the newest news rows, limited by day.
final class TaskActionFunction(@JvmField val day: Int, @JvmField val mode: Int) : Function1<Any?, Any?> {
	/**
	 * The parameter is untyped because Function1<Any?, Any?> is implemented directly. The cast in
	 * each branch is the only type check, so passing the wrong kind of argument for the mode fails
	 * at run time with ClassCastException, not at compile time.
	 */
	override operator fun invoke(param1: Any?): Any? {
        // Only 0 is tested; every other value, negative ones included, takes the database branch,
        // so a new mode needs its own case ahead of else.
        when (mode) {
            0 -> {
                // The cast serves only as a check: the View is never read, but a non-View argument
                // throws here before anything is logged.
                param1 as View

                // The logged number is one more than day: day 0 is logged as Day "1" and day 6 as
                // Day "7".
                AnalyticsLogger.logEventWithTwoParams(
                    "TaskCenter_CheckIn_Click", "Day",
                    (day + 1).toString()
                )
                // The toast uses a fixed string resource and does not vary with day.
                DensityUtil.showToastRes(StringRes.App_Tasks47)
                // Unit fills the Any? result; callers in this mode get no data back.
                return Unit
            }
            else -> {
                // The connection is borrowed: only the statement prepared from it is closed below,
                // and the connection stays open for the caller.
                val _connection = param1 as SQLiteConnection
                // Rows come back with the highest news_id first, and the single placeholder is the
                // LIMIT. SELECT * is safe against column order because each column below is found
                // by name.
                val _stmt = _connection.prepare("SELECT * FROM news order by news_id desc LIMIT ?")
                // SQLite bind indexes start at 1, so 1 addresses the only placeholder in the
                // query.
                val _argIndex: Int = 1
                // Everything after prepare sits inside try, so the statement is closed even when a
                // bind, a column lookup or a row read throws.
                try {
                    // day is widened to Long and caps the row count. With day = 20 and 50 stored
                    // rows, the 20 highest news_id values come back; with day = 0 the list is
                    // empty; SQLite treats a negative limit as no limit, so day = -1 returns every
                    // row.
                    _stmt.bindLong(_argIndex, day.toLong())
                    // Each column index is looked up once by name, before the first step, and
                    // reused for every row. A missing column throws here, so a renamed column
                    // fails the whole call instead of yielding partial rows.
                    val _cursorIndexOfNewsId: Int = getColumnIndexOrThrow(_stmt, "news_id")
                    val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                    val _cursorIndexOfOrgImgUrl: Int = getColumnIndexOrThrow(_stmt, "org_img_url")
                    val _cursorIndexOfImgUrl: Int = getColumnIndexOrThrow(_stmt, "img_url")
                    val _cursorIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
                    val _cursorIndexOfLinkUrl: Int = getColumnIndexOrThrow(_stmt, "link_url")
                    val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
                    val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _cursorIndexOfNewsType: Int = getColumnIndexOrThrow(_stmt, "news_type")
                    val _cursorIndexOfLikeCount: Int = getColumnIndexOrThrow(_stmt, "like_count")
                    val _cursorIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publish_time")
                    val _cursorIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                    val _cursorIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "media_id")
                    val _cursorIndexOfMediaName: Int = getColumnIndexOrThrow(_stmt, "media_name")
                    val _cursorIndexOfMediaIconUrl: Int = getColumnIndexOrThrow(_stmt, "media_icon_url")
                    val _cursorIndexOfFollowed: Int = getColumnIndexOrThrow(_stmt, "followed")
                    val _cursorIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "comment_count")
                    val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "is_read")
                    val _cursorIndexOfIsShown: Int = getColumnIndexOrThrow(_stmt, "is_shown")
                    val _cursorIndexOfMediaHomeUrl: Int = getColumnIndexOrThrow(_stmt, "media_home_url")
                    val _cursorIndexOfContentTotalLength: Int =
                        getColumnIndexOrThrow(_stmt, "content_total_length")
                    val _cursorIndexOfFullContent: Int = getColumnIndexOrThrow(_stmt, "full_content")
                    val _cursorIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
                    val _cursorIndexOfPushShown: Int = getColumnIndexOrThrow(_stmt, "push_shown")
                    val _cursorIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnail_url")
                    val _cursorIndexOfTopicId: Int = getColumnIndexOrThrow(_stmt, "topic_id")
                    val _cursorIndexOfDuplicateShow: Int = getColumnIndexOrThrow(_stmt, "duplicate_show")
                    val _cursorIndexOfHotWordFlag: Int = getColumnIndexOrThrow(_stmt, "hot_word_flag")
                    val _cursorIndexOfShareCount: Int = getColumnIndexOrThrow(_stmt, "share_count")
                    val _cursorIndexOfIsLiked: Int = getColumnIndexOrThrow(_stmt, "is_liked")
                    val _cursorIndexOfReadCount: Int = getColumnIndexOrThrow(_stmt, "read_count")
                    val _cursorIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
                    val _cursorIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
                    val _cursorIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
                    val _cursorIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
                    val _cursorIndexOfAreaKeywords: Int = getColumnIndexOrThrow(_stmt, "area_keywords")
                    val _cursorIndexOfImageSize: Int = getColumnIndexOrThrow(_stmt, "image_size")
                    val _cursorIndexOfHotComment: Int = getColumnIndexOrThrow(_stmt, "hot_comment")
                    val _cursorIndexOfIsWebView: Int = getColumnIndexOrThrow(_stmt, "is_web_view")
                    val _cursorIndexOfArticleTags: Int = getColumnIndexOrThrow(_stmt, "article_tags")
                    val _cursorIndexOfCoverList: Int = getColumnIndexOrThrow(_stmt, "cover_list")
                    val _cursorIndexOfCustomInfo: Int = getColumnIndexOrThrow(_stmt, "custom_info")
                    val _cursorIndexOfHotTags: Int = getColumnIndexOrThrow(_stmt, "hot_tags")
                    val _cursorIndexOfCategoryTags: Int = getColumnIndexOrThrow(_stmt, "category_tags")
                    val _cursorIndexOfPushGroup: Int = getColumnIndexOrThrow(_stmt, "push_group")
                    val _cursorIndexOfCommentatorList: Int = getColumnIndexOrThrow(_stmt, "commentator_list")
                    val _cursorIndexOfLastReadTime: Int = getColumnIndexOrThrow(_stmt, "last_read_time")
                    val _cursorIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "content_type")
                    val _cursorIndexOfResId: Int = getColumnIndexOrThrow(_stmt, "res_id")
                    val _cursorIndexOfShowFragment: Int = getColumnIndexOrThrow(_stmt, "show_fragment")
                    val _cursorIndexOfAreaList: Int = getColumnIndexOrThrow(_stmt, "area_list")
                    val _cursorIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
                    val _cursorIndexOfObjType: Int = getColumnIndexOrThrow(_stmt, "obj_type")
                    val _cursorIndexOfUserContent: Int = getColumnIndexOrThrow(_stmt, "user_content")
                    val _cursorIndexOfElectionContent: Int = getColumnIndexOrThrow(_stmt, "election_content")
                    val _cursorIndexOfAiRewriteFlag: Int = getColumnIndexOrThrow(_stmt, "ai_rewrite_flag")
                    val _cursorIndexOfNewsSourceTitle: Int =
                        getColumnIndexOrThrow(_stmt, "news_source_title")
                    val _cursorIndexOfDayTime: Int = getColumnIndexOrThrow(_stmt, "day_time")
                    val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _cursorIndexOfSimilarityFlag: Int = getColumnIndexOrThrow(_stmt, "similarity_flag")
                    val _cursorIndexOfCollectionCount: Int =
                        getColumnIndexOrThrow(_stmt, "collection_count")
                    val _cursorIndexOfNeedReporting: Int = getColumnIndexOrThrow(_stmt, "need_reporting")
                    val _cursorIndexOfPushType: Int = getColumnIndexOrThrow(_stmt, "push_type")
                    val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "event_id")
                    val _cursorIndexOfRecommendType: Int = getColumnIndexOrThrow(_stmt, "recommend_type")
                    val _cursorIndexOfStateName: Int = getColumnIndexOrThrow(_stmt, "state_name")
                    val _cursorIndexOfCityName: Int = getColumnIndexOrThrow(_stmt, "city_name")
                    val _cursorIndexOfIso: Int = getColumnIndexOrThrow(_stmt, "iso")
                    val _cursorIndexOfIsInterest: Int = getColumnIndexOrThrow(_stmt, "is_interest")
                    val _cursorIndexOfIsHistory: Int = getColumnIndexOrThrow(_stmt, "is_history")
                    val _cursorIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batch_id")
                    val _cursorIndexOfCopyrighted: Int = getColumnIndexOrThrow(_stmt, "copyrighted")
                    val _cursorIndexOfEndText: Int = getColumnIndexOrThrow(_stmt, "end_text")
                    val _cursorIndexOfClickReport: Int = getColumnIndexOrThrow(_stmt, "click_report")
                    val _cursorIndexOfAngryCount: Int = getColumnIndexOrThrow(_stmt, "angry_count")
                    val _cursorIndexOfInterestedCount: Int =
                        getColumnIndexOrThrow(_stmt, "interested_count")
                    val _cursorIndexOfNotInterestedCount: Int =
                        getColumnIndexOrThrow(_stmt, "not_interested_count")
                    val _cursorIndexOfSurprisedCount: Int =
                        getColumnIndexOrThrow(_stmt, "surprised_count")
                    val _cursorIndexOfIsFake: Int = getColumnIndexOrThrow(_stmt, "is_fake")
                    val _cursorIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "media_type")
                    // id and requestId are looked up like the others, but they are not passed to
                    // the News constructor; they are assigned to the item after it is built.
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    // This is the only lookup with a camelCase name, so the column must be named
                    // exactly requestId for the lookup to succeed.
                    val _cursorIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
                    // Starts empty; if no row matches, the empty list is returned, never null.
                    val _result: MutableList<News> = ArrayList<News>()
                    // step moves to the next row and returns false once the rows run out, so each
                    // pass maps exactly one row into one News.
                    while (_stmt.step()) {
                        // Left unassigned until the constructor call below, once every column
                        // value for this row has been read.
                        val _item: News
                        val _tmpNewsId: Long
                        // news_id is read as a full Long; it is the same value the query orders
                        // by.
                        _tmpNewsId = _stmt.getLong(_cursorIndexOfNewsId)
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_cursorIndexOfTitle)
                        val _tmpOrgImgUrl: String
                        _tmpOrgImgUrl = _stmt.getText(_cursorIndexOfOrgImgUrl)
                        val _tmpImgUrl: String
                        _tmpImgUrl = _stmt.getText(_cursorIndexOfImgUrl)
                        val _tmpContent: String
                        _tmpContent = _stmt.getText(_cursorIndexOfContent)
                        val _tmpLinkUrl: String
                        _tmpLinkUrl = _stmt.getText(_cursorIndexOfLinkUrl)
                        val _tmpAuthor: String
                        _tmpAuthor = _stmt.getText(_cursorIndexOfAuthor)
                        val _tmpType: String
                        _tmpType = _stmt.getText(_cursorIndexOfType)
                        val _tmpNewsType: String
                        _tmpNewsType = _stmt.getText(_cursorIndexOfNewsType)
                        val _tmpLikeCount: Int
                        // Integer columns stored in Int fields are read as Long and narrowed with
                        // toInt, which keeps only the low 32 bits: 5 stays 5, but 4294967297
                        // becomes 1 and 2147483648 becomes -2147483648.
                        _tmpLikeCount = _stmt.getLong(_cursorIndexOfLikeCount).toInt()
                        val _tmpPublishTime: Long
                        // Time columns such as publish_time stay Long without narrowing, so large
                        // timestamps keep their full value.
                        _tmpPublishTime = _stmt.getLong(_cursorIndexOfPublishTime)
                        val _tmpVideoId: String
                        _tmpVideoId = _stmt.getText(_cursorIndexOfVideoId)
                        val _tmpMediaId: Int
                        _tmpMediaId = _stmt.getLong(_cursorIndexOfMediaId).toInt()
                        val _tmpMediaName: String
                        _tmpMediaName = _stmt.getText(_cursorIndexOfMediaName)
                        val _tmpMediaIconUrl: String
                        _tmpMediaIconUrl = _stmt.getText(_cursorIndexOfMediaIconUrl)
                        val _tmpFollowed: Int
                        _tmpFollowed = _stmt.getLong(_cursorIndexOfFollowed).toInt()
                        val _tmpCommentCount: Int
                        _tmpCommentCount = _stmt.getLong(_cursorIndexOfCommentCount).toInt()
                        val _tmpIsRead: Int
                        _tmpIsRead = _stmt.getLong(_cursorIndexOfIsRead).toInt()
                        val _tmpIsShown: Int
                        _tmpIsShown = _stmt.getLong(_cursorIndexOfIsShown).toInt()
                        val _tmpMediaHomeUrl: String
                        _tmpMediaHomeUrl = _stmt.getText(_cursorIndexOfMediaHomeUrl)
                        val _tmpContentTotalLength: Int
                        _tmpContentTotalLength =
                            _stmt.getLong(_cursorIndexOfContentTotalLength).toInt()
                        // full_content and need_reporting are the only two columns tested with
                        // isNull before reading; a NULL in either becomes null in the News.
                        val _tmpFullContent: String?
                        _tmpFullContent =
                            if (_stmt.isNull(_cursorIndexOfFullContent)) null else _stmt.getText(
                                _cursorIndexOfFullContent
                            )
                        val _tmpVoiceId: String
                        _tmpVoiceId = _stmt.getText(_cursorIndexOfVoiceId)
                        val _tmpPushShown: Int
                        _tmpPushShown = _stmt.getLong(_cursorIndexOfPushShown).toInt()
                        val _tmpThumbnailUrl: String
                        _tmpThumbnailUrl = _stmt.getText(_cursorIndexOfThumbnailUrl)
                        val _tmpTopicId: String
                        _tmpTopicId = _stmt.getText(_cursorIndexOfTopicId)
                        val _tmpDuplicateShow: Int
                        _tmpDuplicateShow = _stmt.getLong(_cursorIndexOfDuplicateShow).toInt()
                        val _tmpHotWordFlag: Int
                        _tmpHotWordFlag = _stmt.getLong(_cursorIndexOfHotWordFlag).toInt()
                        val _tmpShareCount: Int
                        _tmpShareCount = _stmt.getLong(_cursorIndexOfShareCount).toInt()
                        val _tmpIsLiked: Int
                        _tmpIsLiked = _stmt.getLong(_cursorIndexOfIsLiked).toInt()
                        val _tmpReadCount: Int
                        _tmpReadCount = _stmt.getLong(_cursorIndexOfReadCount).toInt()
                        val _tmpCreateTime: Long
                        _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                        val _tmpUpdateTime: Long
                        _tmpUpdateTime = _stmt.getLong(_cursorIndexOfUpdateTime)
                        val _tmpTags: String
                        _tmpTags = _stmt.getText(_cursorIndexOfTags)
                        val _tmpCategoryId: Int
                        _tmpCategoryId = _stmt.getLong(_cursorIndexOfCategoryId).toInt()
                        val _tmpAreaKeywords: String
                        _tmpAreaKeywords = _stmt.getText(_cursorIndexOfAreaKeywords)
                        val _tmpImageSize: String
                        _tmpImageSize = _stmt.getText(_cursorIndexOfImageSize)
                        val _tmpHotComment: String
                        _tmpHotComment = _stmt.getText(_cursorIndexOfHotComment)
                        val _tmpIsWebView: Int
                        _tmpIsWebView = _stmt.getLong(_cursorIndexOfIsWebView).toInt()
                        val _tmpArticleTags: String
                        _tmpArticleTags = _stmt.getText(_cursorIndexOfArticleTags)
                        val _tmpCoverList: String
                        _tmpCoverList = _stmt.getText(_cursorIndexOfCoverList)
                        val _tmpCustomInfo: String
                        _tmpCustomInfo = _stmt.getText(_cursorIndexOfCustomInfo)
                        val _tmpHotTags: String
                        _tmpHotTags = _stmt.getText(_cursorIndexOfHotTags)
                        val _tmpCategoryTags: String
                        _tmpCategoryTags = _stmt.getText(_cursorIndexOfCategoryTags)
                        val _tmpPushGroup: Int
                        _tmpPushGroup = _stmt.getLong(_cursorIndexOfPushGroup).toInt()
                        val _tmpCommentatorList: String
                        _tmpCommentatorList = _stmt.getText(_cursorIndexOfCommentatorList)
                        val _tmpLastReadTime: Long
                        _tmpLastReadTime = _stmt.getLong(_cursorIndexOfLastReadTime)
                        val _tmpContentType: Int
                        _tmpContentType = _stmt.getLong(_cursorIndexOfContentType).toInt()
                        val _tmpResId: Int
                        _tmpResId = _stmt.getLong(_cursorIndexOfResId).toInt()
                        val _tmpShowFragment: Int
                        _tmpShowFragment = _stmt.getLong(_cursorIndexOfShowFragment).toInt()
                        val _tmpAreaList: String
                        _tmpAreaList = _stmt.getText(_cursorIndexOfAreaList)
                        val _tmpSummary: String
                        _tmpSummary = _stmt.getText(_cursorIndexOfSummary)
                        val _tmpObjType: Int
                        _tmpObjType = _stmt.getLong(_cursorIndexOfObjType).toInt()
                        val _tmpUserContent: String
                        _tmpUserContent = _stmt.getText(_cursorIndexOfUserContent)
                        val _tmpElectionContent: String
                        _tmpElectionContent = _stmt.getText(_cursorIndexOfElectionContent)
                        val _tmpAiRewriteFlag: Int
                        _tmpAiRewriteFlag = _stmt.getLong(_cursorIndexOfAiRewriteFlag).toInt()
                        val _tmpNewsSourceTitle: String
                        _tmpNewsSourceTitle = _stmt.getText(_cursorIndexOfNewsSourceTitle)
                        val _tmpDayTime: Long
                        // day_time is kept as a Long read from the row; it is unrelated to the day
                        // value used as the query limit.
                        _tmpDayTime = _stmt.getLong(_cursorIndexOfDayTime)
                        val _tmpDescription: String
                        _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                        val _tmpSimilarityFlag: Int
                        _tmpSimilarityFlag = _stmt.getLong(_cursorIndexOfSimilarityFlag).toInt()
                        val _tmpCollectionCount: Int
                        _tmpCollectionCount =
                            _stmt.getLong(_cursorIndexOfCollectionCount).toInt()
                        // Same null test as full_content, but a non-null value is then narrowed
                        // with toInt like the other counters, so 1 stays 1.
                        val _tmpNeedReporting: Int?
                        _tmpNeedReporting =
                            if (_stmt.isNull(_cursorIndexOfNeedReporting)) null else _stmt.getLong(
                                _cursorIndexOfNeedReporting
                            )
                                .toInt()
                        val _tmpPushType: Int
                        _tmpPushType = _stmt.getLong(_cursorIndexOfPushType).toInt()
                        val _tmpEventId: String
                        _tmpEventId = _stmt.getText(_cursorIndexOfEventId)
                        val _tmpRecommendType: String
                        _tmpRecommendType = _stmt.getText(_cursorIndexOfRecommendType)
                        val _tmpStateName: String
                        _tmpStateName = _stmt.getText(_cursorIndexOfStateName)
                        val _tmpCityName: String
                        _tmpCityName = _stmt.getText(_cursorIndexOfCityName)
                        val _tmpIso: String
                        _tmpIso = _stmt.getText(_cursorIndexOfIso)
                        val _tmpIsInterest: Int
                        _tmpIsInterest = _stmt.getLong(_cursorIndexOfIsInterest).toInt()
                        // is_history is read as text, not as a number, unlike is_interest just
                        // above, so it keeps whatever string form the column holds.
                        val _tmpIsHistory: String
                        _tmpIsHistory = _stmt.getText(_cursorIndexOfIsHistory)
                        val _tmpBatchId: String
                        _tmpBatchId = _stmt.getText(_cursorIndexOfBatchId)
                        val _tmpCopyrighted: Int
                        _tmpCopyrighted = _stmt.getLong(_cursorIndexOfCopyrighted).toInt()
                        val _tmpEndText: String
                        _tmpEndText = _stmt.getText(_cursorIndexOfEndText)
                        val _tmpClickReport: Int
                        _tmpClickReport = _stmt.getLong(_cursorIndexOfClickReport).toInt()
                        val _tmpAngryCount: Int
                        _tmpAngryCount = _stmt.getLong(_cursorIndexOfAngryCount).toInt()
                        val _tmpInterestedCount: Int
                        _tmpInterestedCount =
                            _stmt.getLong(_cursorIndexOfInterestedCount).toInt()
                        val _tmpNotInterestedCount: Int
                        _tmpNotInterestedCount =
                            _stmt.getLong(_cursorIndexOfNotInterestedCount).toInt()
                        val _tmpSurprisedCount: Int
                        _tmpSurprisedCount =
                            _stmt.getLong(_cursorIndexOfSurprisedCount).toInt()
                        val _tmpIsFake: Int
                        _tmpIsFake = _stmt.getLong(_cursorIndexOfIsFake).toInt()
                        val _tmpMediaType: Int
                        _tmpMediaType = _stmt.getLong(_cursorIndexOfMediaType).toInt()
                        // Arguments are passed by position, so their order must match the News
                        // constructor exactly. Many neighbours share the String or Int type, so
                        // swapping two of them, for example title and content, would still compile
                        // and silently store each value in the other's field.
                        _item = News(
                            _tmpNewsId, _tmpTitle, _tmpOrgImgUrl, _tmpImgUrl, _tmpContent,
                            _tmpLinkUrl, _tmpAuthor, _tmpType, _tmpNewsType, _tmpLikeCount,
                            _tmpPublishTime, _tmpVideoId, _tmpMediaId, _tmpMediaName,
                            _tmpMediaIconUrl, _tmpFollowed, _tmpCommentCount, _tmpIsRead, _tmpIsShown,
                            _tmpMediaHomeUrl, _tmpContentTotalLength, _tmpFullContent, _tmpVoiceId,
                            _tmpPushShown, _tmpThumbnailUrl, _tmpTopicId, _tmpDuplicateShow,
                            _tmpHotWordFlag, _tmpShareCount, _tmpIsLiked, _tmpReadCount,
                            _tmpCreateTime, _tmpUpdateTime, _tmpTags, _tmpCategoryId, _tmpAreaKeywords,
                            _tmpImageSize, _tmpHotComment, _tmpIsWebView, _tmpArticleTags,
                            _tmpCoverList, _tmpCustomInfo, _tmpHotTags, _tmpCategoryTags, _tmpPushGroup,
                            _tmpCommentatorList, _tmpLastReadTime, _tmpContentType, _tmpResId,
                            _tmpShowFragment, _tmpAreaList, _tmpSummary, _tmpObjType, _tmpUserContent,
                            _tmpElectionContent, _tmpAiRewriteFlag, _tmpNewsSourceTitle, _tmpDayTime,
                            _tmpDescription, _tmpSimilarityFlag, _tmpCollectionCount, _tmpNeedReporting,
                            _tmpPushType, _tmpEventId, _tmpRecommendType, _tmpStateName, _tmpCityName,
                            _tmpIso, _tmpIsInterest, _tmpIsHistory, _tmpBatchId, _tmpCopyrighted,
                            _tmpEndText, _tmpClickReport, _tmpAngryCount, _tmpInterestedCount,
                            _tmpNotInterestedCount, _tmpSurprisedCount, _tmpIsFake, _tmpMediaType
                        )
                        val _tmpId: Long
                        // id is a column separate from news_id; the query does not order by it.
                        _tmpId = _stmt.getLong(_cursorIndexOfId)
                        // Assigned after construction because id is set as a property, not passed
                        // to the constructor in this call.
                        _item.id = _tmpId
                        val _tmpRequestId: String?
                        _tmpRequestId = _stmt.getText(_cursorIndexOfRequestId)
                        // requestId is set the same way as id; it is the last value read from the
                        // row before the item is added.
                        _item.requestId = _tmpRequestId
                        // Items are appended in the order step returns rows, so the list keeps the
                        // query's descending news_id order.
                        _result.add(_item)
                    }
                    // Returning from inside try still runs the finally block, so the statement is
                    // closed before the caller receives the list.
                    return _result
                } finally {
                    // Runs on every exit from the try, including a throw from
                    // getColumnIndexOrThrow or a row read, so the prepared statement is released
                    // even when mapping fails.
                    _stmt.close()
                }
            }
        }
    }
}
