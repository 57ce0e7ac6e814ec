/*
 * Implements a one-argument function whose work is fixed by mode when the loader is built. Mode 0
 * expects a NewsApi, wraps newsType in a one-entry map under "user_type" and returns whatever
 * updateUserType returns. Any other mode expects a b_2 and runs one SQL query for favorited news
 * of type newsType. On that path it passes newsType to b, calls l_2.d once per column name, then
 * loops while r0 returns true, building one News per pass, and closes the statement in a finally.
 * The caller must pass the argument type that matches the chosen constructor, because invoke casts
 * without checking.
 */
package app.util2

import api.NewsApi
import com.gallatra.android.novanews.model.News
import q4.l_2
import s4.b_2

// mode 0：提交 user_type；其他：从数据库加载指定类型的收藏新闻。
class FavorNewsLoader private constructor(val mode:Int,val newsType:Int ) :
    Function1<Any?, Any?>{
        /**
         * Public entry for the query path: mode becomes 1, so invoke takes the else branch and
         * expects a b_2. Any mode other than 0 would behave the same.
         */
        constructor(newsType: Int) : this(1, newsType)

        // flag 未使用，仅选择 mode 0
        constructor(flag: Boolean, newsType: Int) : this(0, newsType)

        /**
         * Returns Any? so both branches fit one signature; callers must cast the result
         * themselves, to what updateUserType returns in mode 0 or to ArrayList<News> otherwise.
         * Each call does its work from scratch; the only state read is mode and newsType, and
         * nothing is kept between calls.
         */
        override fun invoke(parameter1: Any?): Any? {
            when(mode){
                0 ->{
                    // An unchecked cast: a null or non-NewsApi argument throws here, before the
                    // map is built.
                    val api =parameter1 as NewsApi
                    // A new map is created on every call, so no map is shared between invocations.
                    val map: HashMap<String, Int> = HashMap()
                    // The map holds exactly one entry; for newsType 3 it is {user_type=3}.
                    map.put("user_type", newsType)
                    // The result of updateUserType is returned unchanged, without being inspected
                    // here.
                    return api.updateUserType(map)
                }
                else ->{
                    // Same unchecked cast as in mode 0; passing a NewsApi to a loader built with
                    // the one-argument constructor throws here.
                    val db =parameter1 as b_2
                    // The inner select keeps favor_news rows whose type equals the bound value.
                    // The join then drops favorites whose news row is missing, whose
                    // duplicate_show is not 0, or whose is_interest is 1. In SQL, is_interest != 1
                    // is unknown for NULL, so rows with a NULL is_interest are dropped too. GROUP
                    // BY news.news_id gives at most one row per news even when it was favorited
                    // more than once, and ORDER BY baseNews.id ASC sorts by the favor_news id.
                    // Only news columns are selected, so the "id" read below comes from the news
                    // table.
                    val nSql = "SELECT news.* FROM (select * from favor_news where type=?) as baseNews  INNER JOIN news ON baseNews.news_id = news.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 Group by news.news_id ORDER BY baseNews.id ASC"
                    val  query = nSql
                    // Starts empty and is returned as is when no row matches, so callers get an
                    // empty list, never null.
                    val result = ArrayList<News>()
                    // Created outside the try, so if s0 throws there is nothing to close; once it
                    // returns, the finally below closes it on every path.
                    val  _stmt = db.s0(query)
                    try {
                        // Position 1 is the single ? in type=?, since SQL placeholders are
                        // numbered from 1. Widening newsType to Long keeps every Int value
                        // exactly.
                        _stmt.b(1,newsType.toLong())
                        // l_2.d is called once per column name before the loop, and each returned
                        // Int is reused for every row. The names must match the columns the query
                        // produces. A field added to News needs both a lookup here and a read
                        // inside the loop.
                        val _cursorIndexOfNewsId = l_2.d(_stmt, "news_id")
                        val _cursorIndexOfTitle = l_2.d(_stmt, "title")
                        val _cursorIndexOfOrgImgUrl = l_2.d(_stmt, "org_img_url")
                        val _cursorIndexOfImgUrl = l_2.d(_stmt, "img_url")
                        val _cursorIndexOfContent = l_2.d(_stmt, "content")
                        val _cursorIndexOfLinkUrl = l_2.d(_stmt, "link_url")
                        val _cursorIndexOfAuthor = l_2.d(_stmt, "author")
                        val _cursorIndexOfType = l_2.d(_stmt, "type")
                        val _cursorIndexOfNewsType = l_2.d(_stmt, "news_type")
                        val _cursorIndexOfLikeCount = l_2.d(_stmt, "like_count")
                        val _cursorIndexOfPublishTime = l_2.d(_stmt, "publish_time")
                        val _cursorIndexOfVideoId = l_2.d(_stmt, "video_id")
                        val _cursorIndexOfMediaId = l_2.d(_stmt, "media_id")
                        val _cursorIndexOfMediaName = l_2.d(_stmt, "media_name")
                        val _cursorIndexOfMediaIconUrl = l_2.d(_stmt, "media_icon_url")
                        val _cursorIndexOfFollowed = l_2.d(_stmt, "followed")
                        val _cursorIndexOfCommentCount = l_2.d(_stmt, "comment_count")
                        val _cursorIndexOfIsRead = l_2.d(_stmt, "is_read")
                        val _cursorIndexOfIsShown = l_2.d(_stmt, "is_shown")
                        val _cursorIndexOfMediaHomeUrl = l_2.d(_stmt, "media_home_url")
                        val _cursorIndexOfContentTotalLength = l_2.d(_stmt, "content_total_length")
                        val _cursorIndexOfFullContent = l_2.d(_stmt, "full_content")
                        val _cursorIndexOfVoiceId = l_2.d(_stmt, "voice_id")
                        val _cursorIndexOfPushShown = l_2.d(_stmt, "push_shown")
                        val _cursorIndexOfThumbnailUrl = l_2.d(_stmt, "thumbnail_url")
                        val _cursorIndexOfTopicId = l_2.d(_stmt, "topic_id")
                        val _cursorIndexOfDuplicateShow = l_2.d(_stmt, "duplicate_show")
                        val _cursorIndexOfHotWordFlag = l_2.d(_stmt, "hot_word_flag")
                        val _cursorIndexOfShareCount = l_2.d(_stmt, "share_count")
                        val _cursorIndexOfIsLiked = l_2.d(_stmt, "is_liked")
                        val _cursorIndexOfReadCount = l_2.d(_stmt, "read_count")
                        val _cursorIndexOfCreateTime = l_2.d(_stmt, "create_time")
                        val _cursorIndexOfUpdateTime = l_2.d(_stmt, "update_time")
                        val _cursorIndexOfTags = l_2.d(_stmt, "tags")
                        val _cursorIndexOfCategoryId = l_2.d(_stmt, "category_id")
                        val _cursorIndexOfAreaKeywords = l_2.d(_stmt, "area_keywords")
                        val _cursorIndexOfImageSize = l_2.d(_stmt, "image_size")
                        val _cursorIndexOfHotComment = l_2.d(_stmt, "hot_comment")
                        val _cursorIndexOfIsWebView = l_2.d(_stmt, "is_web_view")
                        val _cursorIndexOfArticleTags = l_2.d(_stmt, "article_tags")
                        val _cursorIndexOfCoverList = l_2.d(_stmt, "cover_list")
                        val _cursorIndexOfCustomInfo = l_2.d(_stmt, "custom_info")
                        val _cursorIndexOfHotTags = l_2.d(_stmt, "hot_tags")
                        val _cursorIndexOfCategoryTags = l_2.d(_stmt, "category_tags")
                        val _cursorIndexOfPushGroup = l_2.d(_stmt, "push_group")
                        val _cursorIndexOfCommentatorList = l_2.d(_stmt, "commentator_list")
                        val _cursorIndexOfLastReadTime = l_2.d(_stmt, "last_read_time")
                        val _cursorIndexOfContentType = l_2.d(_stmt, "content_type")
                        val _cursorIndexOfResId = l_2.d(_stmt, "res_id")
                        val _cursorIndexOfShowFragment = l_2.d(_stmt, "show_fragment")
                        val _cursorIndexOfAreaList = l_2.d(_stmt, "area_list")
                        val _cursorIndexOfSummary = l_2.d(_stmt, "summary")
                        val _cursorIndexOfObjType = l_2.d(_stmt, "obj_type")
                        val _cursorIndexOfUserContent = l_2.d(_stmt, "user_content")
                        val _cursorIndexOfElectionContent = l_2.d(_stmt, "election_content")
                        val _cursorIndexOfAiRewriteFlag = l_2.d(_stmt, "ai_rewrite_flag")
                        val _cursorIndexOfNewsSourceTitle = l_2.d(_stmt, "news_source_title")
                        val _cursorIndexOfDayTime = l_2.d(_stmt, "day_time")
                        val _cursorIndexOfDescription = l_2.d(_stmt, "description")
                        val _cursorIndexOfSimilarityFlag = l_2.d(_stmt, "similarity_flag")
                        val _cursorIndexOfCollectionCount = l_2.d(_stmt, "collection_count")
                        val _cursorIndexOfNeedReporting = l_2.d(_stmt, "need_reporting")
                        val _cursorIndexOfPushType = l_2.d(_stmt, "push_type")
                        val _cursorIndexOfEventId = l_2.d(_stmt, "event_id")
                        val _cursorIndexOfRecommendType = l_2.d(_stmt, "recommend_type")
                        val _cursorIndexOfStateName = l_2.d(_stmt, "state_name")
                        val _cursorIndexOfCityName = l_2.d(_stmt, "city_name")
                        val _cursorIndexOfIso = l_2.d(_stmt, "iso")
                        val _cursorIndexOfIsInterest = l_2.d(_stmt, "is_interest")
                        val _cursorIndexOfIsHistory = l_2.d(_stmt, "is_history")
                        val _cursorIndexOfBatchId = l_2.d(_stmt, "batch_id")
                        val _cursorIndexOfCopyrighted = l_2.d(_stmt, "copyrighted")
                        val _cursorIndexOfEndText = l_2.d(_stmt, "end_text")
                        val _cursorIndexOfClickReport = l_2.d(_stmt, "click_report")
                        val _cursorIndexOfAngryCount = l_2.d(_stmt, "angry_count")
                        val _cursorIndexOfInterestedCount = l_2.d(_stmt, "interested_count")
                        val _cursorIndexOfNotInterestedCount = l_2.d(_stmt, "not_interested_count")
                        val _cursorIndexOfSurprisedCount = l_2.d(_stmt, "surprised_count")
                        val _cursorIndexOfIsFake = l_2.d(_stmt, "is_fake")
                        val _cursorIndexOfMediaType = l_2.d(_stmt, "media_type")
                        // id and requestId are looked up like the rest but are not passed to
                        // News(...); they are assigned to the built item afterwards.
                        val _cursorIndexOfId = l_2.d(_stmt, "id")
                        val _cursorIndexOfRequestId = l_2.d(_stmt, "requestId")
                        // Each true result of r0 yields one News, and the loop ends the first time
                        // r0 returns false. Rows are therefore added in the query's ORDER BY
                        // order, and the list keeps that order.
                        while (_stmt.r0()) {
                            // news_id, publish_time, create_time, update_time, last_read_time and
                            // day_time stay Long. Every other numeric column is narrowed to Int
                            // with toInt().
                            val _tmpNewsId = _stmt.getLong(_cursorIndexOfNewsId)
                            // Text columns go through c0 with the index found above. Apart from
                            // full_content, none of them is checked for null before being read.
                            val _tmpTitle = _stmt.c0(_cursorIndexOfTitle)
                            val _tmpOrgImgUrl = _stmt.c0(_cursorIndexOfOrgImgUrl)
                            val _tmpImgUrl = _stmt.c0(_cursorIndexOfImgUrl)
                            val _tmpContent = _stmt.c0(_cursorIndexOfContent)
                            val _tmpLinkUrl = _stmt.c0(_cursorIndexOfLinkUrl)
                            val _tmpAuthor = _stmt.c0(_cursorIndexOfAuthor)
                            val _tmpType = _stmt.c0(_cursorIndexOfType)
                            val _tmpNewsType = _stmt.c0(_cursorIndexOfNewsType)
                            // toInt() keeps only the low 32 bits and does no range check: a stored
                            // 4294967297 becomes 1, and 2147483648 becomes -2147483648. Values
                            // within Int range pass unchanged.
                            val _tmpLikeCount = _stmt.getLong(_cursorIndexOfLikeCount).toInt()
                            val _tmpPublishTime = _stmt.getLong(_cursorIndexOfPublishTime)
                            val _tmpVideoId = _stmt.c0(_cursorIndexOfVideoId)
                            val _tmpMediaId = _stmt.getLong(_cursorIndexOfMediaId).toInt()
                            val _tmpMediaName = _stmt.c0(_cursorIndexOfMediaName)
                            val _tmpMediaIconUrl = _stmt.c0(_cursorIndexOfMediaIconUrl)
                            val _tmpFollowed = _stmt.getLong(_cursorIndexOfFollowed).toInt()
                            val _tmpCommentCount = _stmt.getLong(_cursorIndexOfCommentCount).toInt()
                            val _tmpIsRead = _stmt.getLong(_cursorIndexOfIsRead).toInt()
                            val _tmpIsShown = _stmt.getLong(_cursorIndexOfIsShown).toInt()
                            val _tmpMediaHomeUrl = _stmt.c0(_cursorIndexOfMediaHomeUrl)
                            val _tmpContentTotalLength =
                                _stmt.getLong(_cursorIndexOfContentTotalLength).toInt()
                            // full_content is one of only two columns tested with isNull first. A
                            // null there reaches News as a null String? instead of going through
                            // c0.
                            val _tmpFullContent: String?
                            if (_stmt.isNull(_cursorIndexOfFullContent)) {
                                _tmpFullContent = null
                            } else {
                                _tmpFullContent = _stmt.c0(_cursorIndexOfFullContent)
                            }
                            val _tmpVoiceId = _stmt.c0(_cursorIndexOfVoiceId)
                            val _tmpPushShown = _stmt.getLong(_cursorIndexOfPushShown).toInt()
                            val _tmpThumbnailUrl = _stmt.c0(_cursorIndexOfThumbnailUrl)
                            val _tmpTopicId = _stmt.c0(_cursorIndexOfTopicId)
                            val _tmpDuplicateShow = _stmt.getLong(_cursorIndexOfDuplicateShow).toInt()
                            val _tmpHotWordFlag = _stmt.getLong(_cursorIndexOfHotWordFlag).toInt()
                            val _tmpShareCount = _stmt.getLong(_cursorIndexOfShareCount).toInt()
                            val _tmpIsLiked = _stmt.getLong(_cursorIndexOfIsLiked).toInt()
                            val _tmpReadCount = _stmt.getLong(_cursorIndexOfReadCount).toInt()
                            val _tmpCreateTime = _stmt.getLong(_cursorIndexOfCreateTime)
                            val _tmpUpdateTime = _stmt.getLong(_cursorIndexOfUpdateTime)
                            val _tmpTags = _stmt.c0(_cursorIndexOfTags)
                            val _tmpCategoryId = _stmt.getLong(_cursorIndexOfCategoryId).toInt()
                            val _tmpAreaKeywords = _stmt.c0(_cursorIndexOfAreaKeywords)
                            val _tmpImageSize = _stmt.c0(_cursorIndexOfImageSize)
                            val _tmpHotComment = _stmt.c0(_cursorIndexOfHotComment)
                            val _tmpIsWebView = _stmt.getLong(_cursorIndexOfIsWebView).toInt()
                            val _tmpArticleTags = _stmt.c0(_cursorIndexOfArticleTags)
                            val _tmpCoverList = _stmt.c0(_cursorIndexOfCoverList)
                            val _tmpCustomInfo = _stmt.c0(_cursorIndexOfCustomInfo)
                            val _tmpHotTags = _stmt.c0(_cursorIndexOfHotTags)
                            val _tmpCategoryTags = _stmt.c0(_cursorIndexOfCategoryTags)
                            val _tmpPushGroup = _stmt.getLong(_cursorIndexOfPushGroup).toInt()
                            val _tmpCommentatorList = _stmt.c0(_cursorIndexOfCommentatorList)
                            val _tmpLastReadTime = _stmt.getLong(_cursorIndexOfLastReadTime)
                            val _tmpContentType = _stmt.getLong(_cursorIndexOfContentType).toInt()
                            val _tmpResId = _stmt.getLong(_cursorIndexOfResId).toInt()
                            val _tmpShowFragment = _stmt.getLong(_cursorIndexOfShowFragment).toInt()
                            val _tmpAreaList = _stmt.c0(_cursorIndexOfAreaList)
                            val _tmpSummary = _stmt.c0(_cursorIndexOfSummary)
                            val _tmpObjType = _stmt.getLong(_cursorIndexOfObjType).toInt()
                            val _tmpUserContent = _stmt.c0(_cursorIndexOfUserContent)
                            val _tmpElectionContent = _stmt.c0(_cursorIndexOfElectionContent)
                            val _tmpAiRewriteFlag = _stmt.getLong(_cursorIndexOfAiRewriteFlag).toInt()
                            val _tmpNewsSourceTitle = _stmt.c0(_cursorIndexOfNewsSourceTitle)
                            val _tmpDayTime = _stmt.getLong(_cursorIndexOfDayTime)
                            val _tmpDescription = _stmt.c0(_cursorIndexOfDescription)
                            val _tmpSimilarityFlag = _stmt.getLong(_cursorIndexOfSimilarityFlag).toInt()
                            val _tmpCollectionCount = _stmt.getLong(_cursorIndexOfCollectionCount).toInt()
                            // need_reporting is the other null-tested column: a null stays null in
                            // the Int? passed to News. Every other Int column is read through
                            // getLong with no such test.
                            val _tmpNeedReporting: Int?
                            if (_stmt.isNull(_cursorIndexOfNeedReporting)) {
                                _tmpNeedReporting = null
                            } else {
                                _tmpNeedReporting = _stmt.getLong(_cursorIndexOfNeedReporting).toInt()
                            }
                            val _tmpPushType = _stmt.getLong(_cursorIndexOfPushType).toInt()
                            val _tmpEventId = _stmt.c0(_cursorIndexOfEventId)
                            val _tmpRecommendType = _stmt.c0(_cursorIndexOfRecommendType)
                            val _tmpStateName = _stmt.c0(_cursorIndexOfStateName)
                            val _tmpCityName = _stmt.c0(_cursorIndexOfCityName)
                            val _tmpIso = _stmt.c0(_cursorIndexOfIso)
                            val _tmpIsInterest = _stmt.getLong(_cursorIndexOfIsInterest).toInt()
                            val _tmpIsHistory = _stmt.c0(_cursorIndexOfIsHistory)
                            val _tmpBatchId = _stmt.c0(_cursorIndexOfBatchId)
                            val _tmpCopyrighted = _stmt.getLong(_cursorIndexOfCopyrighted).toInt()
                            val _tmpEndText = _stmt.c0(_cursorIndexOfEndText)
                            val _tmpClickReport = _stmt.getLong(_cursorIndexOfClickReport).toInt()
                            // The four reaction counts are read the same way and passed to News in
                            // this order: angry, interested, not interested, surprised. Their
                            // positions in the argument list must stay in step with these reads.
                            val _tmpAngryCount = _stmt.getLong(_cursorIndexOfAngryCount).toInt()
                            val _tmpInterestedCount = _stmt.getLong(_cursorIndexOfInterestedCount).toInt()
                            val _tmpNotInterestedCount =
                                _stmt.getLong(_cursorIndexOfNotInterestedCount).toInt()
                            val _tmpSurprisedCount = _stmt.getLong(_cursorIndexOfSurprisedCount).toInt()
                            val _tmpIsFake = _stmt.getLong(_cursorIndexOfIsFake).toInt()
                            val _tmpMediaType = _stmt.getLong(_cursorIndexOfMediaType).toInt()
                            // Arguments are positional and must line up with the News
                            // constructor's parameter order. Swapping two columns of the same
                            // type, such as two Strings or two Ints, still compiles but puts
                            // values in the wrong fields.
                            val _item =
                                News(
                                    _tmpNewsId,
                                    _tmpTitle,
                                    _tmpOrgImgUrl,
                                    _tmpImgUrl,
                                    _tmpContent,
                                    _tmpLinkUrl,
                                    _tmpAuthor,
                                    _tmpType,
                                    _tmpNewsType,
                                    _tmpLikeCount,
                                    _tmpPublishTime,
                                    _tmpVideoId,
                                    _tmpMediaId,
                                    _tmpMediaName,
                                    _tmpMediaIconUrl,
                                    _tmpFollowed,
                                    _tmpCommentCount,
                                    _tmpIsRead,
                                    _tmpIsShown,
                                    _tmpMediaHomeUrl,
                                    _tmpContentTotalLength,
                                    _tmpFullContent,
                                    _tmpVoiceId,
                                    _tmpPushShown,
                                    _tmpThumbnailUrl,
                                    _tmpTopicId,
                                    _tmpDuplicateShow,
                                    _tmpHotWordFlag,
                                    _tmpShareCount,
                                    _tmpIsLiked,
                                    _tmpReadCount,
                                    _tmpCreateTime,
                                    _tmpUpdateTime,
                                    _tmpTags,
                                    _tmpCategoryId,
                                    _tmpAreaKeywords,
                                    _tmpImageSize,
                                    _tmpHotComment,
                                    _tmpIsWebView,
                                    _tmpArticleTags,
                                    _tmpCoverList,
                                    _tmpCustomInfo,
                                    _tmpHotTags,
                                    _tmpCategoryTags,
                                    _tmpPushGroup,
                                    _tmpCommentatorList,
                                    _tmpLastReadTime,
                                    _tmpContentType,
                                    _tmpResId,
                                    _tmpShowFragment,
                                    _tmpAreaList,
                                    _tmpSummary,
                                    _tmpObjType,
                                    _tmpUserContent,
                                    _tmpElectionContent,
                                    _tmpAiRewriteFlag,
                                    _tmpNewsSourceTitle,
                                    _tmpDayTime,
                                    _tmpDescription,
                                    _tmpSimilarityFlag,
                                    _tmpCollectionCount,
                                    _tmpNeedReporting,
                                    _tmpPushType,
                                    _tmpEventId,
                                    _tmpRecommendType,
                                    _tmpStateName,
                                    _tmpCityName,
                                    _tmpIso,
                                    _tmpIsInterest,
                                    _tmpIsHistory,
                                    _tmpBatchId,
                                    _tmpCopyrighted,
                                    _tmpEndText,
                                    _tmpClickReport,
                                    _tmpAngryCount,
                                    _tmpInterestedCount,
                                    _tmpNotInterestedCount,
                                    _tmpSurprisedCount,
                                    _tmpIsFake,
                                    _tmpMediaType,
                                )
                            // These two are set on the built item rather than passed to News(...).
                            // id keeps the full Long, while requestId is read through c0 like the
                            // other text columns.
                            _item.id = _stmt.getLong(_cursorIndexOfId)
                            _item.requestId = _stmt.c0(_cursorIndexOfRequestId)
                            // Each row is appended once; the query's GROUP BY is what keeps the
                            // same news_id from appearing twice.
                            result.add(_item)
                        }
                    } finally {
                        // Runs whether the loop finishes or a read or the News constructor throws.
                        // On a throw, the exception propagates after close and no partial list is
                        // returned.
                        _stmt.close()
                    }
                    // The list is typed ArrayList<News> here but leaves invoke as Any?.
                    return result
                }
        }

    }
}
