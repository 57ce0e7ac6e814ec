/*
 * Bundles nine unrelated actions into one Function1 whose branch is fixed at construction by
 * indexFrom, and each branch casts the single argument t to the type it needs. Index 0 logs an
 * analytics event and posts two events on the shared bus, while 1 and 2 are boolean tests on a
 * WeatherAlert and a ParagraphModel. Indexes 3 to 6 run SQL directly on an androidx.sqlite
 * SQLiteConnection, and 7 and every other index call a NewsApi. The return type varies with the
 * branch (Unit, Boolean, Int, a News list or whatever the API returns), so callers must cast the
 * result to match the index they built with.
 */
package app.ui.actions2

import analytics.AnalyticsLogger
import api.NewsApi
import com.gallatra.android.novanews.core.eventbus.FinishAcEvent
import com.gallatra.android.novanews.core.eventbus.MainForyouEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.weather.data.WeatherAlert
import eventbus.EventBus
import eventbus.EventBusHolder
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * indexFrom never changes, so one instance always runs the same branch, and each action needs its
 * own instance.
 */
class MiscClickAction(val indexFrom: Int) : Function1<Any?, Any?> {
    /**
     * t must already have the branch's type: a nullable WeatherAlert for 1, a SQLiteConnection for
     * 3 to 6, and a NewsApi for 7 and every index outside 0 to 6. Any other type throws
     * ClassCastException, except in branch 2, which only tests the type, and branch 0, which
     * ignores t.
     */
    override fun invoke(t: Any?): Any? {
        // Indexes outside 0 to 7, negative ones included, fall to the last branch, which calls
        // getCandidateHeadToHead with a freshly made, empty HashMap.
        return when (indexFrom) {
            0 -> {
                // The analytics event is logged before either post, so it is recorded even when no
                // event bus is set.
                AnalyticsLogger.logEventWithParam("Event_LivingRead_Click", "From", "EventBanner")
                // If EventBusHolder.eventBus is null, the safe calls skip both posts without
                // error.
                val finishEvent = FinishAcEvent()
                (EventBusHolder.eventBus as EventBus?)?.post(false, FinishAcEvent::class.java.name, finishEvent)
                // The second event goes through postSticky, unlike the first, which uses post; the
                // finish event is always posted first.
                val foryouEvent = MainForyouEvent()
                (EventBusHolder.eventBus as EventBus?)?.postSticky(false, MainForyouEvent::class.java.name, foryouEvent)
                // Unit is returned explicitly so this branch yields a value like the others.
                Unit
            }

            // A null alert counts as expired, since null ?: true gives true; otherwise the alert's
            // own isExpired result is returned.
            1 -> {
                (t as WeatherAlert?)?.isExpired() ?: true
            }

            2 -> {
                // Returns true only for the FirstParagraph subtype; null or any other paragraph
                // kind gives false, and no cast is attempted.
                t is ParagraphModel.FirstParagraph
            }

            // Branches 3 to 6 each prepare one statement on the given connection and close it
            // before returning; none of them opens or commits a transaction itself.
            3 -> {
                // Clears follow_status on every row of news_media_v2, since there is no WHERE
                // clause and no bound argument.
                val _stmt = (t as SQLiteConnection).prepare("UPDATE news_media_v2 SET follow_status = 0")
                // close sits in finally so the prepared statement is released even when step
                // throws.
                try {
                    // The result of step is ignored; for an UPDATE, stepping only executes the
                    // statement.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                Unit
            }

            4 -> {
                // COUNT(*) always returns exactly one row, even for an empty table, so the 0
                // fallback covers only a step that reports no row.
                val _stmt = (t as SQLiteConnection).prepare("SELECT COUNT(*) FROM pop_recommend_news")
                try {
                    // The count is read as a Long and narrowed to Int; for example, 3 stored rows
                    // give 3 and an empty table gives 0.
                    if (_stmt.step()) _stmt.getLong(0).toInt() else 0
                } finally {
                    _stmt.close()
                }
            }

            5 -> {
                // Returns unread news linked from relate_news. The join keeps news whose
                // duplicate_show is 0, is_interest is not 1 and is_read is 0, collapses repeated
                // links to one row per news_id and orders by the relate_news row id. Because NULL
                // != 1 is not true in SQL, a news row with NULL is_interest is also dropped.
                // Example: relate rows pointing to news 10, 20 and 10 again, with news 20 already
                // read, give a single News for id 10.
                val _stmt = (t as SQLiteConnection).prepare("SELECT news.* FROM (select * from relate_news) as baseNews  INNER JOIN news ON baseNews.news_id = news.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 AND is_read = 0 Group by news.news_id ORDER BY baseNews.id ASC")
                try {
                    // Column positions are resolved once by name before the loop. Each lookup
                    // throws if the query result lacks that column, so a renamed or removed column
                    // fails here before any row is read.
                    val _stmtNewsId = getColumnIndexOrThrow(_stmt, "news_id")
                    val _stmtTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _stmtOrgImgUrl = getColumnIndexOrThrow(_stmt, "org_img_url")
                    val _stmtImgUrl = getColumnIndexOrThrow(_stmt, "img_url")
                    val _stmtContent = getColumnIndexOrThrow(_stmt, "content")
                    val _stmtLinkUrl = getColumnIndexOrThrow(_stmt, "link_url")
                    val _stmtAuthor = getColumnIndexOrThrow(_stmt, "author")
                    val _stmtType = getColumnIndexOrThrow(_stmt, "type")
                    val _stmtNewsType = getColumnIndexOrThrow(_stmt, "news_type")
                    val _stmtLikeCount = getColumnIndexOrThrow(_stmt, "like_count")
                    val _stmtPublishTime = getColumnIndexOrThrow(_stmt, "publish_time")
                    val _stmtVideoId = getColumnIndexOrThrow(_stmt, "video_id")
                    val _stmtMediaId = getColumnIndexOrThrow(_stmt, "media_id")
                    val _stmtMediaName = getColumnIndexOrThrow(_stmt, "media_name")
                    val _stmtMediaIconUrl = getColumnIndexOrThrow(_stmt, "media_icon_url")
                    val _stmtFollowed = getColumnIndexOrThrow(_stmt, "followed")
                    val _stmtCommentCount = getColumnIndexOrThrow(_stmt, "comment_count")
                    val _stmtIsRead = getColumnIndexOrThrow(_stmt, "is_read")
                    val _stmtIsShown = getColumnIndexOrThrow(_stmt, "is_shown")
                    val _stmtMediaHomeUrl = getColumnIndexOrThrow(_stmt, "media_home_url")
                    val _stmtContentTotalLength = getColumnIndexOrThrow(_stmt, "content_total_length")
                    val _stmtFullContent = getColumnIndexOrThrow(_stmt, "full_content")
                    val _stmtVoiceId = getColumnIndexOrThrow(_stmt, "voice_id")
                    val _stmtPushShown = getColumnIndexOrThrow(_stmt, "push_shown")
                    val _stmtThumbnailUrl = getColumnIndexOrThrow(_stmt, "thumbnail_url")
                    val _stmtTopicId = getColumnIndexOrThrow(_stmt, "topic_id")
                    // duplicate_show and is_interest are also filters in the WHERE clause, so
                    // every returned News holds 0 for the first and a value other than 1 for the
                    // second.
                    val _stmtDuplicateShow = getColumnIndexOrThrow(_stmt, "duplicate_show")
                    val _stmtHotWordFlag = getColumnIndexOrThrow(_stmt, "hot_word_flag")
                    val _stmtShareCount = getColumnIndexOrThrow(_stmt, "share_count")
                    val _stmtIsLiked = getColumnIndexOrThrow(_stmt, "is_liked")
                    val _stmtReadCount = getColumnIndexOrThrow(_stmt, "read_count")
                    val _stmtCreateTime = getColumnIndexOrThrow(_stmt, "create_time")
                    val _stmtUpdateTime = getColumnIndexOrThrow(_stmt, "update_time")
                    val _stmtTags = getColumnIndexOrThrow(_stmt, "tags")
                    val _stmtCategoryId = getColumnIndexOrThrow(_stmt, "category_id")
                    val _stmtAreaKeywords = getColumnIndexOrThrow(_stmt, "area_keywords")
                    val _stmtImageSize = getColumnIndexOrThrow(_stmt, "image_size")
                    val _stmtHotComment = getColumnIndexOrThrow(_stmt, "hot_comment")
                    val _stmtIsWebView = getColumnIndexOrThrow(_stmt, "is_web_view")
                    val _stmtArticleTags = getColumnIndexOrThrow(_stmt, "article_tags")
                    val _stmtCoverList = getColumnIndexOrThrow(_stmt, "cover_list")
                    val _stmtCustomInfo = getColumnIndexOrThrow(_stmt, "custom_info")
                    val _stmtHotTags = getColumnIndexOrThrow(_stmt, "hot_tags")
                    val _stmtCategoryTags = getColumnIndexOrThrow(_stmt, "category_tags")
                    val _stmtPushGroup = getColumnIndexOrThrow(_stmt, "push_group")
                    val _stmtCommentatorList = getColumnIndexOrThrow(_stmt, "commentator_list")
                    val _stmtLastReadTime = getColumnIndexOrThrow(_stmt, "last_read_time")
                    val _stmtContentType = getColumnIndexOrThrow(_stmt, "content_type")
                    val _stmtResId = getColumnIndexOrThrow(_stmt, "res_id")
                    val _stmtShowFragment = getColumnIndexOrThrow(_stmt, "show_fragment")
                    val _stmtAreaList = getColumnIndexOrThrow(_stmt, "area_list")
                    val _stmtSummary = getColumnIndexOrThrow(_stmt, "summary")
                    val _stmtObjType = getColumnIndexOrThrow(_stmt, "obj_type")
                    val _stmtUserContent = getColumnIndexOrThrow(_stmt, "user_content")
                    val _stmtElectionContent = getColumnIndexOrThrow(_stmt, "election_content")
                    val _stmtAiRewriteFlag = getColumnIndexOrThrow(_stmt, "ai_rewrite_flag")
                    val _stmtNewsSourceTitle = getColumnIndexOrThrow(_stmt, "news_source_title")
                    val _stmtDayTime = getColumnIndexOrThrow(_stmt, "day_time")
                    val _stmtDescription = getColumnIndexOrThrow(_stmt, "description")
                    val _stmtSimilarityFlag = getColumnIndexOrThrow(_stmt, "similarity_flag")
                    val _stmtCollectionCount = getColumnIndexOrThrow(_stmt, "collection_count")
                    val _stmtNeedReporting = getColumnIndexOrThrow(_stmt, "need_reporting")
                    val _stmtPushType = getColumnIndexOrThrow(_stmt, "push_type")
                    val _stmtEventId = getColumnIndexOrThrow(_stmt, "event_id")
                    val _stmtRecommendType = getColumnIndexOrThrow(_stmt, "recommend_type")
                    val _stmtStateName = getColumnIndexOrThrow(_stmt, "state_name")
                    val _stmtCityName = getColumnIndexOrThrow(_stmt, "city_name")
                    val _stmtIso = getColumnIndexOrThrow(_stmt, "iso")
                    val _stmtIsInterest = getColumnIndexOrThrow(_stmt, "is_interest")
                    val _stmtIsHistory = getColumnIndexOrThrow(_stmt, "is_history")
                    val _stmtBatchId = getColumnIndexOrThrow(_stmt, "batch_id")
                    val _stmtCopyrighted = getColumnIndexOrThrow(_stmt, "copyrighted")
                    val _stmtEndText = getColumnIndexOrThrow(_stmt, "end_text")
                    val _stmtClickReport = getColumnIndexOrThrow(_stmt, "click_report")
                    val _stmtAngryCount = getColumnIndexOrThrow(_stmt, "angry_count")
                    val _stmtInterestedCount = getColumnIndexOrThrow(_stmt, "interested_count")
                    val _stmtNotInterestedCount = getColumnIndexOrThrow(_stmt, "not_interested_count")
                    val _stmtSurprisedCount = getColumnIndexOrThrow(_stmt, "surprised_count")
                    val _stmtIsFake = getColumnIndexOrThrow(_stmt, "is_fake")
                    val _stmtMediaType = getColumnIndexOrThrow(_stmt, "media_type")
                    // id and requestId are looked up like the rest but are not constructor
                    // arguments; they are assigned after each News is built.
                    val _stmt_id = getColumnIndexOrThrow(_stmt, "id")
                    val _stmtRequestId = getColumnIndexOrThrow(_stmt, "requestId")
                    // Rows are collected in query order, and a query with no matching rows returns
                    // this list empty, never null.
                    val _result = ArrayList<News>()
                    // Maps each row of the related-news query to a News
                    while (_stmt.step()) {
                        // news_id is kept as a full Long, while most integer columns below are
                        // narrowed with toInt.
                        val __header_newsId = _stmt.getLong(_stmtNewsId)
                        val __header_title = _stmt.getText(_stmtTitle)
                        val __header_orgImgUrl = _stmt.getText(_stmtOrgImgUrl)
                        val __header_imgUrl = _stmt.getText(_stmtImgUrl)
                        val __header_content = _stmt.getText(_stmtContent)
                        val __header_linkUrl = _stmt.getText(_stmtLinkUrl)
                        val __header_author = _stmt.getText(_stmtAuthor)
                        val __header_type = _stmt.getText(_stmtType)
                        val __header_newsType = _stmt.getText(_stmtNewsType)
                        // toInt keeps the low 32 bits of the stored Long, so a value such as
                        // 4294967297 would become 1, while values within Int range pass unchanged.
                        val __header_likeCount = _stmt.getLong(_stmtLikeCount).toInt()
                        val __header_publishTime = _stmt.getLong(_stmtPublishTime)
                        val __header_videoId = _stmt.getText(_stmtVideoId)
                        val __header_mediaId = _stmt.getLong(_stmtMediaId).toInt()
                        val __header_mediaName = _stmt.getText(_stmtMediaName)
                        val __header_mediaIconUrl = _stmt.getText(_stmtMediaIconUrl)
                        val __header_followed = _stmt.getLong(_stmtFollowed).toInt()
                        val __header_commentCount = _stmt.getLong(_stmtCommentCount).toInt()
                        val __header_isRead = _stmt.getLong(_stmtIsRead).toInt()
                        val __header_isShown = _stmt.getLong(_stmtIsShown).toInt()
                        val __header_mediaHomeUrl = _stmt.getText(_stmtMediaHomeUrl)
                        val __header_contentTotalLength =
                            _stmt.getLong(_stmtContentTotalLength).toInt()
                        // full_content is one of only two columns checked with isNull, making it
                        // the one text value here that can come back as null; the other text
                        // columns are read with getText directly.
                        val __header_fullContent =
                            if (_stmt.isNull(_stmtFullContent)) null else _stmt.getText(
                                _stmtFullContent
                            )
                        val __header_voiceId = _stmt.getText(_stmtVoiceId)
                        val __header_pushShown = _stmt.getLong(_stmtPushShown).toInt()
                        val __header_thumbnailUrl = _stmt.getText(_stmtThumbnailUrl)
                        val __header_topicId = _stmt.getText(_stmtTopicId)
                        val __header_duplicateShow = _stmt.getLong(_stmtDuplicateShow).toInt()
                        val __header_hotWordFlag = _stmt.getLong(_stmtHotWordFlag).toInt()
                        val __header_shareCount = _stmt.getLong(_stmtShareCount).toInt()
                        val __header_isLiked = _stmt.getLong(_stmtIsLiked).toInt()
                        val __header_readCount = _stmt.getLong(_stmtReadCount).toInt()
                        val __header_createTime = _stmt.getLong(_stmtCreateTime)
                        val __header_updateTime = _stmt.getLong(_stmtUpdateTime)
                        val __header_tags = _stmt.getText(_stmtTags)
                        val __header_categoryId = _stmt.getLong(_stmtCategoryId).toInt()
                        val __header_areaKeywords = _stmt.getText(_stmtAreaKeywords)
                        val __header_imageSize = _stmt.getText(_stmtImageSize)
                        val __header_hotComment = _stmt.getText(_stmtHotComment)
                        val __header_isWebView = _stmt.getLong(_stmtIsWebView).toInt()
                        val __header_articleTags = _stmt.getText(_stmtArticleTags)
                        val __header_coverList = _stmt.getText(_stmtCoverList)
                        val __header_customInfo = _stmt.getText(_stmtCustomInfo)
                        val __header_hotTags = _stmt.getText(_stmtHotTags)
                        val __header_categoryTags = _stmt.getText(_stmtCategoryTags)
                        val __header_pushGroup = _stmt.getLong(_stmtPushGroup).toInt()
                        val __header_commentatorList = _stmt.getText(_stmtCommentatorList)
                        val __header_lastReadTime = _stmt.getLong(_stmtLastReadTime)
                        val __header_contentType = _stmt.getLong(_stmtContentType).toInt()
                        val __header_resId = _stmt.getLong(_stmtResId).toInt()
                        val __header_showFragment = _stmt.getLong(_stmtShowFragment).toInt()
                        val __header_areaList = _stmt.getText(_stmtAreaList)
                        val __header_summary = _stmt.getText(_stmtSummary)
                        val __header_objType = _stmt.getLong(_stmtObjType).toInt()
                        val __header_userContent = _stmt.getText(_stmtUserContent)
                        val __header_electionContent = _stmt.getText(_stmtElectionContent)
                        val __header_aiRewriteFlag = _stmt.getLong(_stmtAiRewriteFlag).toInt()
                        val __header_newsSourceTitle = _stmt.getText(_stmtNewsSourceTitle)
                        // dayTime stays a Long, as do publish_time, create_time, update_time and
                        // last_read_time.
                        val __header_dayTime = _stmt.getLong(_stmtDayTime)
                        val __header_description = _stmt.getText(_stmtDescription)
                        val __header_similarityFlag = _stmt.getLong(_stmtSimilarityFlag).toInt()
                        val __header_collectionCount =
                            _stmt.getLong(_stmtCollectionCount).toInt()
                        // need_reporting is the only integer column that can yield null: a NULL
                        // stays null instead of being read as a number.
                        val __header_needReporting =
                            if (_stmt.isNull(_stmtNeedReporting)) null else _stmt.getLong(
                                _stmtNeedReporting
                            ).toInt()
                        val __header_pushType = _stmt.getLong(_stmtPushType).toInt()
                        val __header_eventId = _stmt.getText(_stmtEventId)
                        val __header_recommendType = _stmt.getText(_stmtRecommendType)
                        val __header_stateName = _stmt.getText(_stmtStateName)
                        val __header_cityName = _stmt.getText(_stmtCityName)
                        val __header_iso = _stmt.getText(_stmtIso)
                        val __header_isInterest = _stmt.getLong(_stmtIsInterest).toInt()
                        // is_history is read as text, not as an integer flag like is_read or
                        // is_interest.
                        val __header_isHistory = _stmt.getText(_stmtIsHistory)
                        val __header_batchId = _stmt.getText(_stmtBatchId)
                        val __header_copyrighted = _stmt.getLong(_stmtCopyrighted).toInt()
                        val __header_endText = _stmt.getText(_stmtEndText)
                        val __header_clickReport = _stmt.getLong(_stmtClickReport).toInt()
                        val __header_angryCount = _stmt.getLong(_stmtAngryCount).toInt()
                        val __header_interestedCount = _stmt.getLong(_stmtInterestedCount).toInt()
                        val __header_notInterestedCount = _stmt.getLong(_stmtNotInterestedCount).toInt()
                        val __header_surprisedCount = _stmt.getLong(_stmtSurprisedCount).toInt()
                        val __header_isFake = _stmt.getLong(_stmtIsFake).toInt()
                        val __header_mediaType = _stmt.getLong(_stmtMediaType).toInt()
                        // Arguments are passed by position, so their order must match the News
                        // constructor exactly. Adding a column means adding it both to the index
                        // lookups above and at the matching place here.
                        val _item = News(
                            __header_newsId,
                            __header_title,
                            __header_orgImgUrl,
                            __header_imgUrl,
                            __header_content,
                            __header_linkUrl,
                            __header_author,
                            __header_type,
                            __header_newsType,
                            __header_likeCount,
                            __header_publishTime,
                            __header_videoId,
                            __header_mediaId,
                            __header_mediaName,
                            __header_mediaIconUrl,
                            __header_followed,
                            __header_commentCount,
                            __header_isRead,
                            __header_isShown,
                            __header_mediaHomeUrl,
                            __header_contentTotalLength,
                            __header_fullContent,
                            __header_voiceId,
                            __header_pushShown,
                            __header_thumbnailUrl,
                            __header_topicId,
                            __header_duplicateShow,
                            __header_hotWordFlag,
                            __header_shareCount,
                            __header_isLiked,
                            __header_readCount,
                            __header_createTime,
                            __header_updateTime,
                            __header_tags,
                            __header_categoryId,
                            __header_areaKeywords,
                            __header_imageSize,
                            __header_hotComment,
                            __header_isWebView,
                            __header_articleTags,
                            __header_coverList,
                            __header_customInfo,
                            __header_hotTags,
                            __header_categoryTags,
                            __header_pushGroup,
                            __header_commentatorList,
                            __header_lastReadTime,
                            __header_contentType,
                            __header_resId,
                            __header_showFragment,
                            __header_areaList,
                            __header_summary,
                            __header_objType,
                            __header_userContent,
                            __header_electionContent,
                            __header_aiRewriteFlag,
                            __header_newsSourceTitle,
                            __header_dayTime,
                            __header_description,
                            __header_similarityFlag,
                            __header_collectionCount,
                            __header_needReporting,
                            __header_pushType,
                            __header_eventId,
                            __header_recommendType,
                            __header_stateName,
                            __header_cityName,
                            __header_iso,
                            __header_isInterest,
                            __header_isHistory,
                            __header_batchId,
                            __header_copyrighted,
                            __header_endText,
                            __header_clickReport,
                            __header_angryCount,
                            __header_interestedCount,
                            __header_notInterestedCount,
                            __header_surprisedCount,
                            __header_isFake,
                            __header_mediaType
                        )
                        // These two fields are set through properties after construction rather
                        // than through the constructor.
                        _item.id = _stmt.getLong(_stmt_id)
                        _item.requestId = _stmt.getText(_stmtRequestId)
                        _result.add(_item)
                    }
                    // The list is the value of the try block and so of the branch, and finally
                    // still closes the statement before it is returned.
                    _result
                } finally {
                    _stmt.close()
                }
            }

            6 -> {
                // Resets the AUTOINCREMENT counter that SQLite keeps in sqlite_sequence for
                // video_news. SQLite then picks the next id as one more than the larger of this
                // counter and the highest id still in the table.
                val _stmt = (t as SQLiteConnection).prepare("UPDATE sqlite_sequence SET seq = 0 WHERE name='video_news'")
                try {
                    // As in branch 3, the step result is ignored and the statement is closed in
                    // finally.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                Unit
            }

            // Returns whatever checkUpgradeNotice returns, unchanged and uncast.
            7 -> {
                (t as NewsApi).checkUpgradeNotice()
            }

            else -> {
                (t as NewsApi).getCandidateHeadToHead(HashMap())
            }
        }
    }
}
