/*
 * Runs a SELECT supplied by the caller on one connection and turns each result row into a News
 * object, returning them in a new ArrayList in the order the statement yields them. The class is a
 * function from SQLiteConnection to that list, so it can be passed as the block that Room's
 * performSuspending runs. Arguments are bound in a fixed layout: a constant text at 1, dayTime at
 * 2 and the ids from 3 on. The query text therefore needs exactly 2 + newsIds.size placeholders in
 * that layout. Columns are looked up by name before the first row, and the statement is closed
 * whatever happens.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.News

/**
 * Holds the inputs of one run: query is the SQL text itself, and dayTime and newsIds are its
 * arguments. The list is stored by reference, so its contents are read only when invoke binds
 * them. An instance can be invoked more than once and prepares a fresh statement each time.
 */
internal class HistoryNewsQuery(
  val dayTime: Long,
  val query: String,
  val newsIds: ArrayList<Long>
) : Function1<SQLiteConnection, ArrayList<News>> {
  /**
   * Prepares, binds, steps and maps in one pass on the given connection. An exception from prepare
   * escapes before the try, while any later failure still reaches the finally that closes the
   * statement.
   */
  override fun invoke(_connection: SQLiteConnection): ArrayList<News> {
    // The SQL is used unchanged, so prepare fails if it does not parse. With fewer placeholders
    // than 2 + newsIds.size a bind call fails, and with more, the unbound ones stay NULL.
    val _stmt: SQLiteStatement = _connection.prepare(query)
    // Created before any row is read, so a query that matches nothing returns an empty list rather
    // than null.
    val list: ArrayList<News> = ArrayList<News>()
    try {
      // SQLite numbers placeholders from 1, not 0.
      var _argIndex: Int = 1
      // The first argument is always this fixed text; the query decides where it is used.
      _stmt.bindText(_argIndex, "dailyHistory")
      // Each index is set explicitly before its bind, so no position depends on a previous step.
      _argIndex = 2
      // dayTime is bound as a 64-bit integer, with no conversion.
      _stmt.bindLong(_argIndex, dayTime)
      // the ids fill the placeholders from index 3 on
      _argIndex = 3
      // Worked example: with newsIds [7, 9, 12] the loop binds 7 at 3, 9 at 4 and 12 at 5, leaving
      // _argIndex at 6. An empty list binds nothing here, so only the first two placeholders get
      // values.
      for (_item: Long in newsIds) {
        _stmt.bindLong(_argIndex, _item)
        // The index moves after each bind, so the ids keep their list order, and a duplicate id is
        // bound twice.
        _argIndex++
      }
      // Every column index is resolved once, by name, before any row is read. A name missing from
      // the result makes getColumnIndexOrThrow throw, which ends the call before any News is
      // built. The query therefore has to return all of these columns under these exact names, but
      // in any order.
      val _columnIndexOfNewsId: Int = getColumnIndexOrThrow(_stmt, "news_id")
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
      val _columnIndexOfResId: Int = getColumnIndexOrThrow(_stmt, "res_id")
      val _columnIndexOfShowFragment: Int = getColumnIndexOrThrow(_stmt, "show_fragment")
      val _columnIndexOfAreaList: Int = getColumnIndexOrThrow(_stmt, "area_list")
      val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
      val _columnIndexOfObjType: Int = getColumnIndexOrThrow(_stmt, "obj_type")
      val _columnIndexOfUserContent: Int = getColumnIndexOrThrow(_stmt, "user_content")
      val _columnIndexOfElectionContent: Int = getColumnIndexOrThrow(_stmt, "election_content")
      val _columnIndexOfAiRewriteFlag: Int = getColumnIndexOrThrow(_stmt, "ai_rewrite_flag")
      val _columnIndexOfNewsSourceTitle: Int = getColumnIndexOrThrow(_stmt, "news_source_title")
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
      // id and requestId are looked up like the rest, but they are set on the object after
      // construction rather than passed to its constructor.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
      // step returns true for each row and false once the rows run out, so the loop runs once per
      // row and not at all on an empty result.
      while (_stmt.step()) {
        val _item_1: News
        // Each value is read at the index found above. Text columns are read straight into
        // non-null Strings; only full_content and need_reporting are tested for NULL first.
        val _tmpNewsId: Long = _stmt.getLong(_columnIndexOfNewsId)
        val _tmpTitle: String = _stmt.getText(_columnIndexOfTitle)
        val _tmpOrgImgUrl: String = _stmt.getText(_columnIndexOfOrgImgUrl)
        val _tmpImgUrl: String = _stmt.getText(_columnIndexOfImgUrl)
        val _tmpContent: String = _stmt.getText(_columnIndexOfContent)
        val _tmpLinkUrl: String = _stmt.getText(_columnIndexOfLinkUrl)
        val _tmpAuthor: String = _stmt.getText(_columnIndexOfAuthor)
        val _tmpType: String = _stmt.getText(_columnIndexOfType)
        val _tmpNewsType: String = _stmt.getText(_columnIndexOfNewsType)
        // Integer columns that the model holds as Int are read as Long and narrowed with toInt,
        // which keeps only the low 32 bits: a stored 4294967297 comes back as 1.
        val _tmpLikeCount: Int = _stmt.getLong(_columnIndexOfLikeCount).toInt()
        // Time columns such as this one, create_time, update_time, last_read_time and day_time
        // keep the full Long value.
        val _tmpPublishTime: Long = _stmt.getLong(_columnIndexOfPublishTime)
        val _tmpVideoId: String = _stmt.getText(_columnIndexOfVideoId)
        val _tmpMediaId: Int = _stmt.getLong(_columnIndexOfMediaId).toInt()
        val _tmpMediaName: String = _stmt.getText(_columnIndexOfMediaName)
        val _tmpMediaIconUrl: String = _stmt.getText(_columnIndexOfMediaIconUrl)
        val _tmpFollowed: Int = _stmt.getLong(_columnIndexOfFollowed).toInt()
        val _tmpCommentCount: Int = _stmt.getLong(_columnIndexOfCommentCount).toInt()
        val _tmpIsRead: Int = _stmt.getLong(_columnIndexOfIsRead).toInt()
        val _tmpIsShown: Int = _stmt.getLong(_columnIndexOfIsShown).toInt()
        val _tmpMediaHomeUrl: String = _stmt.getText(_columnIndexOfMediaHomeUrl)
        val _tmpContentTotalLength: Int = _stmt.getLong(_columnIndexOfContentTotalLength).toInt()
        // full_content may be NULL, so it is tested first; a NULL yields a null String instead of
        // a text read.
        val _tmpFullContent: String?
        if (_stmt.isNull(_columnIndexOfFullContent)) {
          _tmpFullContent = null
        } else {
          _tmpFullContent = _stmt.getText(_columnIndexOfFullContent)
        }
        val _tmpVoiceId: String = _stmt.getText(_columnIndexOfVoiceId)
        val _tmpPushShown: Int = _stmt.getLong(_columnIndexOfPushShown).toInt()
        val _tmpThumbnailUrl: String = _stmt.getText(_columnIndexOfThumbnailUrl)
        val _tmpTopicId: String = _stmt.getText(_columnIndexOfTopicId)
        val _tmpDuplicateShow: Int = _stmt.getLong(_columnIndexOfDuplicateShow).toInt()
        val _tmpHotWordFlag: Int = _stmt.getLong(_columnIndexOfHotWordFlag).toInt()
        val _tmpShareCount: Int = _stmt.getLong(_columnIndexOfShareCount).toInt()
        val _tmpIsLiked: Int = _stmt.getLong(_columnIndexOfIsLiked).toInt()
        val _tmpReadCount: Int = _stmt.getLong(_columnIndexOfReadCount).toInt()
        val _tmpCreateTime: Long = _stmt.getLong(_columnIndexOfCreateTime)
        val _tmpUpdateTime: Long = _stmt.getLong(_columnIndexOfUpdateTime)
        val _tmpTags: String = _stmt.getText(_columnIndexOfTags)
        val _tmpCategoryId: Int = _stmt.getLong(_columnIndexOfCategoryId).toInt()
        val _tmpAreaKeywords: String = _stmt.getText(_columnIndexOfAreaKeywords)
        val _tmpImageSize: String = _stmt.getText(_columnIndexOfImageSize)
        val _tmpHotComment: String = _stmt.getText(_columnIndexOfHotComment)
        val _tmpIsWebView: Int = _stmt.getLong(_columnIndexOfIsWebView).toInt()
        val _tmpArticleTags: String = _stmt.getText(_columnIndexOfArticleTags)
        val _tmpCoverList: String = _stmt.getText(_columnIndexOfCoverList)
        val _tmpCustomInfo: String = _stmt.getText(_columnIndexOfCustomInfo)
        val _tmpHotTags: String = _stmt.getText(_columnIndexOfHotTags)
        val _tmpCategoryTags: String = _stmt.getText(_columnIndexOfCategoryTags)
        val _tmpPushGroup: Int = _stmt.getLong(_columnIndexOfPushGroup).toInt()
        val _tmpCommentatorList: String = _stmt.getText(_columnIndexOfCommentatorList)
        val _tmpLastReadTime: Long = _stmt.getLong(_columnIndexOfLastReadTime)
        val _tmpContentType: Int = _stmt.getLong(_columnIndexOfContentType).toInt()
        val _tmpResId: Int = _stmt.getLong(_columnIndexOfResId).toInt()
        val _tmpShowFragment: Int = _stmt.getLong(_columnIndexOfShowFragment).toInt()
        val _tmpAreaList: String = _stmt.getText(_columnIndexOfAreaList)
        val _tmpSummary: String = _stmt.getText(_columnIndexOfSummary)
        val _tmpObjType: Int = _stmt.getLong(_columnIndexOfObjType).toInt()
        val _tmpUserContent: String = _stmt.getText(_columnIndexOfUserContent)
        val _tmpElectionContent: String = _stmt.getText(_columnIndexOfElectionContent)
        val _tmpAiRewriteFlag: Int = _stmt.getLong(_columnIndexOfAiRewriteFlag).toInt()
        val _tmpNewsSourceTitle: String = _stmt.getText(_columnIndexOfNewsSourceTitle)
        val _tmpDayTime: Long = _stmt.getLong(_columnIndexOfDayTime)
        val _tmpDescription: String = _stmt.getText(_columnIndexOfDescription)
        val _tmpSimilarityFlag: Int = _stmt.getLong(_columnIndexOfSimilarityFlag).toInt()
        val _tmpCollectionCount: Int = _stmt.getLong(_columnIndexOfCollectionCount).toInt()
        // need_reporting is the one nullable integer: NULL gives null, and any other value is
        // narrowed to Int like the rest.
        val _tmpNeedReporting: Int?
        if (_stmt.isNull(_columnIndexOfNeedReporting)) {
          _tmpNeedReporting = null
        } else {
          _tmpNeedReporting = _stmt.getLong(_columnIndexOfNeedReporting).toInt()
        }
        val _tmpPushType: Int = _stmt.getLong(_columnIndexOfPushType).toInt()
        val _tmpEventId: String = _stmt.getText(_columnIndexOfEventId)
        val _tmpRecommendType: String = _stmt.getText(_columnIndexOfRecommendType)
        val _tmpStateName: String = _stmt.getText(_columnIndexOfStateName)
        val _tmpCityName: String = _stmt.getText(_columnIndexOfCityName)
        val _tmpIso: String = _stmt.getText(_columnIndexOfIso)
        val _tmpIsInterest: Int = _stmt.getLong(_columnIndexOfIsInterest).toInt()
        // is_history is read as text, unlike the other is_ columns here, which are read as
        // numbers.
        val _tmpIsHistory: String = _stmt.getText(_columnIndexOfIsHistory)
        val _tmpBatchId: String = _stmt.getText(_columnIndexOfBatchId)
        val _tmpCopyrighted: Int = _stmt.getLong(_columnIndexOfCopyrighted).toInt()
        val _tmpEndText: String = _stmt.getText(_columnIndexOfEndText)
        val _tmpClickReport: Int = _stmt.getLong(_columnIndexOfClickReport).toInt()
        val _tmpAngryCount: Int = _stmt.getLong(_columnIndexOfAngryCount).toInt()
        val _tmpInterestedCount: Int = _stmt.getLong(_columnIndexOfInterestedCount).toInt()
        val _tmpNotInterestedCount: Int = _stmt.getLong(_columnIndexOfNotInterestedCount).toInt()
        val _tmpSurprisedCount: Int = _stmt.getLong(_columnIndexOfSurprisedCount).toInt()
        val _tmpIsFake: Int = _stmt.getLong(_columnIndexOfIsFake).toInt()
        val _tmpMediaType: Int = _stmt.getLong(_columnIndexOfMediaType).toInt()
        // The constructor takes its values by position, so this argument order has to match the
        // News parameter order. Two String or two Int arguments swapped here would still compile
        // and put data in the wrong field.
        _item_1 =
            News(_tmpNewsId,_tmpTitle,_tmpOrgImgUrl,_tmpImgUrl,_tmpContent,_tmpLinkUrl,_tmpAuthor,_tmpType,_tmpNewsType,_tmpLikeCount,_tmpPublishTime,_tmpVideoId,_tmpMediaId,_tmpMediaName,_tmpMediaIconUrl,_tmpFollowed,_tmpCommentCount,_tmpIsRead,_tmpIsShown,_tmpMediaHomeUrl,_tmpContentTotalLength,_tmpFullContent,_tmpVoiceId,_tmpPushShown,_tmpThumbnailUrl,_tmpTopicId,_tmpDuplicateShow,_tmpHotWordFlag,_tmpShareCount,_tmpIsLiked,_tmpReadCount,_tmpCreateTime,_tmpUpdateTime,_tmpTags,_tmpCategoryId,_tmpAreaKeywords,_tmpImageSize,_tmpHotComment,_tmpIsWebView,_tmpArticleTags,_tmpCoverList,_tmpCustomInfo,_tmpHotTags,_tmpCategoryTags,_tmpPushGroup,_tmpCommentatorList,_tmpLastReadTime,_tmpContentType,_tmpResId,_tmpShowFragment,_tmpAreaList,_tmpSummary,_tmpObjType,_tmpUserContent,_tmpElectionContent,_tmpAiRewriteFlag,_tmpNewsSourceTitle,_tmpDayTime,_tmpDescription,_tmpSimilarityFlag,_tmpCollectionCount,_tmpNeedReporting,_tmpPushType,_tmpEventId,_tmpRecommendType,_tmpStateName,_tmpCityName,_tmpIso,_tmpIsInterest,_tmpIsHistory,_tmpBatchId,_tmpCopyrighted,_tmpEndText,_tmpClickReport,_tmpAngryCount,_tmpInterestedCount,_tmpNotInterestedCount,_tmpSurprisedCount,_tmpIsFake,_tmpMediaType)
        // Both values are set right after construction and before the object goes into the list,
        // so every returned item carries them.
        _item_1.setId(_stmt.getLong(_columnIndexOfId))
        _item_1.setRequestId(_stmt.getText(_columnIndexOfRequestId))
        // Rows are appended in the order the statement returns them, so any ordering comes from
        // the query itself.
        list.add(_item_1)
      }
      // Returning inside try still runs the finally, so the statement is closed before the caller
      // gets the list.
      return list
    } finally {
      // Closing here frees the prepared statement whether the loop ends normally or a bind or read
      // throws.
      _stmt.close()
    }
  }
}
