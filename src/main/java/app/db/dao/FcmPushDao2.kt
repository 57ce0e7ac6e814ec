/*
 * Stores, reads and removes fcm_push rows through Room. Every DAO override runs its work inside
 * performSuspending on the database, either as an inline SQL lambda or by handing a block object
 * to it. markPushRead builds the one query written out here: it ranks rows by the pending notice
 * types from WeatherRefresher, then by timestamp. Whole-row writes go through
 * FcmPushInsertionAdapter, whose column list and bind positions must stay in step. readFcmPush
 * turns a result row back into an FcmPush; it fails on an absent text column and reads an absent
 * integer column as 0.
 */
package app.db.dao

import app.ui.listeners.ActionClickHandler
import app.callbacks.ActionDispatcher2
import androidx.room.util.performSuspending

import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery

import app.weather.WeatherRefresher
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.ext.DbQueryFunction

/**
 * DAO over the fcm_push table. Reads call performSuspending with true, false and writes call it
 * with false, true; keep that pairing when adding a method.
 */
class FcmPushDao2(
    val database: RoomDatabase
) : FcmPushDao {
    /**
     * One adapter per DAO instance. The adapter keeps no per-row state, so this single instance
     * can serve every insert. Its createQuery text and its bind positions together define what a
     * full fcm_push row write looks like.
     */
    val insertionAdapter: FcmPushInsertionAdapter = FcmPushInsertionAdapter()

    /**
     * Deletes every row whose notice_type equals noticeType and returns nothing. When no row
     * matches, nothing is deleted and the call still succeeds.
     */
    override suspend fun getPushByToken(noticeType: String) {
        // With isReadOnly false and inTransaction true, Room runs the delete on a writer
        // connection inside a transaction.
        performSuspending(database, false, true) { it.execute("DELETE FROM fcm_push WHERE notice_type = ?", noticeType) }
    }

    /**
     * The write itself is done by ActionClickHandler, which receives this DAO and the push. It
     * runs with the same write-in-transaction setting as the deletes above.
     */
    override suspend fun savePush(push: FcmPush) {
        performSuspending(database, false, true, ActionClickHandler(10, this, push))
    }

    /**
     * Returns the rows for screenStatus, plus the rows at screen_status 0 when includeZero is set.
     * For example, with pending types A then B, screenStatus 2 and includeZero true, a B row at
     * status 0 sorts after every A row at status 2 or 0. The ordered query built here only reads,
     * on a read-only connection with no transaction.
     */
    override suspend fun markPushRead(screenStatus: Int, includeZero: Boolean): List<FcmPush> {
        // Collects one WHEN line per pending notice type for the CASE expression in the SQL below.
        val sb = StringBuilder()
        // Read once per call. The ranks written into the SQL follow the order of this list as it
        // stands at that moment.
        val priorities = WeatherRefresher.pendingNoticeTypes()
        // An empty list would leave CASE with no WHEN branch, which SQLite rejects as a syntax
        // error. So this case has to return before any SQL text is built.
        if (priorities.isEmpty()) {
            // FcmPushQuery receives only screenStatus, so includeZero plays no part on this path.
            return performSuspending(database, true, false, FcmPushQuery(screenStatus))
        }

        // Notice types are sorted by their position in the priority list.
        priorities.mapIndexed { index, noticeType ->
            sb.append("WHEN '" + noticeType.replace("'", "''") + "' THEN " + index)
            // Doubling single quotes keeps a type such as it's a valid literal, 'it''s', because
            // the text goes straight into the SQL rather than through a bind. The second and later
            // WHEN lines start at column zero. With two or more types, trimIndent therefore finds
            // no shared indentation and leaves the spaces in place, which SQLite ignores.
            sb.append("\n")
        }

        // Worked example: with two pending types, the first ranks 0 and the second ranks 1. Any
        // type not listed falls to ELSE 999, so it sorts after every listed type. Equal ranks fall
        // back to timestamp DESC. Both variants differ only in the WHERE clause and keep a single
        // ? placeholder. trimIndent strips the shared leading indentation.
        val orderBy: String = if (includeZero) {
            ("\n                SELECT * FROM fcm_push \n                WHERE screen_status = ? OR screen_status = 0  \n                ORDER BY \n                    CASE notice_type \n                        " +
                    sb +
                    "\n                        ELSE 999\n                    END ASC,\n                    timestamp DESC\n            ").trimIndent()
        } else {
            ("\n                SELECT * FROM fcm_push \n                WHERE screen_status = ? \n                ORDER BY \n                    CASE notice_type \n                        " +
                    sb +
                    "\n                        ELSE 999\n                    END ASC,\n                    timestamp DESC\n            ").trimIndent()
        }

        // The CASE values are written into the SQL text, so screenStatus is the only bind value.
        val rawQuery = RoomRawQuery(orderBy) { it.bindLong(1, screenStatus.toLong()) }
        // DbQueryFunction gets the prepared raw query, the same SQL text and this DAO. The flags
        // true, false ask for a read-only connection outside a transaction, matching the
        // early-return branch.
        return performSuspending(database, true, false, DbQueryFunction(rawQuery, orderBy, this))
    }

    /**
     * Empties fcm_push with one unconditional delete inside a write transaction and returns
     * nothing.
     */
    override suspend fun loadPushes() {
        performSuspending(database, false, true) { it.execute("DELETE FROM fcm_push") }
    }

    /**
     * Removal is handed to ActionDispatcher2 together with the push id. The write-in-transaction
     * flags are the same as for every other writer in this class.
     */
    override suspend fun removePush(pushId: String) {
        performSuspending(database, false, true, ActionDispatcher2(pushId, 19))
    }

    /**
     * All the work is inside ActionFunction. This method adds only the write-in-transaction
     * setting and passes no caller value.
     */
    override suspend fun clearPushes() {
        performSuspending(database, false, true, ActionFunction(0))
    }

    /**
     * Builds row writes for fcm_push. createQuery and bind must agree: the Nth column name, the
     * Nth placeholder and bindX(N, ...) all refer to the same column, 53 in all. Adding a column
     * means changing all three in the same order.
     */
    class FcmPushInsertionAdapter : EntityInsertAdapter<FcmPush>() {
        /**
         * OR REPLACE means a row that collides on a primary or unique key is deleted and the new
         * one inserted, so a repeated save overwrites instead of failing. Placeholder 51, for id,
         * is wrapped in nullif(?, 0), so an id of 0 is written as NULL. If id is the table's
         * integer primary key, NULL lets SQLite assign a fresh row id instead of replacing a row
         * with id 0.
         */
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `fcm_push` (`notice_type`,`jump_pape`,`news_id`,`title`,`content`,`img_url`,`comment_count`,`news_type`,`obj_type`,`push_group`,`push_id`,`push_conf`,`commentator_list`,`hot_comment`,`res_id`,`timestamp`,`day_time`,`news_list`,`is_short_video`,`media_id`,`from_user_id`,`news_event`,`recommend_type`,`state_name`,`city_name`,`iso`,`media_name`,`like_count`,`read_count`,`user_content`,`election_content`,`crime_map_report`,`data_id`,`approx_traffic`,`tsf_img_url`,`google_trend_list`,`safety_warning_msg`,`lottery_list`,`earthquake_info`,`comment_user_id`,`comment_user_name`,`comment_content`,`interactive_type`,`comment_id`,`reply_id`,`from_user_name`,`from_user_photo`,`black_type`,`black_end_time`,`media_icon`,`id`,`screen_status`,`show_expire`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?)"
        }

        /**
         * Binds every column by position, in the order of createQuery. Int properties are widened
         * with toLong because SQLite integers are bound as Long. String properties go in through
         * bindText.
         */
        override fun bind(roomSQLiteStatement: SQLiteStatement, fcmPush: FcmPush) {
            roomSQLiteStatement.bindText(1, fcmPush.noticeType)
            roomSQLiteStatement.bindText(2, fcmPush.jumpPape)
            roomSQLiteStatement.bindText(3, fcmPush.newsId)
            roomSQLiteStatement.bindText(4, fcmPush.title)
            roomSQLiteStatement.bindText(5, fcmPush.content)
            roomSQLiteStatement.bindText(6, fcmPush.imgUrl)
            roomSQLiteStatement.bindLong(7, fcmPush.commentCount.toLong())
            roomSQLiteStatement.bindLong(8, fcmPush.newsType.toLong())
            roomSQLiteStatement.bindText(9, fcmPush.objType)
            // push_group takes group, and push_conf at 12 takes config. From here on several
            // property names differ from their columns, so only the position ties them together.
            roomSQLiteStatement.bindText(10, fcmPush.group)
            roomSQLiteStatement.bindText(11, fcmPush.pushId)
            roomSQLiteStatement.bindText(12, fcmPush.config)
            roomSQLiteStatement.bindText(13, fcmPush.commentatorList)
            roomSQLiteStatement.bindText(14, fcmPush.hotComment)
            roomSQLiteStatement.bindText(15, fcmPush.resId)
            // timestamp is the secondary sort key in markPushRead, newest first.
            roomSQLiteStatement.bindLong(16, fcmPush.timestamp)
            roomSQLiteStatement.bindLong(17, fcmPush.dayTime)
            roomSQLiteStatement.bindText(18, fcmPush.newsList)
            roomSQLiteStatement.bindText(19, fcmPush.isShortVideo)
            roomSQLiteStatement.bindLong(20, fcmPush.mediaId.toLong())
            // from_user_id is filled from userId.
            roomSQLiteStatement.bindLong(21, fcmPush.userId)
            roomSQLiteStatement.bindText(22, fcmPush.newsEvent)
            roomSQLiteStatement.bindText(23, fcmPush.recommendType)
            roomSQLiteStatement.bindText(24, fcmPush.stateName)
            roomSQLiteStatement.bindText(25, fcmPush.cityName)
            roomSQLiteStatement.bindText(26, fcmPush.iso)
            roomSQLiteStatement.bindText(27, fcmPush.mediaName)
            // like_count and read_count are bound as text, unlike comment_count at 7, which is
            // bound as a number.
            roomSQLiteStatement.bindText(28, fcmPush.likeCount)
            roomSQLiteStatement.bindText(29, fcmPush.readCount)
            roomSQLiteStatement.bindText(30, fcmPush.userContentJson)
            roomSQLiteStatement.bindText(31, fcmPush.electionContentJson)
            roomSQLiteStatement.bindText(32, fcmPush.crimeMapReportJson)
            roomSQLiteStatement.bindText(33, fcmPush.dataId)
            roomSQLiteStatement.bindText(34, fcmPush.approxTraffic)
            roomSQLiteStatement.bindText(35, fcmPush.tsfImgUrl)
            roomSQLiteStatement.bindText(36, fcmPush.googleTrendList)
            roomSQLiteStatement.bindText(37, fcmPush.safetyWarningMsg)
            roomSQLiteStatement.bindText(38, fcmPush.lotteryList)
            roomSQLiteStatement.bindText(39, fcmPush.earthquakeInfo)
            roomSQLiteStatement.bindLong(40, fcmPush.commentUserId)
            roomSQLiteStatement.bindText(41, fcmPush.commentUserName)
            roomSQLiteStatement.bindText(42, fcmPush.commentContent)
            roomSQLiteStatement.bindText(43, fcmPush.interactiveType)
            // comment_id comes from commentInt, and black_end_time at 49 comes from backEndTime.
            roomSQLiteStatement.bindLong(44, fcmPush.commentInt)
            roomSQLiteStatement.bindLong(45, fcmPush.replyId)
            roomSQLiteStatement.bindText(46, fcmPush.fromUserName)
            roomSQLiteStatement.bindText(47, fcmPush.fromUserPhoto)
            roomSQLiteStatement.bindLong(48, fcmPush.blackType.toLong())
            roomSQLiteStatement.bindLong(49, fcmPush.backEndTime)
            roomSQLiteStatement.bindText(50, fcmPush.mediaIcon)
            // Because of the nullif in the SQL, an id of 0 here is stored as NULL rather than as
            // 0.
            roomSQLiteStatement.bindLong(51, fcmPush.id)
            // screen_status is the column markPushRead filters on, so the value saved here decides
            // which screenStatus query returns the row.
            roomSQLiteStatement.bindLong(52, fcmPush.screenStatus.toLong())
            roomSQLiteStatement.bindLong(53, fcmPush.showExpire.toLong())
        }
    }

    companion object {
        /**
         * Rebuilds an FcmPush from the row the statement is currently on, so the caller must
         * already have stepped it to a row. Columns are found by name, not position, so any result
         * carrying these names works in any column order. An absent text column throws. An absent
         * integer column reads as 0. An absent id, screen_status or show_expire leaves that
         * property as the constructor set it.
         */
        @JvmStatic
        fun readFcmPush(roomSQLiteStatement: SQLiteStatement): FcmPush {
            // Declared up front because it is assigned only inside the media_icon branch, once all
            // 50 constructor values are known.
            var fcmPush: FcmPush
            // getColumnIndex yields -1 when the result has no column of that name. Every check
            // below tests for that -1, not for a NULL value in the row.
            val columnIndex: Int = getColumnIndex(roomSQLiteStatement, "notice_type")
            val columnIndex2: Int = getColumnIndex(roomSQLiteStatement, "jump_pape")
            val columnIndex3: Int = getColumnIndex(roomSQLiteStatement, "news_id")
            val columnIndex4: Int = getColumnIndex(roomSQLiteStatement, "title")
            val columnIndex5: Int = getColumnIndex(roomSQLiteStatement, "content")
            val columnIndex6: Int = getColumnIndex(roomSQLiteStatement, "img_url")
            val columnIndex7: Int = getColumnIndex(roomSQLiteStatement, "comment_count")
            val columnIndex8: Int = getColumnIndex(roomSQLiteStatement, "news_type")
            val columnIndex9: Int = getColumnIndex(roomSQLiteStatement, "obj_type")
            val columnIndex10: Int = getColumnIndex(roomSQLiteStatement, "push_group")
            val columnIndex11: Int = getColumnIndex(roomSQLiteStatement, "push_id")
            val columnIndex12: Int = getColumnIndex(roomSQLiteStatement, "push_conf")
            val columnIndex13: Int = getColumnIndex(roomSQLiteStatement, "commentator_list")
            val columnIndex14: Int = getColumnIndex(roomSQLiteStatement, "hot_comment")
            val columnIndex15: Int = getColumnIndex(roomSQLiteStatement, "res_id")
            val columnIndex16: Int = getColumnIndex(roomSQLiteStatement, "timestamp")
            val columnIndex17: Int = getColumnIndex(roomSQLiteStatement, "day_time")
            val columnIndex18: Int = getColumnIndex(roomSQLiteStatement, "news_list")
            val columnIndex19: Int = getColumnIndex(roomSQLiteStatement, "is_short_video")
            val columnIndex20: Int = getColumnIndex(roomSQLiteStatement, "media_id")
            val columnIndex21: Int = getColumnIndex(roomSQLiteStatement, "from_user_id")
            val columnIndex22: Int = getColumnIndex(roomSQLiteStatement, "news_event")
            val columnIndex23: Int = getColumnIndex(roomSQLiteStatement, "recommend_type")
            val columnIndex24: Int = getColumnIndex(roomSQLiteStatement, "state_name")
            val columnIndex25: Int = getColumnIndex(roomSQLiteStatement, "city_name")
            val columnIndex26: Int = getColumnIndex(roomSQLiteStatement, "iso")
            val columnIndex27: Int = getColumnIndex(roomSQLiteStatement, "media_name")
            val columnIndex28: Int = getColumnIndex(roomSQLiteStatement, "like_count")
            val columnIndex29: Int = getColumnIndex(roomSQLiteStatement, "read_count")
            val columnIndex30: Int = getColumnIndex(roomSQLiteStatement, "user_content")
            val columnIndex31: Int = getColumnIndex(roomSQLiteStatement, "election_content")
            val columnIndex32: Int = getColumnIndex(roomSQLiteStatement, "crime_map_report")
            val columnIndex33: Int = getColumnIndex(roomSQLiteStatement, "data_id")
            val columnIndex34: Int = getColumnIndex(roomSQLiteStatement, "approx_traffic")
            val columnIndex35: Int = getColumnIndex(roomSQLiteStatement, "tsf_img_url")
            val columnIndex36: Int = getColumnIndex(roomSQLiteStatement, "google_trend_list")
            val columnIndex37: Int = getColumnIndex(roomSQLiteStatement, "safety_warning_msg")
            val columnIndex38: Int = getColumnIndex(roomSQLiteStatement, "lottery_list")
            val columnIndex39: Int = getColumnIndex(roomSQLiteStatement, "earthquake_info")
            val columnIndex40: Int = getColumnIndex(roomSQLiteStatement, "comment_user_id")
            val columnIndex41: Int = getColumnIndex(roomSQLiteStatement, "comment_user_name")
            val columnIndex42: Int = getColumnIndex(roomSQLiteStatement, "comment_content")
            val columnIndex43: Int = getColumnIndex(roomSQLiteStatement, "interactive_type")
            val columnIndex44: Int = getColumnIndex(roomSQLiteStatement, "comment_id")
            val columnIndex45: Int = getColumnIndex(roomSQLiteStatement, "reply_id")
            val columnIndex46: Int = getColumnIndex(roomSQLiteStatement, "from_user_name")
            val columnIndex47: Int = getColumnIndex(roomSQLiteStatement, "from_user_photo")
            val columnIndex48: Int = getColumnIndex(roomSQLiteStatement, "black_type")
            val columnIndex49: Int = getColumnIndex(roomSQLiteStatement, "black_end_time")
            val columnIndex50: Int = getColumnIndex(roomSQLiteStatement, "media_icon")
            val columnIndex51: Int = getColumnIndex(roomSQLiteStatement, "id")
            val columnIndex52: Int = getColumnIndex(roomSQLiteStatement, "screen_status")
            val columnIndex53: Int = getColumnIndex(roomSQLiteStatement, "show_expire")
            // Text columns: a missing one stops the whole read with IllegalStateException, so a
            // query that leaves out any of these names cannot produce an FcmPush.
            var string: String
            if (columnIndex != -1) {
                string = roomSQLiteStatement.getText(columnIndex)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'notice_type', found NULL value instead.")
            }
            val string2: String
            if (columnIndex2 != -1) {
                string2 = roomSQLiteStatement.getText(columnIndex2)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'jump_pape', found NULL value instead.")
            }
            val string3: String
            if (columnIndex3 != -1) {
                string3 = roomSQLiteStatement.getText(columnIndex3)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'news_id', found NULL value instead.")
            }
            val string4: String
            if (columnIndex4 != -1) {
                string4 = roomSQLiteStatement.getText(columnIndex4)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'title', found NULL value instead.")
            }
            val string5: String
            if (columnIndex5 != -1) {
                string5 = roomSQLiteStatement.getText(columnIndex5)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'content', found NULL value instead.")
            }

            val string6: String
            if (columnIndex6 != -1) {
                string6 = roomSQLiteStatement.getText(columnIndex6)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'img_url', found NULL value instead.")
            }
            // Integer columns read as 0 when absent. Narrowing with toInt keeps only the low 32
            // bits, so a stored 4294967297 reads back as 1.
            val j: Int = if (columnIndex7 != -1) roomSQLiteStatement.getLong(columnIndex7).toInt() else 0

            val i2: Int = if (columnIndex8 != -1) roomSQLiteStatement.getLong(columnIndex8).toInt() else 0

            val string7: String
            if (columnIndex9 != -1) {
                string7 = roomSQLiteStatement.getText(columnIndex9)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'obj_type', found NULL value instead.")
            }
            val string8: String
            if (columnIndex10 != -1) {
                string8 = roomSQLiteStatement.getText(columnIndex10)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'push_group', found NULL value instead.")
            }
            val string9: String
            if (columnIndex11 != -1) {
                string9 = roomSQLiteStatement.getText(columnIndex11)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'push_id', found NULL value instead.")
            }
            val string10: String
            if (columnIndex12 != -1) {
                string10 = roomSQLiteStatement.getText(columnIndex12)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'push_conf', found NULL value instead.")
            }
            val string11: String
            if (columnIndex13 != -1) {
                string11 = roomSQLiteStatement.getText(columnIndex13)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'commentator_list', found NULL value instead.")
            }
            val string12: String
            if (columnIndex14 != -1) {
                string12 = roomSQLiteStatement.getText(columnIndex14)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'hot_comment', found NULL value instead.")
            }
            val string13: String
            if (columnIndex15 != -1) {
                string13 = roomSQLiteStatement.getText(columnIndex15)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'res_id', found NULL value instead.")
            }
            // timestamp and day_time stay Long, so no narrowing applies. Each reads as 0 when its
            // column is absent.
            val j2: Long =
                if (columnIndex16 != -1) roomSQLiteStatement.getLong(columnIndex16) else 0
            val j3: Long =
                if (columnIndex17 != -1) roomSQLiteStatement.getLong(columnIndex17) else 0
            val string14: String
            if (columnIndex18 != -1) {
                string14 = roomSQLiteStatement.getText(columnIndex18)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'news_list', found NULL value instead.")
            }
            val string15: String
            if (columnIndex19 != -1) {
                string15 = roomSQLiteStatement.getText(columnIndex19)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'is_short_video', found NULL value instead.")
            }
            val i3: Int = if (columnIndex20 != -1) roomSQLiteStatement.getLong(columnIndex20).toInt() else 0

            // from_user_id is read as Long into the slot that bind filled from userId.
            val j4: Long =
                if (columnIndex21 != -1) roomSQLiteStatement.getLong(columnIndex21) else 0
            val string16: String
            if (columnIndex22 != -1) {
                string16 = roomSQLiteStatement.getText(columnIndex22)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'news_event', found NULL value instead.")
            }
            val string17: String
            if (columnIndex23 != -1) {
                string17 = roomSQLiteStatement.getText(columnIndex23)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'recommend_type', found NULL value instead.")
            }
            val string18: String
            if (columnIndex24 != -1) {
                string18 = roomSQLiteStatement.getText(columnIndex24)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'state_name', found NULL value instead.")
            }
            val string19: String
            if (columnIndex25 != -1) {
                string19 = roomSQLiteStatement.getText(columnIndex25)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'city_name', found NULL value instead.")
            }
            val string20: String
            if (columnIndex26 != -1) {
                string20 = roomSQLiteStatement.getText(columnIndex26)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'iso', found NULL value instead.")
            }
            val string21: String
            if (columnIndex27 != -1) {
                string21 = roomSQLiteStatement.getText(columnIndex27)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'media_name', found NULL value instead.")
            }
            val string22: String
            if (columnIndex28 != -1) {
                string22 = roomSQLiteStatement.getText(columnIndex28)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'like_count', found NULL value instead.")
            }
            val string23: String
            if (columnIndex29 != -1) {
                string23 = roomSQLiteStatement.getText(columnIndex29)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'read_count', found NULL value instead.")
            }
            val string24: String
            if (columnIndex30 != -1) {
                string24 = roomSQLiteStatement.getText(columnIndex30)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'user_content', found NULL value instead.")
            }
            val string25: String
            if (columnIndex31 != -1) {
                string25 = roomSQLiteStatement.getText(columnIndex31)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'election_content', found NULL value instead.")
            }
            val string26: String
            if (columnIndex32 != -1) {
                string26 = roomSQLiteStatement.getText(columnIndex32)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'crime_map_report', found NULL value instead.")
            }
            val string27: String
            if (columnIndex33 != -1) {
                string27 = roomSQLiteStatement.getText(columnIndex33)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'data_id', found NULL value instead.")
            }
            val string28: String
            if (columnIndex34 != -1) {
                string28 = roomSQLiteStatement.getText(columnIndex34)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'approx_traffic', found NULL value instead.")
            }
            val string29: String
            if (columnIndex35 != -1) {
                string29 = roomSQLiteStatement.getText(columnIndex35)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'tsf_img_url', found NULL value instead.")
            }
            val string30: String
            if (columnIndex36 != -1) {
                string30 = roomSQLiteStatement.getText(columnIndex36)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'google_trend_list', found NULL value instead.")
            }
            val string31: String
            if (columnIndex37 != -1) {
                string31 = roomSQLiteStatement.getText(columnIndex37)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'safety_warning_msg', found NULL value instead.")
            }
            val string32: String
            if (columnIndex38 != -1) {
                string32 = roomSQLiteStatement.getText(columnIndex38)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'lottery_list', found NULL value instead.")
            }
            val string33: String
            if (columnIndex39 != -1) {
                string33 = roomSQLiteStatement.getText(columnIndex39)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'earthquake_info', found NULL value instead.")
            }
            // The commenter id here and the comment and reply ids at 44 and 45 are all read as
            // Long, and each reads as 0 when absent.
            var j5: Long =
                if (columnIndex40 != -1) roomSQLiteStatement.getLong(columnIndex40) else 0
            val string34: String
            if (columnIndex41 != -1) {
                string34 = roomSQLiteStatement.getText(columnIndex41)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'comment_user_name', found NULL value instead.")
            }
            val string35: String
            if (columnIndex42 != -1) {
                string35 = roomSQLiteStatement.getText(columnIndex42)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'comment_content', found NULL value instead.")
            }
            val string36: String
            if (columnIndex43 != -1) {
                string36 = roomSQLiteStatement.getText(columnIndex43)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'interactive_type', found NULL value instead.")
            }
            val j6: Long =
                if (columnIndex44 != -1) roomSQLiteStatement.getLong(columnIndex44) else 0
            val j7: Long =
                if (columnIndex45 != -1) roomSQLiteStatement.getLong(columnIndex45) else 0
            val string37: String
            if (columnIndex46 != -1) {
                string37 = roomSQLiteStatement.getText(columnIndex46)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'from_user_name', found NULL value instead.")
            }
            val string38: String
            if (columnIndex47 != -1) {
                string38 = roomSQLiteStatement.getText(columnIndex47)
            } else {
                throw IllegalStateException("Missing value for a NON-NULL column 'from_user_photo', found NULL value instead.")
            }
            // black_type narrows to Int the same way as the other Int columns; black_end_time
            // below stays Long.
            val i8: Int = if (columnIndex48 != -1) roomSQLiteStatement.getLong(columnIndex48).toInt() else 0

            val j8: Long =
                if (columnIndex49 != -1) roomSQLiteStatement.getLong(columnIndex49) else 0
            val string39: String
            if (columnIndex50 != -1) {
                string39 = roomSQLiteStatement.getText(columnIndex50)
                // Arguments follow column order 1 to 50, which must match the parameter order of
                // the FcmPush constructor. Swapping two values of the same type would still
                // compile and would put data in the wrong property.
                fcmPush = FcmPush(
                    string,
                    string2,
                    string3,
                    string4,
                    string5,
                    string6,
                    j,
                    i2,
                    string7,
                    string8,
                    string9,
                    string10,
                    string11,
                    string12,
                    string13,
                    j2,
                    j3,
                    string14,
                    string15,
                    i3,
                    j4,
                    string16,
                    string17,
                    string18,
                    string19,
                    string20,
                    string21,
                    string22,
                    string23,
                    string24,
                    string25,
                    string26,
                    string27,
                    string28,
                    string29,
                    string30,
                    string31,
                    string32,
                    string33,
                    j5,
                    string34,
                    string35,
                    string36,
                    j6,
                    j7,
                    string37,
                    string38,
                    i8,
                    j8,
                    string39
                )
            } else {
                // media_icon is the last constructor value, so this check also guards the
                // construction itself.
                throw IllegalStateException("Missing value for a NON-NULL column 'media_icon', found NULL value instead.")
            }

            // id, screen_status and show_expire are not constructor arguments, so they are set
            // afterwards. When their column is absent, the property keeps the value FcmPush gave
            // it.
            if (columnIndex51 != -1) {
                fcmPush.id = roomSQLiteStatement.getLong(columnIndex51)
            }
            if (columnIndex52 != -1) {
                // screen_status narrows with toInt, like the other Int columns.
                fcmPush.screenStatus = roomSQLiteStatement.getLong(columnIndex52).toInt()
            }
            if (columnIndex53 != -1) {
                fcmPush.showExpire = roomSQLiteStatement.getLong(columnIndex53).toInt()
            }
            // Each call builds a new object from the current row only. Nothing is carried over
            // between rows.
            return fcmPush
        }
    }
}
