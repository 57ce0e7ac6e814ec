/*
 * Implements a Kotlin function type whose behaviour is chosen by the integer mode fixed at
 * construction, so one class serves as several unrelated callbacks. Mode 4 does the real work: it
 * takes an androidx.sqlite connection, runs the for-you feed query, turns each result row into a
 * News and returns the list, closing the statement on the way out. Mode 1 is a null test returning
 * a Boolean. Mode 3 expects a View, and the remaining modes expect a Throwable or null; these
 * return Unit. Every caller must pass the argument type its mode casts to, because a mismatch
 * throws from the cast.
 */
package app.callbacks

import android.view.View
import com.gallatra.android.novanews.model.News
import app.db.util.CursorUtil
import androidx.sqlite.SQLiteConnection as DbConnection

/**
 * The only state is mode, which invoke reads on every call. Two calls with the same mode and
 * argument type therefore take the same branch, and one instance can be reused freely.
 */
class ActionFunction(@JvmField val mode: Int) : (Any?) -> Any? {
    /**
     * The result type depends on the branch: a Boolean for mode 1, an ArrayList of News for mode
     * 4, and Unit for every other mode through the shared return at the end.
     */
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            // The nullable cast accepts null or any Throwable, and any other object throws
            // ClassCastException. The value is never read, so this mode only checks the argument
            // type and then falls through to return Unit.
            0 -> { val it = p1 as Throwable? }
            // Returns a boxed Boolean. For example, invoke(null) gives true and invoke("x") gives
            // false, with no cast involved.
            1 -> return p1 == null
            2 -> { val it = p1 as Throwable? }
            3 -> {
                // The cast is to a non-null type, so both null and a non-View argument throw here.
                // A valid View is ignored, and the branch returns Unit.
                val view = p1 as View
                return Unit
            }
            4 -> {
                // Loads the for-you feed rows joined with their news entries.
                val connection = p1 as DbConnection
                // The subquery copies every foryou_news row, and the inner join keeps only those
                // with a matching news row where duplicate_show is 0 and is_interest is not 1. A
                // NULL is_interest is dropped as well, because NULL != 1 is not true in SQL. GROUP
                // BY news.news_id folds repeated feed entries for the same story into one row, and
                // in SQLite the non-grouped columns such as res_id then come from one row of that
                // group. ORDER BY foryou_news.id ASC returns stories in feed-table order.
                val cursor = connection.prepare("SELECT news.*, foryou_news.res_id as res_id FROM (select * from " +
            "foryou_news) as foryou_news INNER JOIN news ON " +
            "foryou_news.news_id = news.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 " +
            "Group by news.news_id ORDER BY foryou_news.id ASC")
                // The try/finally wraps all reading, so the statement is closed whether the loop
                // finishes, returns or throws.
                try {
                    // Every column position is looked up once by name before the loop, so each row
                    // read uses a fixed index instead of a name search. The names must match the
                    // result columns: news.* supplies every column except res_id.
                    val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "news_id")
                    val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "title")
                    val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "org_img_url")
                    val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "img_url")
                    val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "content")
                    val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "link_url")
                    val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "author")
                    val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "type")
                    val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "news_type")
                    val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "like_count")
                    val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "publish_time")
                    val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "video_id")
                    val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "media_id")
                    val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "media_name")
                    val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "media_icon_url")
                    val columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "followed")
                    val columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count")
                    val columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "is_read")
                    val columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "is_shown")
                    val columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "media_home_url")
                    val columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "content_total_length")
                    val columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "full_content")
                    val columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "voice_id")
                    val columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "push_shown")
                    val columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url")
                    val columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id")
                    val columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "duplicate_show")
                    val columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "hot_word_flag")
                    val columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "share_count")
                    val columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "is_liked")
                    val columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "read_count")
                    val columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "create_time")
                    val columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "update_time")
                    val columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "tags")
                    val columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "category_id")
                    val columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "area_keywords")
                    val columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "image_size")
                    val columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comment")
                    val columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(cursor, "is_web_view")
                    val columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(cursor, "article_tags")
                    val columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(cursor, "cover_list")
                    val columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(cursor, "custom_info")
                    val columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(cursor, "hot_tags")
                    val columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(cursor, "category_tags")
                    val columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(cursor, "push_group")
                    val columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(cursor, "commentator_list")
                    val columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(cursor, "last_read_time")
                    val columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(cursor, "content_type")
                    // res_id is the alias given to foryou_news.res_id in the select list, so this
                    // index points at the feed table's value and not at a news column.
                    val columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(cursor, "res_id")
                    val columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(cursor, "show_fragment")
                    val columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(cursor, "area_list")
                    val columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(cursor, "summary")
                    val columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(cursor, "obj_type")
                    val columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(cursor, "user_content")
                    // Both id and requestId are resolved from news.*, since the only column the
                    // select list takes from foryou_news is res_id.
                    val columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(cursor, "election_content")
                    val columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(cursor, "ai_rewrite_flag")
                    val columnIndexOrThrow57 = CursorUtil.getColumnIndexOrThrow(cursor, "news_source_title")
                    val columnIndexOrThrow58 = CursorUtil.getColumnIndexOrThrow(cursor, "day_time")
                    val columnIndexOrThrow59 = CursorUtil.getColumnIndexOrThrow(cursor, "description")
                    val columnIndexOrThrow60 = CursorUtil.getColumnIndexOrThrow(cursor, "similarity_flag")
                    val columnIndexOrThrow61 = CursorUtil.getColumnIndexOrThrow(cursor, "collection_count")
                    val columnIndexOrThrow62 = CursorUtil.getColumnIndexOrThrow(cursor, "need_reporting")
                    val columnIndexOrThrow63 = CursorUtil.getColumnIndexOrThrow(cursor, "push_type")
                    val columnIndexOrThrow64 = CursorUtil.getColumnIndexOrThrow(cursor, "event_id")
                    val columnIndexOrThrow65 = CursorUtil.getColumnIndexOrThrow(cursor, "recommend_type")
                    val columnIndexOrThrow66 = CursorUtil.getColumnIndexOrThrow(cursor, "state_name")
                    val columnIndexOrThrow67 = CursorUtil.getColumnIndexOrThrow(cursor, "city_name")
                    val columnIndexOrThrow68 = CursorUtil.getColumnIndexOrThrow(cursor, "iso")
                    val columnIndexOrThrow69 = CursorUtil.getColumnIndexOrThrow(cursor, "is_interest")
                    val columnIndexOrThrow70 = CursorUtil.getColumnIndexOrThrow(cursor, "is_history")
                    val columnIndexOrThrow71 = CursorUtil.getColumnIndexOrThrow(cursor, "batch_id")
                    val columnIndexOrThrow72 = CursorUtil.getColumnIndexOrThrow(cursor, "copyrighted")
                    val columnIndexOrThrow73 = CursorUtil.getColumnIndexOrThrow(cursor, "end_text")
                    val columnIndexOrThrow74 = CursorUtil.getColumnIndexOrThrow(cursor, "click_report")
                    val columnIndexOrThrow75 = CursorUtil.getColumnIndexOrThrow(cursor, "angry_count")
                    val columnIndexOrThrow76 = CursorUtil.getColumnIndexOrThrow(cursor, "interested_count")
                    val columnIndexOrThrow77 = CursorUtil.getColumnIndexOrThrow(cursor, "not_interested_count")
                    val columnIndexOrThrow78 = CursorUtil.getColumnIndexOrThrow(cursor, "surprised_count")
                    val columnIndexOrThrow79 = CursorUtil.getColumnIndexOrThrow(cursor, "is_fake")
                    val columnIndexOrThrow80 = CursorUtil.getColumnIndexOrThrow(cursor, "media_type")
                    val columnIndexOrThrow81 = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                    val columnIndexOrThrow82 = CursorUtil.getColumnIndexOrThrow(cursor, "requestId")
                    // The list starts empty, so a query that matches no rows returns an empty list
                    // instead of null.
                    val arrayList = ArrayList<News>()
                    // step moves to the next row and returns true while one is available. It
                    // returns false after the last row, which ends the loop.
                    while (cursor.step()) {
                        // Most integer columns are read with getLong without an isNull check, and
                        // SQLite reports NULL as 0 that way. A NULL like_count, for example,
                        // reaches News as 0.
                        val newsId = cursor.getLong(columnIndexOrThrow)
                        val title = cursor.getText(columnIndexOrThrow2)
                        val orgUrl = cursor.getText(columnIndexOrThrow3)
                        val imgUrl = cursor.getText(columnIndexOrThrow4)
                        val content = cursor.getText(columnIndexOrThrow5)
                        val url = cursor.getText(columnIndexOrThrow6)
                        val author = cursor.getText(columnIndexOrThrow7)
                        val type = cursor.getText(columnIndexOrThrow8)
                        val newsType = cursor.getText(columnIndexOrThrow9)
                        // toInt keeps only the low 32 bits of the stored 64-bit value. For
                        // example, 4294967297 becomes 1, and 2147483648 becomes -2147483648.
                        val likeCount = cursor.getLong(columnIndexOrThrow10).toInt()
                        // Time-like columns here, and later create_time, update_time,
                        // last_read_time and day_time, stay Long with no toInt, so their full
                        // 64-bit range reaches News.
                        val publishTime = cursor.getLong(columnIndexOrThrow11)
                        val videoId = cursor.getText(columnIndexOrThrow12)
                        val mediaId = cursor.getLong(columnIndexOrThrow13).toInt()
                        val mediaName = cursor.getText(columnIndexOrThrow14)
                        val mediaIconUrl = cursor.getText(columnIndexOrThrow15)
                        val followed = cursor.getLong(columnIndexOrThrow16).toInt()
                        val commentCount = cursor.getLong(columnIndexOrThrow17).toInt()
                        val isRead = cursor.getLong(columnIndexOrThrow18).toInt()
                        val isShown = cursor.getLong(columnIndexOrThrow19).toInt()
                        val mediaHomeUrl = cursor.getText(columnIndexOrThrow20)
                        val contentTotalLength = cursor.getLong(columnIndexOrThrow21).toInt()
                        // This is one of only two columns checked with isNull first. A NULL
                        // full_content therefore reaches News as null rather than going through
                        // getText.
                        val fullContent: String? = if (cursor.isNull(columnIndexOrThrow22)) null else cursor.getText(columnIndexOrThrow22)
                        val voiceId = cursor.getText(columnIndexOrThrow23)
                        val pushShown = cursor.getLong(columnIndexOrThrow24).toInt()
                        val thumbnailUrl = cursor.getText(columnIndexOrThrow25)
                        val topicId = cursor.getText(columnIndexOrThrow26)
                        val duplicateShow = cursor.getLong(columnIndexOrThrow27).toInt()
                        val hotWordFlag = cursor.getLong(columnIndexOrThrow28).toInt()
                        val shareCount = cursor.getLong(columnIndexOrThrow29).toInt()
                        val isLiked = cursor.getLong(columnIndexOrThrow30).toInt()
                        val readCount = cursor.getLong(columnIndexOrThrow31).toInt()
                        val createTime = cursor.getLong(columnIndexOrThrow32)
                        val updateTime = cursor.getLong(columnIndexOrThrow33)
                        val tags = cursor.getText(columnIndexOrThrow34)
                        val categoryId = cursor.getLong(columnIndexOrThrow35).toInt()
                        val areaKeywords = cursor.getText(columnIndexOrThrow36)
                        val imageSize = cursor.getText(columnIndexOrThrow37)
                        val hotComment = cursor.getText(columnIndexOrThrow38)
                        val isWebView = cursor.getLong(columnIndexOrThrow39).toInt()
                        val articleTags = cursor.getText(columnIndexOrThrow40)
                        val coverList = cursor.getText(columnIndexOrThrow41)
                        val customInfo = cursor.getText(columnIndexOrThrow42)
                        val hotTags = cursor.getText(columnIndexOrThrow43)
                        val categoryTags = cursor.getText(columnIndexOrThrow44)
                        val pushGroup = cursor.getLong(columnIndexOrThrow45).toInt()
                        val commentatorList = cursor.getText(columnIndexOrThrow46)
                        val lastReadTime = cursor.getLong(columnIndexOrThrow47)
                        val contentType = cursor.getLong(columnIndexOrThrow48).toInt()
                        val resId = cursor.getLong(columnIndexOrThrow49).toInt()
                        val showFragment = cursor.getLong(columnIndexOrThrow50).toInt()
                        val areaList = cursor.getText(columnIndexOrThrow51)
                        val summary = cursor.getText(columnIndexOrThrow52)
                        val objType = cursor.getLong(columnIndexOrThrow53).toInt()
                        val userContent = cursor.getText(columnIndexOrThrow54)
                        val electionContent = cursor.getText(columnIndexOrThrow55)
                        val aiRewriteFlag = cursor.getLong(columnIndexOrThrow56).toInt()
                        val newsSourceTitle = cursor.getText(columnIndexOrThrow57)
                        val dayTime = cursor.getLong(columnIndexOrThrow58)
                        val description = cursor.getText(columnIndexOrThrow59)
                        val similarityFlag = cursor.getLong(columnIndexOrThrow60).toInt()
                        val collectionCount = cursor.getLong(columnIndexOrThrow61).toInt()
                        // Like full_content, need_reporting checks isNull first, so News gets a
                        // nullable Int: null for a NULL column, and otherwise the truncated
                        // integer.
                        val needReporting: Int? = if (cursor.isNull(columnIndexOrThrow62)) null else cursor.getLong(columnIndexOrThrow62).toInt()
                        val pushType = cursor.getLong(columnIndexOrThrow63).toInt()
                        val eventId = cursor.getText(columnIndexOrThrow64)
                        val recommendType = cursor.getText(columnIndexOrThrow65)
                        val stateName = cursor.getText(columnIndexOrThrow66)
                        val cityName = cursor.getText(columnIndexOrThrow67)
                        val iso = cursor.getText(columnIndexOrThrow68)
                        val isInterest = cursor.getLong(columnIndexOrThrow69).toInt()
                        val isHistory = cursor.getText(columnIndexOrThrow70)
                        val batchId = cursor.getText(columnIndexOrThrow71)
                        val copyrighted = cursor.getLong(columnIndexOrThrow72).toInt()
                        val endText = cursor.getText(columnIndexOrThrow73)
                        val clickReport = cursor.getLong(columnIndexOrThrow74).toInt()
                        val angryCount = cursor.getLong(columnIndexOrThrow75).toInt()
                        val interestedCount = cursor.getLong(columnIndexOrThrow76).toInt()
                        val notInterestedCount = cursor.getLong(columnIndexOrThrow77).toInt()
                        val surprisedCount = cursor.getLong(columnIndexOrThrow78).toInt()
                        val isFake = cursor.getLong(columnIndexOrThrow79).toInt()
                        val mediaType = cursor.getLong(columnIndexOrThrow80).toInt()
                        // The arguments are passed by position in the order of the column reads
                        // above. Many neighbouring values share a type (String or Int), so a
                        // column moved or added out of order would still compile but fill the
                        // wrong News fields.
                        val item = News(newsId, title, orgUrl, imgUrl, content, url, author, type, newsType,
                            likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl,
                            followed, commentCount, isRead, isShown, mediaHomeUrl,
                            contentTotalLength, fullContent, voiceId, pushShown, thumbnailUrl,
                            topicId, duplicateShow, hotWordFlag, shareCount, isLiked,
                            readCount, createTime, updateTime, tags, categoryId,
                            areaKeywords, imageSize, hotComment, isWebView, articleTags,
                            coverList, customInfo, hotTags, categoryTags, pushGroup,
                            commentatorList, lastReadTime, contentType, resId, showFragment,
                            areaList, summary, objType, userContent, electionContent,
                            aiRewriteFlag, newsSourceTitle, dayTime, description, similarityFlag,
                            collectionCount, needReporting, pushType, eventId, recommendType,
                            stateName, cityName, iso, isInterest, isHistory,
                            batchId, copyrighted, endText, clickReport, angryCount,
                            interestedCount, notInterestedCount, surprisedCount, isFake, mediaType)
                        // id and requestId are set after construction, outside the constructor's
                        // argument list. Both are read from the same row before the item is added.
                        item.id = cursor.getLong(columnIndexOrThrow81)
                        item.requestId = cursor.getText(columnIndexOrThrow82)
                        // Items are appended in step order, so the list keeps the query's ORDER BY
                        // foryou_news.id sequence.
                        arrayList.add(item)
                    }
                    // The return happens inside try, so the finally block still closes the
                    // statement before the caller receives the list.
                    return arrayList
                } finally {
                    // Closing also runs when a column read or the News constructor throws. The
                    // exception then propagates to the caller after the statement is released.
                    cursor.close()
                }
            }
            // Behaves like mode 0: it accepts null or a Throwable, throws ClassCastException for
            // any other object, and returns Unit.
            5 -> { val it = p1 as Throwable? }
            // Same Throwable-or-null check as modes 0, 2 and 5, with no other effect.
            6 -> { val it = p1 as Throwable? }
            else -> { val it = p1 as Throwable? }
        }
        // Shared exit for the modes that do not return inside their branch (0, 2, 5, 6 and any
        // unlisted mode), so they all yield Unit.
        return Unit
    }
}
