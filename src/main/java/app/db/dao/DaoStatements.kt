package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.News

/** Binds args to the statement's placeholders in order: null, text, numbers (as Long), booleans (1/0). */
internal fun SQLiteStatement.bindArgs(args: Array<out Any?>) {
    args.forEachIndexed { i, arg ->
        when (arg) {
            null -> bindNull(i + 1)
            is String -> bindText(i + 1, arg)
            is Boolean -> bindLong(i + 1, if (arg) 1 else 0)
            is Number -> bindLong(i + 1, arg.toLong())
            else -> throw IllegalArgumentException("Cannot bind $arg")
        }
    }
}

/** Runs one write statement with its args bound. */
internal fun SQLiteConnection.execute(sql: String, vararg args: Any?) {
    val stmt = prepare(sql)
    try {
        stmt.bindArgs(args)
        stmt.step()
    } finally {
        stmt.close()
    }
}

/** Runs a query and maps each row with [read]. */
internal fun <T> SQLiteConnection.queryList(sql: String, vararg args: Any?, read: (SQLiteStatement) -> T): MutableList<T> {
    val stmt = prepare(sql)
    try {
        stmt.bindArgs(args)
        val result = ArrayList<T>()
        while (stmt.step()) result.add(read(stmt))
        return result
    } finally {
        stmt.close()
    }
}

/** The first column of the first row as a number; 0 when there is no row. */
internal fun SQLiteConnection.queryLong(sql: String, vararg args: Any?): Long =
    queryList(sql, *args) { it.getLong(0) }.firstOrNull() ?: 0L

internal fun SQLiteStatement.long(column: String): Long = getLong(getColumnIndexOrThrow(this, column))

internal fun SQLiteStatement.int(column: String): Int = long(column).toInt()

internal fun SQLiteStatement.text(column: String): String = getText(getColumnIndexOrThrow(this, column))

/**
 * Maps the current row of a `news.*` query to a News, by column name. A list query that adds its
 * own `res_id` after news.* has that one read, the last column of the name.
 */
internal fun readNews(s: SQLiteStatement): News {
    val resId = (s.getColumnCount() - 1 downTo 0).first { s.getColumnName(it) == "res_id" }
    val fullContent = getColumnIndexOrThrow(s, "full_content")
    val needReporting = getColumnIndexOrThrow(s, "need_reporting")
    val news = News(
        s.long("news_id"), s.text("title"), s.text("org_img_url"), s.text("img_url"), s.text("content"),
        s.text("link_url"), s.text("author"), s.text("type"), s.text("news_type"), s.int("like_count"),
        s.long("publish_time"), s.text("video_id"), s.int("media_id"), s.text("media_name"),
        s.text("media_icon_url"), s.int("followed"), s.int("comment_count"), s.int("is_read"), s.int("is_shown"),
        s.text("media_home_url"), s.int("content_total_length"),
        if (s.isNull(fullContent)) null else s.getText(fullContent),
        s.text("voice_id"), s.int("push_shown"), s.text("thumbnail_url"), s.text("topic_id"), s.int("duplicate_show"),
        s.int("hot_word_flag"), s.int("share_count"), s.int("is_liked"), s.int("read_count"), s.long("create_time"),
        s.long("update_time"), s.text("tags"), s.int("category_id"), s.text("area_keywords"), s.text("image_size"),
        s.text("hot_comment"), s.int("is_web_view"), s.text("article_tags"), s.text("cover_list"),
        s.text("custom_info"), s.text("hot_tags"), s.text("category_tags"), s.int("push_group"),
        s.text("commentator_list"), s.long("last_read_time"), s.int("content_type"), s.getLong(resId).toInt(),
        s.int("show_fragment"), s.text("area_list"), s.text("summary"), s.int("obj_type"), s.text("user_content"),
        s.text("election_content"), s.int("ai_rewrite_flag"), s.text("news_source_title"), s.long("day_time"),
        s.text("description"), s.int("similarity_flag"), s.int("collection_count"),
        if (s.isNull(needReporting)) null else s.getLong(needReporting).toInt(),
        s.int("push_type"), s.text("event_id"), s.text("recommend_type"), s.text("state_name"), s.text("city_name"),
        s.text("iso"), s.int("is_interest"), s.text("is_history"), s.text("batch_id"), s.int("copyrighted"),
        s.text("end_text"), s.int("click_report"), s.int("angry_count"), s.int("interested_count"),
        s.int("not_interested_count"), s.int("surprised_count"), s.int("is_fake"), s.int("media_type"),
    )
    news.id = s.long("id")
    news.requestId = s.text("requestId")
    return news
}

/**
 * The news rows that a list table ([table], filtered by [where]) points at, in the list's order,
 * unread first; duplicates and news marked not interesting are left out. The list row's res_id
 * replaces the news row's.
 */
internal fun SQLiteConnection.listedNews(table: String, where: String, vararg args: Any?): MutableList<News> =
    queryList(
        "SELECT news.*, $table.res_id as res_id FROM (select * from $table where $where) as $table " +
            "INNER JOIN news ON $table.news_id = news.news_id AND news.duplicate_show = 0 AND news.is_interest != 1 " +
            "Group by news.news_id ORDER BY news.is_read ASC, $table.id ASC",
        *args, read = ::readNews,
    )

/** Restarts [table]'s AUTOINCREMENT ids. */
internal fun SQLiteConnection.resetSequence(table: String) =
    execute("UPDATE sqlite_sequence SET seq = 0 WHERE name='$table'")
