/*
 * Turns one day's entries in daily_history_news into full News objects. An instance holds only
 * dailyTime and is itself the query function: DailyHistoryNewsDaoImpl.loadNewsByDailyTime creates
 * one and hands it to performSuspending, which calls invoke with a connection. invoke prepares one
 * joined SELECT and binds dailyTime. It resolves each column index by name, then builds one News
 * per result row in SQL order. The prepared statement is the only resource it opens; the
 * connection itself stays with the caller.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.gallatra.android.novanews.model.News

/**
 * Loads the news rows listed in daily_history_news for one daily_time, one News per distinct
 * news_id.
 */
class NewsByDailyTimeQuery(
  public val dailyTime: Long,
) : Function1<SQLiteConnection, List<News>> {
  /**
   * Issues only this one SELECT, so it changes no rows, and it neither opens nor closes the
   * connection. Each call builds a new list, so two calls with the same dailyTime return separate
   * lists.
   */
  override operator fun invoke(_connection: SQLiteConnection): List<News> {
    // The subquery keeps only history rows for the bound daily_time. The inner join drops history
    // rows with no matching news row and news with duplicate_show other than 0. is_interest != 1
    // also drops NULL is_interest, because a comparison with NULL is never true. GROUP BY
    // news.news_id collapses a news_id listed twice that day into one row. SQLite then takes
    // res_id and the history id from one of those rows without fixing which. Rows sort by is_read
    // first, then by history id ascending. For example, is_read 0 rows with ids 7 and 3 and an
    // is_read 1 row with id 1 come out as 3, 7, 1.
    val _sql: String =
        "SELECT news.*, daily_history_news.res_id as res_id FROM (select * from daily_history_news where daily_time =?) as daily_history_news  INNER JOIN news ON daily_history_news.news_id = news.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 Group by news.news_id ORDER BY news.is_read, daily_history_news.id ASC"
    // A new statement is prepared on each call and never stored in the object, so one instance can
    // be invoked repeatedly. If prepare throws, no statement exists yet, which is why it sits
    // outside the try. The news filters are in the ON clause. With an INNER JOIN they remove rows
    // just as WHERE would, but under a LEFT JOIN they would no longer drop history rows, and the
    // news columns would come back NULL.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // The only placeholder is the daily_time inside the subquery, at index 1.
      var _argIndex: Int = 1
      // The filter is exact equality, so only history rows whose daily_time equals dailyTime take
      // part; there is no range or rounding. The value is bound as a parameter rather than written
      // into the SQL text.
      _stmt.bindLong(_argIndex, dailyTime)
      // Every column index is resolved once, by name, before the row loop. The position of columns
      // within news.* therefore does not matter.
      val _columnIndexOfNewsId: Int = getColumnIndexOrThrow(_stmt, "news_id")
      // getColumnIndexOrThrow throws when a name is absent from the result, so a renamed or
      // dropped news column makes the call fail here, before any row is read, instead of reading
      // the wrong column.
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfOrgImgUrl: Int = getColumnIndexOrThrow(_stmt, "org_img_url")
      val _columnIndexOfImgUrl: Int = getColumnIndexOrThrow(_stmt, "img_url")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfLinkUrl: Int = getColumnIndexOrThrow(_stmt, "link_url")
      val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfNewsType: Int = getColumnIndexOrThrow(_stmt, "news_type")
      val _columnIndexOfLikeCount: Int = getColumnIndexOrThrow(_stmt, "like_count")
      val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publish_time")
      val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
      val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "media_id")
      val _columnIndexOfMediaName: Int = getColumnIndexOrThrow(_stmt, "media_name")
      val _columnIndexOfMediaIconUrl: Int = getColumnIndexOrThrow(_stmt, "media_icon_url")
      val _columnIndexOfFollowed: Int = getColumnIndexOrThrow(_stmt, "followed")
      val _columnIndexOfCommentCount: Int = getColumnIndexOrThrow(_stmt, "comment_count")
      val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "is_read")
      val _columnIndexOfIsShown: Int = getColumnIndexOrThrow(_stmt, "is_shown")
      val _columnIndexOfMediaHomeUrl: Int = getColumnIndexOrThrow(_stmt, "media_home_url")
      val _columnIndexOfContentTotalLength: Int = getColumnIndexOrThrow(_stmt, "content_total_length")
      val _columnIndexOfFullContent: Int = getColumnIndexOrThrow(_stmt, "full_content")
      val _columnIndexOfVoiceId: Int = getColumnIndexOrThrow(_stmt, "voice_id")
      val _columnIndexOfPushShown: Int = getColumnIndexOrThrow(_stmt, "push_shown")
      val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnail_url")
      val _columnIndexOfTopicId: Int = getColumnIndexOrThrow(_stmt, "topic_id")
      val _columnIndexOfDuplicateShow: Int = getColumnIndexOrThrow(_stmt, "duplicate_show")
      val _columnIndexOfHotWordFlag: Int = getColumnIndexOrThrow(_stmt, "hot_word_flag")
      val _columnIndexOfShareCount: Int = getColumnIndexOrThrow(_stmt, "share_count")
      val _columnIndexOfIsLiked: Int = getColumnIndexOrThrow(_stmt, "is_liked")
      val _columnIndexOfReadCount: Int = getColumnIndexOrThrow(_stmt, "read_count")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
      val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
      val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
      val _columnIndexOfAreaKeywords: Int = getColumnIndexOrThrow(_stmt, "area_keywords")
      val _columnIndexOfImageSize: Int = getColumnIndexOrThrow(_stmt, "image_size")
      val _columnIndexOfHotComment: Int = getColumnIndexOrThrow(_stmt, "hot_comment")
      val _columnIndexOfIsWebView: Int = getColumnIndexOrThrow(_stmt, "is_web_view")
      val _columnIndexOfArticleTags: Int = getColumnIndexOrThrow(_stmt, "article_tags")
      val _columnIndexOfCoverList: Int = getColumnIndexOrThrow(_stmt, "cover_list")
      val _columnIndexOfCustomInfo: Int = getColumnIndexOrThrow(_stmt, "custom_info")
      val _columnIndexOfHotTags: Int = getColumnIndexOrThrow(_stmt, "hot_tags")
      val _columnIndexOfCategoryTags: Int = getColumnIndexOrThrow(_stmt, "category_tags")
      val _columnIndexOfPushGroup: Int = getColumnIndexOrThrow(_stmt, "push_group")
      val _columnIndexOfCommentatorList: Int = getColumnIndexOrThrow(_stmt, "commentator_list")
      val _columnIndexOfLastReadTime: Int = getColumnIndexOrThrow(_stmt, "last_read_time")
      val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "content_type")
      // The SQL aliases daily_history_news.res_id to this name.
      val _columnIndexOfResId: Int = getColumnIndexOrThrow(_stmt, "res_id")
      val _columnIndexOfShowFragment: Int = getColumnIndexOrThrow(_stmt, "show_fragment")
      val _columnIndexOfAreaList: Int = getColumnIndexOrThrow(_stmt, "area_list")
      val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
      val _columnIndexOfObjType: Int = getColumnIndexOrThrow(_stmt, "obj_type")
      val _columnIndexOfUserContent: Int = getColumnIndexOrThrow(_stmt, "user_content")
      val _columnIndexOfElectionContent: Int = getColumnIndexOrThrow(_stmt, "election_content")
      val _columnIndexOfAiRewriteFlag: Int = getColumnIndexOrThrow(_stmt, "ai_rewrite_flag")
      val _columnIndexOfNewsSourceTitle: Int = getColumnIndexOrThrow(_stmt, "news_source_title")
      // day_time comes from the news row through news.*. It is a separate column from the
      // daily_time filter, so its value need not equal dailyTime.
      val _columnIndexOfDayTime: Int = getColumnIndexOrThrow(_stmt, "day_time")
      val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
      val _columnIndexOfSimilarityFlag: Int = getColumnIndexOrThrow(_stmt, "similarity_flag")
      val _columnIndexOfCollectionCount: Int = getColumnIndexOrThrow(_stmt, "collection_count")
      val _columnIndexOfNeedReporting: Int = getColumnIndexOrThrow(_stmt, "need_reporting")
      val _columnIndexOfPushType: Int = getColumnIndexOrThrow(_stmt, "push_type")
      val _columnIndexOfEventId: Int = getColumnIndexOrThrow(_stmt, "event_id")
      val _columnIndexOfRecommendType: Int = getColumnIndexOrThrow(_stmt, "recommend_type")
      val _columnIndexOfStateName: Int = getColumnIndexOrThrow(_stmt, "state_name")
      val _columnIndexOfCityName: Int = getColumnIndexOrThrow(_stmt, "city_name")
      val _columnIndexOfIso: Int = getColumnIndexOrThrow(_stmt, "iso")
      // is_interest values other than 1, such as 0 or 2, pass the filter and reach News as stored.
      val _columnIndexOfIsInterest: Int = getColumnIndexOrThrow(_stmt, "is_interest")
      val _columnIndexOfIsHistory: Int = getColumnIndexOrThrow(_stmt, "is_history")
      val _columnIndexOfBatchId: Int = getColumnIndexOrThrow(_stmt, "batch_id")
      val _columnIndexOfCopyrighted: Int = getColumnIndexOrThrow(_stmt, "copyrighted")
      val _columnIndexOfEndText: Int = getColumnIndexOrThrow(_stmt, "end_text")
      val _columnIndexOfClickReport: Int = getColumnIndexOrThrow(_stmt, "click_report")
      val _columnIndexOfAngryCount: Int = getColumnIndexOrThrow(_stmt, "angry_count")
      val _columnIndexOfInterestedCount: Int = getColumnIndexOrThrow(_stmt, "interested_count")
      val _columnIndexOfNotInterestedCount: Int = getColumnIndexOrThrow(_stmt, "not_interested_count")
      val _columnIndexOfSurprisedCount: Int = getColumnIndexOrThrow(_stmt, "surprised_count")
      val _columnIndexOfIsFake: Int = getColumnIndexOrThrow(_stmt, "is_fake")
      val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "media_type")
      // This id is the news table's own id from news.*. The history row's id is used only for
      // sorting and is never selected, so it cannot be read from this statement.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      // Unlike every other column name here, this one is camelCase, so the lookup string must
      // match it exactly.
      val _columnIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
      // Stays empty when no history row for that day survives the join and the filters.
      val _result: MutableList<News> = mutableListOf()
      // Rows arrive in the SQL ORDER BY order, and the list keeps that order.
      while (_stmt.step()) {
        // step moves to the next row and returns false when none remain. The body runs once per
        // distinct news_id that survives the filters: history rows for news_ids 5, 5 and 9, all
        // passing, give two passes and two News.
        val _item: News
        // Only full_content and need_reporting are checked for NULL. Every other column is read
        // into a non-null type.
        val _tmpNewsId: Long
        // The join requires equal news_id values, so this is both the news key and the history
        // row's news_id, and GROUP BY keeps it unique within the list.
        _tmpNewsId = _stmt.getLong(_columnIndexOfNewsId)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpOrgImgUrl: String
        _tmpOrgImgUrl = _stmt.getText(_columnIndexOfOrgImgUrl)
        val _tmpImgUrl: String
        _tmpImgUrl = _stmt.getText(_columnIndexOfImgUrl)
        val _tmpContent: String
        _tmpContent = _stmt.getText(_columnIndexOfContent)
        val _tmpLinkUrl: String
        _tmpLinkUrl = _stmt.getText(_columnIndexOfLinkUrl)
        val _tmpAuthor: String
        _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpNewsType: String
        _tmpNewsType = _stmt.getText(_columnIndexOfNewsType)
        val _tmpLikeCount: Int
        // Integer columns are read as Long and narrowed with toInt(), which keeps the low 32 bits.
        // Values stored from an Int come back unchanged.
        _tmpLikeCount = _stmt.getLong(_columnIndexOfLikeCount).toInt()
        val _tmpPublishTime: Long
        // publish_time stays a full Long, as do create_time, update_time, last_read_time and
        // day_time; only the Int fields pass through toInt().
        _tmpPublishTime = _stmt.getLong(_columnIndexOfPublishTime)
        val _tmpVideoId: String
        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
        val _tmpMediaId: Int
        // media_id is narrowed to Int like the counts, so a stored 2147483648 would come back as
        // -2147483648.
        _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
        val _tmpMediaName: String
        _tmpMediaName = _stmt.getText(_columnIndexOfMediaName)
        val _tmpMediaIconUrl: String
        _tmpMediaIconUrl = _stmt.getText(_columnIndexOfMediaIconUrl)
        val _tmpFollowed: Int
        _tmpFollowed = _stmt.getLong(_columnIndexOfFollowed).toInt()
        val _tmpCommentCount: Int
        _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
        val _tmpIsRead: Int
        // In SQLite's ascending order a NULL sorts before every number, so rows with NULL is_read
        // would come before those with 0 in the list.
        _tmpIsRead = _stmt.getLong(_columnIndexOfIsRead).toInt()
        val _tmpIsShown: Int
        _tmpIsShown = _stmt.getLong(_columnIndexOfIsShown).toInt()
        val _tmpMediaHomeUrl: String
        _tmpMediaHomeUrl = _stmt.getText(_columnIndexOfMediaHomeUrl)
        val _tmpContentTotalLength: Int
        // For example, a stored 3000000000 is beyond Int range, and toInt() would turn it into
        // -1294967296.
        _tmpContentTotalLength = _stmt.getLong(_columnIndexOfContentTotalLength).toInt()
        // full_content may be NULL in the table and maps to a null String here.
        val _tmpFullContent: String?
        if (_stmt.isNull(_columnIndexOfFullContent)) {
          _tmpFullContent = null
        } else {
          _tmpFullContent = _stmt.getText(_columnIndexOfFullContent)
        }
        val _tmpVoiceId: String
        _tmpVoiceId = _stmt.getText(_columnIndexOfVoiceId)
        val _tmpPushShown: Int
        _tmpPushShown = _stmt.getLong(_columnIndexOfPushShown).toInt()
        val _tmpThumbnailUrl: String
        _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
        val _tmpTopicId: String
        _tmpTopicId = _stmt.getText(_columnIndexOfTopicId)
        val _tmpDuplicateShow: Int
        // Always 0 in these rows, because the join condition requires duplicate_show = 0.
        _tmpDuplicateShow = _stmt.getLong(_columnIndexOfDuplicateShow).toInt()
        val _tmpHotWordFlag: Int
        _tmpHotWordFlag = _stmt.getLong(_columnIndexOfHotWordFlag).toInt()
        val _tmpShareCount: Int
        _tmpShareCount = _stmt.getLong(_columnIndexOfShareCount).toInt()
        val _tmpIsLiked: Int
        _tmpIsLiked = _stmt.getLong(_columnIndexOfIsLiked).toInt()
        val _tmpReadCount: Int
        _tmpReadCount = _stmt.getLong(_columnIndexOfReadCount).toInt()
        val _tmpCreateTime: Long
        _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        val _tmpUpdateTime: Long
        _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        val _tmpTags: String
        _tmpTags = _stmt.getText(_columnIndexOfTags)
        val _tmpCategoryId: Int
        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
        val _tmpAreaKeywords: String
        _tmpAreaKeywords = _stmt.getText(_columnIndexOfAreaKeywords)
        val _tmpImageSize: String
        _tmpImageSize = _stmt.getText(_columnIndexOfImageSize)
        val _tmpHotComment: String
        _tmpHotComment = _stmt.getText(_columnIndexOfHotComment)
        val _tmpIsWebView: Int
        _tmpIsWebView = _stmt.getLong(_columnIndexOfIsWebView).toInt()
        val _tmpArticleTags: String
        _tmpArticleTags = _stmt.getText(_columnIndexOfArticleTags)
        val _tmpCoverList: String
        _tmpCoverList = _stmt.getText(_columnIndexOfCoverList)
        val _tmpCustomInfo: String
        _tmpCustomInfo = _stmt.getText(_columnIndexOfCustomInfo)
        val _tmpHotTags: String
        _tmpHotTags = _stmt.getText(_columnIndexOfHotTags)
        val _tmpCategoryTags: String
        _tmpCategoryTags = _stmt.getText(_columnIndexOfCategoryTags)
        val _tmpPushGroup: Int
        _tmpPushGroup = _stmt.getLong(_columnIndexOfPushGroup).toInt()
        val _tmpCommentatorList: String
        _tmpCommentatorList = _stmt.getText(_columnIndexOfCommentatorList)
        val _tmpLastReadTime: Long
        _tmpLastReadTime = _stmt.getLong(_columnIndexOfLastReadTime)
        val _tmpContentType: Int
        _tmpContentType = _stmt.getLong(_columnIndexOfContentType).toInt()
        val _tmpResId: Int
        // This value is the one stored with the day's history entry, read through the res_id
        // alias, so the same news item can carry a different res_id when it is loaded for another
        // day.
        _tmpResId = _stmt.getLong(_columnIndexOfResId).toInt()
        val _tmpShowFragment: Int
        _tmpShowFragment = _stmt.getLong(_columnIndexOfShowFragment).toInt()
        val _tmpAreaList: String
        _tmpAreaList = _stmt.getText(_columnIndexOfAreaList)
        val _tmpSummary: String
        _tmpSummary = _stmt.getText(_columnIndexOfSummary)
        val _tmpObjType: Int
        _tmpObjType = _stmt.getLong(_columnIndexOfObjType).toInt()
        val _tmpUserContent: String
        _tmpUserContent = _stmt.getText(_columnIndexOfUserContent)
        val _tmpElectionContent: String
        _tmpElectionContent = _stmt.getText(_columnIndexOfElectionContent)
        val _tmpAiRewriteFlag: Int
        _tmpAiRewriteFlag = _stmt.getLong(_columnIndexOfAiRewriteFlag).toInt()
        val _tmpNewsSourceTitle: String
        _tmpNewsSourceTitle = _stmt.getText(_columnIndexOfNewsSourceTitle)
        val _tmpDayTime: Long
        _tmpDayTime = _stmt.getLong(_columnIndexOfDayTime)
        val _tmpDescription: String
        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
        val _tmpSimilarityFlag: Int
        _tmpSimilarityFlag = _stmt.getLong(_columnIndexOfSimilarityFlag).toInt()
        val _tmpCollectionCount: Int
        _tmpCollectionCount = _stmt.getLong(_columnIndexOfCollectionCount).toInt()
        // need_reporting is the one nullable integer, so NULL stays null instead of becoming a
        // number.
        val _tmpNeedReporting: Int?
        if (_stmt.isNull(_columnIndexOfNeedReporting)) {
          _tmpNeedReporting = null
        } else {
          // This line runs only for a non-NULL value, so a stored 1 comes back as 1, while NULL
          // has already taken the branch above.
          _tmpNeedReporting = _stmt.getLong(_columnIndexOfNeedReporting).toInt()
        }
        val _tmpPushType: Int
        _tmpPushType = _stmt.getLong(_columnIndexOfPushType).toInt()
        val _tmpEventId: String
        _tmpEventId = _stmt.getText(_columnIndexOfEventId)
        val _tmpRecommendType: String
        _tmpRecommendType = _stmt.getText(_columnIndexOfRecommendType)
        val _tmpStateName: String
        _tmpStateName = _stmt.getText(_columnIndexOfStateName)
        val _tmpCityName: String
        _tmpCityName = _stmt.getText(_columnIndexOfCityName)
        val _tmpIso: String
        _tmpIso = _stmt.getText(_columnIndexOfIso)
        val _tmpIsInterest: Int
        // Never 1 here, because the SQL filters out is_interest = 1 and NULL.
        _tmpIsInterest = _stmt.getLong(_columnIndexOfIsInterest).toInt()
        // is_history is read as text, not as an integer like the other flags.
        val _tmpIsHistory: String
        _tmpIsHistory = _stmt.getText(_columnIndexOfIsHistory)
        val _tmpBatchId: String
        _tmpBatchId = _stmt.getText(_columnIndexOfBatchId)
        val _tmpCopyrighted: Int
        _tmpCopyrighted = _stmt.getLong(_columnIndexOfCopyrighted).toInt()
        val _tmpEndText: String
        _tmpEndText = _stmt.getText(_columnIndexOfEndText)
        val _tmpClickReport: Int
        _tmpClickReport = _stmt.getLong(_columnIndexOfClickReport).toInt()
        val _tmpAngryCount: Int
        _tmpAngryCount = _stmt.getLong(_columnIndexOfAngryCount).toInt()
        val _tmpInterestedCount: Int
        _tmpInterestedCount = _stmt.getLong(_columnIndexOfInterestedCount).toInt()
        val _tmpNotInterestedCount: Int
        _tmpNotInterestedCount = _stmt.getLong(_columnIndexOfNotInterestedCount).toInt()
        val _tmpSurprisedCount: Int
        _tmpSurprisedCount = _stmt.getLong(_columnIndexOfSurprisedCount).toInt()
        val _tmpIsFake: Int
        _tmpIsFake = _stmt.getLong(_columnIndexOfIsFake).toInt()
        val _tmpMediaType: Int
        // media_type is the last constructor argument. The only values set after it are the two
        // assigned in apply.
        _tmpMediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
        // Arguments are positional and must follow the constructor order of News. Swapping two
        // neighbours of the same type, such as two counts, still compiles but puts data in the
        // wrong fields.
        _item =
            News(_tmpNewsId,_tmpTitle,_tmpOrgImgUrl,_tmpImgUrl,_tmpContent,_tmpLinkUrl,_tmpAuthor,_tmpType,_tmpNewsType,_tmpLikeCount,_tmpPublishTime,_tmpVideoId,_tmpMediaId,_tmpMediaName,_tmpMediaIconUrl,_tmpFollowed,_tmpCommentCount,_tmpIsRead,_tmpIsShown,_tmpMediaHomeUrl,_tmpContentTotalLength,_tmpFullContent,_tmpVoiceId,_tmpPushShown,_tmpThumbnailUrl,_tmpTopicId,_tmpDuplicateShow,_tmpHotWordFlag,_tmpShareCount,_tmpIsLiked,_tmpReadCount,_tmpCreateTime,_tmpUpdateTime,_tmpTags,_tmpCategoryId,_tmpAreaKeywords,_tmpImageSize,_tmpHotComment,_tmpIsWebView,_tmpArticleTags,_tmpCoverList,_tmpCustomInfo,_tmpHotTags,_tmpCategoryTags,_tmpPushGroup,_tmpCommentatorList,_tmpLastReadTime,_tmpContentType,_tmpResId,_tmpShowFragment,_tmpAreaList,_tmpSummary,_tmpObjType,_tmpUserContent,_tmpElectionContent,_tmpAiRewriteFlag,_tmpNewsSourceTitle,_tmpDayTime,_tmpDescription,_tmpSimilarityFlag,_tmpCollectionCount,_tmpNeedReporting,_tmpPushType,_tmpEventId,_tmpRecommendType,_tmpStateName,_tmpCityName,_tmpIso,_tmpIsInterest,_tmpIsHistory,_tmpBatchId,_tmpCopyrighted,_tmpEndText,_tmpClickReport,_tmpAngryCount,_tmpInterestedCount,_tmpNotInterestedCount,_tmpSurprisedCount,_tmpIsFake,
                _tmpMediaType, ).apply {
              // id and requestId are not constructor parameters, so they are assigned in apply
              // after construction.
              id = _stmt.getLong(_columnIndexOfId)
              // requestId, like id, comes from news.*, since the only other selected column is the
              // res_id alias. It is read as text.
              requestId = _stmt.getText(_columnIndexOfRequestId)
            }
        _result.add(_item)
      }
      // The return sits inside try, so finally closes the statement after the list is complete and
      // before the caller receives it.
      return _result
    } finally {
      // Runs even when a column read or the constructor throws, so the statement is always closed.
      _stmt.close()
    }
  }
}
