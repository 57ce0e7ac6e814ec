/*
 * Bundles four database or network jobs into one function object: the constructor fixes an integer
 * value and a classId, and invoke picks the job by classId and casts its argument to match.
 * ClassIds 0 and 2 delete rows keyed by value from election_news or news_media_v2, 1 reads read
 * news into a list of News, and any other id asks NewsApi for followed news. Each SQL branch
 * prepares one statement, binds value as its only parameter and closes the statement in a finally
 * block, so a failed bind or step still releases it.
 */
package app.db.dao

import api.NewsApi
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.PageReq
import androidx.sqlite.SQLiteConnection as DbConnection
import app.db.util.CursorUtil as StatementColumns

/**
 * value is used by every branch; classId only selects the branch and is never bound into SQL.
 */
class NewsDbTask2(@JvmField val value: Int, @JvmField val classId: Int) : (Any?) -> Any? {

    /**
     * The argument must be a SQLiteConnection for classIds 0, 1 and 2 and a NewsApi otherwise; a
     * mismatched type makes the cast throw ClassCastException before any work runs.
     */
    override fun invoke(obj: Any?): Any? {
        // Only 0, 1 and 2 are matched exactly; any other classId, negative ones included, falls
        // through to getFollowedNews with a PageReq built from value and 20.
        return when (classId) {
            0 -> {
                val _connection = obj as DbConnection
                // The parameter is compared with type, so every election_news row of that type is
                // removed, and none if no row matches.
                val statement = _connection.prepare("DELETE FROM election_news where type =?")
                // try starts right after prepare, so a failed prepare throws before try and leaves
                // no statement to close.
                try {
                    // value widens from Int to Long without loss, as bindLong takes a Long.
                    statement.bindLong(1, value.toLong())
                    // A DELETE yields no result rows, so a single step runs it to completion.
                    statement.step()
                    // Unit is the branch result, so callers of a delete get Unit rather than a
                    // count of removed rows.
                    Unit
                } finally {
                    statement.close()
                }
            }
            1 -> {
                val _connection = obj as DbConnection
                // Rows must be read (is_read = 1), have duplicate_show 0 and an obj_type unequal
                // to value; GROUP BY news_id keeps one row per news item, and the newest
                // last_read_time comes first, with publish_time breaking ties. For example, with
                // value 3, an item of obj_type 3 is left out even if it was read.
                val statement = _connection.prepare("SELECT * FROM news WHERE is_read = 1 AND obj_type != ? AND news.duplicate_show = 0 GROUP BY news_id ORDER BY last_read_time DESC, publish_time DESC")
                try {
                    statement.bindLong(1, value.toLong())
                    // Every column index is looked up once by name before the loop, so each row is
                    // read by position and the name lookup is not repeated per row.
                    val newsIdIndex = StatementColumns.columnIndex(statement, "news_id")
                    val titleIndex = StatementColumns.columnIndex(statement, "title")
                    val orgImgUrlIndex = StatementColumns.columnIndex(statement, "org_img_url")
                    val imgUrlIndex = StatementColumns.columnIndex(statement, "img_url")
                    val contentIndex = StatementColumns.columnIndex(statement, "content")
                    val linkUrlIndex = StatementColumns.columnIndex(statement, "link_url")
                    val authorIndex = StatementColumns.columnIndex(statement, "author")
                    val typeIndex = StatementColumns.columnIndex(statement, "type")
                    val newsTypeIndex = StatementColumns.columnIndex(statement, "news_type")
                    val likeCountIndex = StatementColumns.columnIndex(statement, "like_count")
                    val publishTimeIndex = StatementColumns.columnIndex(statement, "publish_time")
                    val videoIdIndex = StatementColumns.columnIndex(statement, "video_id")
                    val mediaIdIndex = StatementColumns.columnIndex(statement, "media_id")
                    val mediaNameIndex = StatementColumns.columnIndex(statement, "media_name")
                    val mediaIconUrlIndex = StatementColumns.columnIndex(statement, "media_icon_url")
                    val followedIndex = StatementColumns.columnIndex(statement, "followed")
                    val commentCountIndex = StatementColumns.columnIndex(statement, "comment_count")
                    val isReadIndex = StatementColumns.columnIndex(statement, "is_read")
                    val isShownIndex = StatementColumns.columnIndex(statement, "is_shown")
                    val mediaHomeUrlIndex = StatementColumns.columnIndex(statement, "media_home_url")
                    val contentTotalLengthIndex = StatementColumns.columnIndex(statement, "content_total_length")
                    val fullContentIndex = StatementColumns.columnIndex(statement, "full_content")
                    val voiceIdIndex = StatementColumns.columnIndex(statement, "voice_id")
                    // push_shown and push_type are read from the news table here, since the query
                    // selects only from news.
                    val pushShownIndex = StatementColumns.columnIndex(statement, "push_shown")
                    val thumbnailUrlIndex = StatementColumns.columnIndex(statement, "thumbnail_url")
                    val topicIdIndex = StatementColumns.columnIndex(statement, "topic_id")
                    val duplicateShowIndex = StatementColumns.columnIndex(statement, "duplicate_show")
                    val hotWordFlagIndex = StatementColumns.columnIndex(statement, "hot_word_flag")
                    val shareCountIndex = StatementColumns.columnIndex(statement, "share_count")
                    val isLikedIndex = StatementColumns.columnIndex(statement, "is_liked")
                    val readCountIndex = StatementColumns.columnIndex(statement, "read_count")
                    val createTimeIndex = StatementColumns.columnIndex(statement, "create_time")
                    val updateTimeIndex = StatementColumns.columnIndex(statement, "update_time")
                    val tagsIndex = StatementColumns.columnIndex(statement, "tags")
                    val categoryIdIndex = StatementColumns.columnIndex(statement, "category_id")
                    val areaKeywordsIndex = StatementColumns.columnIndex(statement, "area_keywords")
                    val imageSizeIndex = StatementColumns.columnIndex(statement, "image_size")
                    val hotCommentIndex = StatementColumns.columnIndex(statement, "hot_comment")
                    val isWebViewIndex = StatementColumns.columnIndex(statement, "is_web_view")
                    val articleTagsIndex = StatementColumns.columnIndex(statement, "article_tags")
                    val coverListIndex = StatementColumns.columnIndex(statement, "cover_list")
                    val customInfoIndex = StatementColumns.columnIndex(statement, "custom_info")
                    val hotTagsIndex = StatementColumns.columnIndex(statement, "hot_tags")
                    val categoryTagsIndex = StatementColumns.columnIndex(statement, "category_tags")
                    val pushGroupIndex = StatementColumns.columnIndex(statement, "push_group")
                    val commentatorListIndex = StatementColumns.columnIndex(statement, "commentator_list")
                    val lastReadTimeIndex = StatementColumns.columnIndex(statement, "last_read_time")
                    val contentTypeIndex = StatementColumns.columnIndex(statement, "content_type")
                    val resIdIndex = StatementColumns.columnIndex(statement, "res_id")
                    val showFragmentIndex = StatementColumns.columnIndex(statement, "show_fragment")
                    val areaListIndex = StatementColumns.columnIndex(statement, "area_list")
                    val summaryIndex = StatementColumns.columnIndex(statement, "summary")
                    val objTypeIndex = StatementColumns.columnIndex(statement, "obj_type")
                    val userContentIndex = StatementColumns.columnIndex(statement, "user_content")
                    val electionContentIndex = StatementColumns.columnIndex(statement, "election_content")
                    val aiRewriteFlagIndex = StatementColumns.columnIndex(statement, "ai_rewrite_flag")
                    val newsSourceTitleIndex = StatementColumns.columnIndex(statement, "news_source_title")
                    val dayTimeIndex = StatementColumns.columnIndex(statement, "day_time")
                    val descriptionIndex = StatementColumns.columnIndex(statement, "description")
                    val similarityFlagIndex = StatementColumns.columnIndex(statement, "similarity_flag")
                    val collectionCountIndex = StatementColumns.columnIndex(statement, "collection_count")
                    val needReportingIndex = StatementColumns.columnIndex(statement, "need_reporting")
                    val pushTypeIndex = StatementColumns.columnIndex(statement, "push_type")
                    val eventIdIndex = StatementColumns.columnIndex(statement, "event_id")
                    val recommendTypeIndex = StatementColumns.columnIndex(statement, "recommend_type")
                    val stateNameIndex = StatementColumns.columnIndex(statement, "state_name")
                    val cityNameIndex = StatementColumns.columnIndex(statement, "city_name")
                    val isoIndex = StatementColumns.columnIndex(statement, "iso")
                    val isInterestIndex = StatementColumns.columnIndex(statement, "is_interest")
                    val isHistoryIndex = StatementColumns.columnIndex(statement, "is_history")
                    val batchIdIndex = StatementColumns.columnIndex(statement, "batch_id")
                    val copyrightedIndex = StatementColumns.columnIndex(statement, "copyrighted")
                    val endTextIndex = StatementColumns.columnIndex(statement, "end_text")
                    val clickReportIndex = StatementColumns.columnIndex(statement, "click_report")
                    val angryCountIndex = StatementColumns.columnIndex(statement, "angry_count")
                    val interestedCountIndex = StatementColumns.columnIndex(statement, "interested_count")
                    val notInterestedCountIndex = StatementColumns.columnIndex(statement, "not_interested_count")
                    val surprisedCountIndex = StatementColumns.columnIndex(statement, "surprised_count")
                    val isFakeIndex = StatementColumns.columnIndex(statement, "is_fake")
                    val mediaTypeIndex = StatementColumns.columnIndex(statement, "media_type")
                    val idIndex = StatementColumns.columnIndex(statement, "id")
                    val requestIdIndex = StatementColumns.columnIndex(statement, "requestId")
                    // The list starts empty and stays empty when no row matches, so the caller
                    // gets an empty list, not null.
                    val arrayList = ArrayList<News>()
                    // step returns true while a row is available and false once the result set is
                    // exhausted.
                    while (statement.step()) {
                        // Arguments go to News by position in the same order as the index lookups
                        // above, so adding or moving a column means changing both lists together.
                        // Integer columns are read as Long and narrowed with toInt, which keeps
                        // only the low 32 bits: 4294967297 becomes 1. Only full_content and
                        // need_reporting are checked with isNull and passed as null; every other
                        // column is read directly.
                        val news = News(statement.getLong(newsIdIndex), statement.getText(titleIndex), statement.getText(orgImgUrlIndex), statement.getText(imgUrlIndex), statement.getText(contentIndex), statement.getText(linkUrlIndex), statement.getText(authorIndex), statement.getText(typeIndex), statement.getText(newsTypeIndex), statement.getLong(likeCountIndex).toInt(), statement.getLong(publishTimeIndex), statement.getText(videoIdIndex), statement.getLong(mediaIdIndex).toInt(), statement.getText(mediaNameIndex), statement.getText(mediaIconUrlIndex), statement.getLong(followedIndex).toInt(), statement.getLong(commentCountIndex).toInt(), statement.getLong(isReadIndex).toInt(), statement.getLong(isShownIndex).toInt(), statement.getText(mediaHomeUrlIndex), statement.getLong(contentTotalLengthIndex).toInt(), if (statement.isNull(fullContentIndex)) null else statement.getText(fullContentIndex), statement.getText(voiceIdIndex), statement.getLong(pushShownIndex).toInt(), statement.getText(thumbnailUrlIndex), statement.getText(topicIdIndex), statement.getLong(duplicateShowIndex).toInt(), statement.getLong(hotWordFlagIndex).toInt(), statement.getLong(shareCountIndex).toInt(), statement.getLong(isLikedIndex).toInt(), statement.getLong(readCountIndex).toInt(), statement.getLong(createTimeIndex), statement.getLong(updateTimeIndex), statement.getText(tagsIndex), statement.getLong(categoryIdIndex).toInt(), statement.getText(areaKeywordsIndex), statement.getText(imageSizeIndex), statement.getText(hotCommentIndex), statement.getLong(isWebViewIndex).toInt(), statement.getText(articleTagsIndex), statement.getText(coverListIndex), statement.getText(customInfoIndex), statement.getText(hotTagsIndex), statement.getText(categoryTagsIndex), statement.getLong(pushGroupIndex).toInt(), statement.getText(commentatorListIndex), statement.getLong(lastReadTimeIndex), statement.getLong(contentTypeIndex).toInt(), statement.getLong(resIdIndex).toInt(), statement.getLong(showFragmentIndex).toInt(), statement.getText(areaListIndex), statement.getText(summaryIndex), statement.getLong(objTypeIndex).toInt(), statement.getText(userContentIndex), statement.getText(electionContentIndex), statement.getLong(aiRewriteFlagIndex).toInt(), statement.getText(newsSourceTitleIndex), statement.getLong(dayTimeIndex), statement.getText(descriptionIndex), statement.getLong(similarityFlagIndex).toInt(), statement.getLong(collectionCountIndex).toInt(), if (statement.isNull(needReportingIndex)) null else statement.getLong(needReportingIndex).toInt(), statement.getLong(pushTypeIndex).toInt(), statement.getText(eventIdIndex), statement.getText(recommendTypeIndex), statement.getText(stateNameIndex), statement.getText(cityNameIndex), statement.getText(isoIndex), statement.getLong(isInterestIndex).toInt(), statement.getText(isHistoryIndex), statement.getText(batchIdIndex), statement.getLong(copyrightedIndex).toInt(), statement.getText(endTextIndex), statement.getLong(clickReportIndex).toInt(), statement.getLong(angryCountIndex).toInt(), statement.getLong(interestedCountIndex).toInt(), statement.getLong(notInterestedCountIndex).toInt(), statement.getLong(surprisedCountIndex).toInt(), statement.getLong(isFakeIndex).toInt(), statement.getLong(mediaTypeIndex).toInt())
                        // The constructor has no slot for the id column, so the key is set on the
                        // object after it is built.
                        news.setId(statement.getLong(idIndex))
                        // requestId, like id, has no constructor slot and is copied onto the
                        // object here.
                        news.setRequestId(statement.getText(requestIdIndex))
                        // Rows are appended in query order, so the list keeps the last_read_time
                        // then publish_time ordering.
                        arrayList.add(news)
                    }
                    // The list is the branch result; invoke's Any? return type means callers cast
                    // it back to a list of News.
                    arrayList
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val _connection = obj as DbConnection
                // Removes every news_media_v2 row whose media_id equals value; no match leaves the
                // table unchanged and still returns Unit.
                val statement = _connection.prepare("DELETE FROM news_media_v2 WHERE media_id =?")
                try {
                    statement.bindLong(1, value.toLong())
                    // As with the election_news delete, one step runs the statement and its
                    // outcome is discarded.
                    statement.step()
                    Unit
                } finally {
                    statement.close()
                }
            }
            else -> (obj as NewsApi).getFollowedNews(PageReq(value, 20))
        }
    }
}
