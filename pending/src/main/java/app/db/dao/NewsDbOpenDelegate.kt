package app.db.dao

import com.gallatra.android.novanews.db.NewsDb_Impl
import java.util.LinkedHashMap

// Creates, drops and validates the tables of the news database.
class NewsDbOpenDelegate(val database: NewsDb_Impl) :
        k4.x_2(3, "e01e4c2ff87a53aaade9a68fe3143a1b",
                "91141bf3b9ad04b761696abc2fc89529") {
    /**
     * Every CREATE here uses IF NOT EXISTS. Running a on a database that already holds some of
     * these tables leaves those tables as they are, older column layout included; the layout is
     * compared in g, not here. The statements run top to bottom, and the master row is written
     * last, after all 34 tables and the one index exist.
     */
    override fun a(connection: s4.b_2) {
        // news keys on an AUTOINCREMENT `id`, not on news_id, so the same news_id can sit in many
        // rows. With AUTOINCREMENT, SQLite never assigns an id at or below the largest one the
        // table has ever held, even after deletes, and it records that high mark in
        // sqlite_sequence. full_content and need_reporting are the only columns here without NOT
        // NULL, so only they can hold NULL. The column order, with `id` and requestId at the end,
        // is the order g lists.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `news` (`news_id` INTEGER NOT NULL, `title` TEXT NOT NULL DEFAULT '', `org_img_url` TEXT NOT NULL DEFAULT '', `img_url` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `link_url` TEXT NOT NULL DEFAULT '', `author` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT 'local', `news_type` TEXT NOT NULL DEFAULT 'image', `like_count` INTEGER NOT NULL DEFAULT 0, `publish_time` INTEGER NOT NULL, `video_id` TEXT NOT NULL DEFAULT '', `media_id` INTEGER NOT NULL, `media_name` TEXT NOT NULL DEFAULT '', `media_icon_url` TEXT NOT NULL DEFAULT '', `followed` INTEGER NOT NULL DEFAULT 0, `comment_count` INTEGER NOT NULL DEFAULT 0, `is_read` INTEGER NOT NULL DEFAULT 0, `is_shown` INTEGER NOT NULL DEFAULT 0, `media_home_url` TEXT NOT NULL DEFAULT '', `content_total_length` INTEGER NOT NULL DEFAULT 0, `full_content` TEXT DEFAULT '', `voice_id` TEXT NOT NULL DEFAULT '', `push_shown` INTEGER NOT NULL DEFAULT 0, `thumbnail_url` TEXT NOT NULL DEFAULT '', `topic_id` TEXT NOT NULL DEFAULT '', `duplicate_show` INTEGER NOT NULL DEFAULT 0, `hot_word_flag` INTEGER NOT NULL DEFAULT 0, `share_count` INTEGER NOT NULL DEFAULT 0, `is_liked` INTEGER NOT NULL DEFAULT 0, `read_count` INTEGER NOT NULL DEFAULT 0, `create_time` INTEGER NOT NULL DEFAULT 0, `update_time` INTEGER NOT NULL DEFAULT 0, `tags` TEXT NOT NULL DEFAULT '', `category_id` INTEGER NOT NULL DEFAULT 0, `area_keywords` TEXT NOT NULL DEFAULT '', `image_size` TEXT NOT NULL DEFAULT '', `hot_comment` TEXT NOT NULL DEFAULT '', `is_web_view` INTEGER NOT NULL DEFAULT 0, `article_tags` TEXT NOT NULL DEFAULT '', `cover_list` TEXT NOT NULL DEFAULT '', `custom_info` TEXT NOT NULL DEFAULT '', `hot_tags` TEXT NOT NULL DEFAULT '', `category_tags` TEXT NOT NULL DEFAULT '', `push_group` INTEGER NOT NULL DEFAULT 0, `commentator_list` TEXT NOT NULL DEFAULT '', `last_read_time` INTEGER NOT NULL DEFAULT 0, `content_type` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, `show_fragment` INTEGER NOT NULL DEFAULT 0, `area_list` TEXT NOT NULL DEFAULT '', `summary` TEXT NOT NULL DEFAULT '', `obj_type` INTEGER NOT NULL DEFAULT 0, `user_content` TEXT NOT NULL DEFAULT '', `election_content` TEXT NOT NULL DEFAULT '', `ai_rewrite_flag` INTEGER NOT NULL DEFAULT 0, `news_source_title` TEXT NOT NULL DEFAULT '', `day_time` INTEGER NOT NULL DEFAULT 0, `description` TEXT NOT NULL DEFAULT '', `similarity_flag` INTEGER NOT NULL DEFAULT 0, `collection_count` INTEGER NOT NULL DEFAULT 0, `need_reporting` INTEGER DEFAULT 0, `push_type` INTEGER NOT NULL DEFAULT 0, `event_id` TEXT NOT NULL DEFAULT '', `recommend_type` TEXT NOT NULL DEFAULT '0', `state_name` TEXT NOT NULL DEFAULT '', `city_name` TEXT NOT NULL DEFAULT '', `iso` TEXT NOT NULL DEFAULT '', `is_interest` INTEGER NOT NULL DEFAULT 0, `is_history` TEXT NOT NULL DEFAULT '0', `batch_id` TEXT NOT NULL DEFAULT '', `copyrighted` INTEGER NOT NULL DEFAULT 0, `end_text` TEXT NOT NULL DEFAULT '', `click_report` INTEGER NOT NULL DEFAULT 0, `angry_count` INTEGER NOT NULL DEFAULT 0, `interested_count` INTEGER NOT NULL DEFAULT 0, `not_interested_count` INTEGER NOT NULL DEFAULT 0, `surprised_count` INTEGER NOT NULL DEFAULT 0, `is_fake` INTEGER NOT NULL DEFAULT 0, `media_type` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestId` TEXT NOT NULL DEFAULT '')")
        // The key is the separate `id`, so nothing here stops one news_id from being stored twice.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `local_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Unlike local_news, the `id` here also carries DEFAULT 0, and g records that "0" for this
        // column, so edit both sides together. category_id is NOT NULL with no default, so every
        // insert has to give it.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `preference_news` (`news_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL DEFAULT '', `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // daily_time is NOT NULL with no default and has to be supplied with each row.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `daily_history_news` (`news_id` INTEGER NOT NULL, `daily_time` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `follow_news` (`news_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // news_id itself is the primary key, so media_news holds at most one row per news_id, and
        // a second plain INSERT for the same news_id fails with a constraint error. media_news_v2
        // keys on its own `id` instead and accepts repeats.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `media_news` (`news_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, PRIMARY KEY(`news_id`))")
        // The unique index that follows refers to this table. It has to be created after the
        // table, because CREATE INDEX on a table that does not exist yet fails.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `search_news` (`news_id` INTEGER NOT NULL, `search_key` TEXT NOT NULL DEFAULT '', `link_url` TEXT NOT NULL DEFAULT '', `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // The pair (search_key, link_url) is unique. Both columns are NOT NULL with DEFAULT '', so
        // two rows for search_key 'a' that both leave out link_url both store '', and the second
        // one violates the index. The index name here is the one the expected index in g carries.
        s4.a_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_search_news_search_key_link_url` ON `search_news` (`search_key`, `link_url`)")
        // newest_news keys on news_id, so it holds one row per news_id. is_hot and is_show start
        // at 0.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `newest_news` (`news_id` INTEGER NOT NULL, `is_hot` INTEGER NOT NULL DEFAULT 0, `is_show` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`news_id`))")
        // `group` is an SQL keyword, so the backticks are required. This is the only table where
        // news_id has DEFAULT 0, so an insert that leaves it out stores 0 here instead of failing.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `foryou_news` (`news_id` INTEGER NOT NULL DEFAULT 0, `group` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Same shape as foryou_news, except that news_id has no default and an insert must supply
        // it.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `today_news` (`news_id` INTEGER NOT NULL, `group` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `headlines_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `topic_news` (`news_id` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `offline_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `top_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `scene` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The key is the pair (recommend_id, reply_id), not news_id. For recommend_id 5, reply_id
        // 0 and reply_id 7 are two separate rows, while a second (5, 7) conflicts with the first.
        // LIKE is an SQL keyword, so `like` needs its backticks. `show` defaults to 1 here, but to
        // 0 in pop_recommend_news.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `comment_record` (`news_id` INTEGER NOT NULL, `recommend_id` INTEGER NOT NULL, `reply_id` INTEGER NOT NULL, `show` INTEGER NOT NULL DEFAULT 1, `like` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`recommend_id`, `reply_id`))")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `detail_news_req_record` (`news_id` INTEGER NOT NULL, `detail_news_id` INTEGER NOT NULL, `type` TEXT NOT NULL DEFAULT '', `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // city_name is NOT NULL with no default, unlike city_name in news, which defaults to ''.
        // An insert that leaves it out fails.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `city_news` (`news_id` INTEGER NOT NULL, `city_name` TEXT NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // like_count and read_count are TEXT defaulting to '' here. news declares them INTEGER,
        // and fcm_push declares them TEXT defaulting to '0'.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `push_news_record` (`news_id` INTEGER NOT NULL, `title` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `img_url` TEXT NOT NULL DEFAULT '', `comment_count` INTEGER NOT NULL DEFAULT 0, `news_type` TEXT NOT NULL DEFAULT 'image', `type` TEXT NOT NULL DEFAULT 'local', `push_show_time` INTEGER NOT NULL DEFAULT 0, `badge_shown` INTEGER NOT NULL DEFAULT 0, `obj_type` INTEGER NOT NULL DEFAULT 0, `media_name` TEXT NOT NULL DEFAULT '', `like_count` TEXT NOT NULL DEFAULT '', `read_count` TEXT NOT NULL DEFAULT '', `user_content` TEXT NOT NULL DEFAULT '', `election_content` TEXT NOT NULL DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `election_news` (`news_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // notice uses its own `id` as the key, without AUTOINCREMENT. Nine columns, id included,
        // are NOT NULL with no default, so inserts must give all nine. news_img is the one column
        // here that may hold NULL.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `notice` (`id` INTEGER NOT NULL, `news_id` INTEGER NOT NULL, `comment_id` INTEGER NOT NULL, `reply_id` INTEGER NOT NULL, `news_img` TEXT DEFAULT '', `news_title` TEXT NOT NULL DEFAULT '', `from_user_name` TEXT NOT NULL DEFAULT '', `from_user_head_url` TEXT NOT NULL DEFAULT '', `from_user_account_type` INTEGER NOT NULL, `type` INTEGER NOT NULL, `obj_type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `notice_flag` INTEGER NOT NULL, `is_read` INTEGER NOT NULL DEFAULT 0, `notice_type` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // news_id and res_id are TEXT here, with res_id defaulting to '0', while every other table
        // declares them INTEGER. `id` sits between media_icon and screen_status, and g lists the
        // columns in that same order.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `fcm_push` (`notice_type` TEXT NOT NULL DEFAULT '', `jump_pape` TEXT NOT NULL DEFAULT '', `news_id` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `img_url` TEXT NOT NULL DEFAULT '', `comment_count` INTEGER NOT NULL DEFAULT 0, `news_type` INTEGER NOT NULL DEFAULT 0, `obj_type` TEXT NOT NULL DEFAULT '', `push_group` TEXT NOT NULL DEFAULT '0', `push_id` TEXT NOT NULL DEFAULT '', `push_conf` TEXT NOT NULL DEFAULT '', `commentator_list` TEXT NOT NULL DEFAULT '', `hot_comment` TEXT NOT NULL DEFAULT '', `res_id` TEXT NOT NULL DEFAULT '0', `timestamp` INTEGER NOT NULL DEFAULT 0, `day_time` INTEGER NOT NULL DEFAULT 0, `news_list` TEXT NOT NULL DEFAULT '', `is_short_video` TEXT NOT NULL DEFAULT '0', `media_id` INTEGER NOT NULL DEFAULT 0, `from_user_id` INTEGER NOT NULL DEFAULT 0, `news_event` TEXT NOT NULL DEFAULT '0', `recommend_type` TEXT NOT NULL DEFAULT '0', `state_name` TEXT NOT NULL DEFAULT '', `city_name` TEXT NOT NULL DEFAULT '', `iso` TEXT NOT NULL DEFAULT '', `media_name` TEXT NOT NULL DEFAULT '', `like_count` TEXT NOT NULL DEFAULT '0', `read_count` TEXT NOT NULL DEFAULT '0', `user_content` TEXT NOT NULL DEFAULT '', `election_content` TEXT NOT NULL DEFAULT '', `crime_map_report` TEXT NOT NULL DEFAULT '', `data_id` TEXT NOT NULL DEFAULT '', `approx_traffic` TEXT NOT NULL DEFAULT '', `tsf_img_url` TEXT NOT NULL DEFAULT '', `google_trend_list` TEXT NOT NULL DEFAULT '', `safety_warning_msg` TEXT NOT NULL DEFAULT '', `lottery_list` TEXT NOT NULL DEFAULT '', `earthquake_info` TEXT NOT NULL DEFAULT '', `comment_user_id` INTEGER NOT NULL DEFAULT 0, `comment_user_name` TEXT NOT NULL DEFAULT '', `comment_content` TEXT NOT NULL DEFAULT '', `interactive_type` TEXT NOT NULL DEFAULT '', `comment_id` INTEGER NOT NULL DEFAULT 0, `reply_id` INTEGER NOT NULL DEFAULT 0, `from_user_name` TEXT NOT NULL DEFAULT '', `from_user_photo` TEXT NOT NULL DEFAULT '', `black_type` INTEGER NOT NULL DEFAULT 0, `black_end_time` INTEGER NOT NULL DEFAULT 0, `media_icon` TEXT NOT NULL DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screen_status` INTEGER NOT NULL DEFAULT 0, `show_expire` INTEGER NOT NULL DEFAULT 0)")
        // push_type and push_shown both default to 0, so a row can be inserted with news_id alone.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `local_push` (`news_id` INTEGER NOT NULL, `push_type` INTEGER NOT NULL DEFAULT 0, `push_shown` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Each row is just a news_id with its own AUTOINCREMENT id, so the same news_id may
        // repeat.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `reading_reports` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The first seventeen columns, push_type through update_time, are NOT NULL with no
        // default, so every insert has to give all seventeen. Among the later columns,
        // allow_clean, close_pop_window_by_unlock and notice_count default to 1, and the rest
        // default to 0.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `push_config` (`push_type` TEXT NOT NULL, `pull_freq` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `pre_load_ad` INTEGER NOT NULL, `is_hang` INTEGER NOT NULL, `screen_status` INTEGER NOT NULL, `light_screen` INTEGER NOT NULL, `need_sound` INTEGER NOT NULL, `need_vibrate` INTEGER NOT NULL, `mask_return_key` INTEGER NOT NULL, `close_pop_window` INTEGER NOT NULL, `use_ac` INTEGER NOT NULL, `first_day_effect` INTEGER NOT NULL, `show_detail` INTEGER NOT NULL, `show_expire` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `langscape_display` INTEGER NOT NULL DEFAULT 0, `reception_display` INTEGER NOT NULL DEFAULT 0, `max_flag` INTEGER NOT NULL DEFAULT 0, `allow_clean` INTEGER NOT NULL DEFAULT 1, `close_pop_window_by_unlock` INTEGER NOT NULL DEFAULT 1, `is_mute` INTEGER NOT NULL DEFAULT 0, `notice_count` INTEGER NOT NULL DEFAULT 1, `notice_expire` INTEGER NOT NULL DEFAULT 0, `sys_flag` INTEGER NOT NULL DEFAULT 0, `mem_type` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // `desc` is an SQL keyword and needs its backticks. All twelve columns are NOT NULL with
        // no default. `id` is a plain primary key without AUTOINCREMENT.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `election_schedule` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `specialId` INTEGER NOT NULL, `title` TEXT NOT NULL, `desc` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `has_news` INTEGER NOT NULL, `is_subscription` INTEGER NOT NULL, `subscription_type` INTEGER NOT NULL, `system_calendar_id` INTEGER NOT NULL, `insert_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `relate_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `video_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Keyed on its own `id`, so unlike media_news the same news_id can appear in more than one
        // row.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `media_news_v2` (`news_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `favor_news` (`news_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // This table has search_key like search_news but no unique index, so repeated search_key
        // and news_id rows are all kept.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `search_video_news` (`news_id` INTEGER NOT NULL, `search_key` TEXT NOT NULL DEFAULT '', `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `resident_push` (`news_id` INTEGER NOT NULL, `push_shown` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // news_media_v2 keys on media_id, so it holds one row per media_id.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `news_media_v2` (`media_id` INTEGER NOT NULL, `name` TEXT NOT NULL DEFAULT '', `icon_url` TEXT NOT NULL DEFAULT '', `follow_status` INTEGER NOT NULL DEFAULT 0, `insert_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`media_id`))")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `post_feed` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `pop_recommend_news` (`news_id` INTEGER NOT NULL, `scene` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // room_master_table is declared without backticks or NOT NULL and holds the identity row
        // written next. b never drops it.
        s4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 together with INSERT OR REPLACE means a rerun overwrites the single row
        // instead of adding a second one. The hash written here is the same string passed first to
        // the superclass constructor, so change both together.
        s4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e01e4c2ff87a53aaade9a68fe3143a1b')")
    }

    /**
     * Drops the 34 tables that a creates, in the same order. room_master_table stays, so its
     * identity row outlives the drop. IF EXISTS avoids an error when a table is already gone.
     * SQLite removes the search_news unique index together with its table.
     */
    override fun b(connection: s4.b_2) {
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `local_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `preference_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `daily_history_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `follow_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `media_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `search_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `newest_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `foryou_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `today_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `headlines_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `topic_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `offline_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `top_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `comment_record`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `detail_news_req_record`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `city_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `push_news_record`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `election_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `notice`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `fcm_push`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `local_push`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `reading_reports`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `push_config`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `election_schedule`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `relate_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `video_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `media_news_v2`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `favor_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `search_video_news`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `resident_push`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `news_media_v2`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `post_feed`")
        s4.a_2.a(connection, "DROP TABLE IF EXISTS `pop_recommend_news`")
    }

    public override fun c(connection: s4.b_2): Unit {
    }

    public override fun d(connection: s4.b_2): Unit {
        val version: Int = NewsDb_Impl.VERSION
        database.o(connection)
    }

    public override fun e(connection: s4.b_2): Unit {
    }

    public override fun f(connection: s4.b_2): Unit {
        q4.b_2.a(connection)
    }

    // Compares the expected schema of every table with the one found in the database.
    public override fun g(connection: s4.b_2): k4.x_2.a_2 {
        // For each table, g builds the expected description from the same names, types, defaults
        // and nullability that the CREATE statements in a declare. It then reads the found
        // description for that table name from the connection and stops at the first table that
        // differs, so later tables go unchecked in that run. LinkedHashMap keeps insertion order,
        // so the Expected text lists columns in CREATE order.
        val _columnsNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        // Each entry mirrors one CREATE column. The first argument is 0 outside the primary key
        // and otherwise the column's place in the key. The default is given as its SQL literal, or
        // null where the CREATE has no DEFAULT. The boolean is true where the column is NOT NULL.
        _columnsNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsNews.put("title", q4.o_2.a_2(0, "title", "TEXT", "''", true, 1))
        _columnsNews.put("org_img_url", q4.o_2.a_2(0, "org_img_url", "TEXT", "''", true, 1))
        _columnsNews.put("img_url", q4.o_2.a_2(0, "img_url", "TEXT", "''", true, 1))
        _columnsNews.put("content", q4.o_2.a_2(0, "content", "TEXT", "''", true, 1))
        _columnsNews.put("link_url", q4.o_2.a_2(0, "link_url", "TEXT", "''", true, 1))
        _columnsNews.put("author", q4.o_2.a_2(0, "author", "TEXT", "''", true, 1))
        // Text defaults keep their SQL quotes, so 'local' is written "'local'" and an empty string
        // is "''". Integer defaults appear bare, as "0".
        _columnsNews.put("type", q4.o_2.a_2(0, "type", "TEXT", "'local'", true, 1))
        _columnsNews.put("news_type", q4.o_2.a_2(0, "news_type", "TEXT", "'image'", true, 1))
        _columnsNews.put("like_count", q4.o_2.a_2(0, "like_count", "INTEGER", "0", true, 1))
        _columnsNews.put("publish_time", q4.o_2.a_2(0, "publish_time", "INTEGER", null, true, 1))
        _columnsNews.put("video_id", q4.o_2.a_2(0, "video_id", "TEXT", "''", true, 1))
        _columnsNews.put("media_id", q4.o_2.a_2(0, "media_id", "INTEGER", null, true, 1))
        _columnsNews.put("media_name", q4.o_2.a_2(0, "media_name", "TEXT", "''", true, 1))
        _columnsNews.put("media_icon_url", q4.o_2.a_2(0, "media_icon_url", "TEXT", "''", true, 1))
        _columnsNews.put("followed", q4.o_2.a_2(0, "followed", "INTEGER", "0", true, 1))
        _columnsNews.put("comment_count", q4.o_2.a_2(0, "comment_count", "INTEGER", "0", true, 1))
        _columnsNews.put("is_read", q4.o_2.a_2(0, "is_read", "INTEGER", "0", true, 1))
        _columnsNews.put("is_shown", q4.o_2.a_2(0, "is_shown", "INTEGER", "0", true, 1))
        _columnsNews.put("media_home_url", q4.o_2.a_2(0, "media_home_url", "TEXT", "''", true, 1))
        _columnsNews.put("content_total_length", q4.o_2.a_2(0, "content_total_length", "INTEGER", "0", true, 1))
        // false because full_content is declared without NOT NULL.
        _columnsNews.put("full_content", q4.o_2.a_2(0, "full_content", "TEXT", "''", false, 1))
        _columnsNews.put("voice_id", q4.o_2.a_2(0, "voice_id", "TEXT", "''", true, 1))
        _columnsNews.put("push_shown", q4.o_2.a_2(0, "push_shown", "INTEGER", "0", true, 1))
        _columnsNews.put("thumbnail_url", q4.o_2.a_2(0, "thumbnail_url", "TEXT", "''", true, 1))
        _columnsNews.put("topic_id", q4.o_2.a_2(0, "topic_id", "TEXT", "''", true, 1))
        _columnsNews.put("duplicate_show", q4.o_2.a_2(0, "duplicate_show", "INTEGER", "0", true, 1))
        _columnsNews.put("hot_word_flag", q4.o_2.a_2(0, "hot_word_flag", "INTEGER", "0", true, 1))
        _columnsNews.put("share_count", q4.o_2.a_2(0, "share_count", "INTEGER", "0", true, 1))
        _columnsNews.put("is_liked", q4.o_2.a_2(0, "is_liked", "INTEGER", "0", true, 1))
        _columnsNews.put("read_count", q4.o_2.a_2(0, "read_count", "INTEGER", "0", true, 1))
        _columnsNews.put("create_time", q4.o_2.a_2(0, "create_time", "INTEGER", "0", true, 1))
        _columnsNews.put("update_time", q4.o_2.a_2(0, "update_time", "INTEGER", "0", true, 1))
        _columnsNews.put("tags", q4.o_2.a_2(0, "tags", "TEXT", "''", true, 1))
        _columnsNews.put("category_id", q4.o_2.a_2(0, "category_id", "INTEGER", "0", true, 1))
        _columnsNews.put("area_keywords", q4.o_2.a_2(0, "area_keywords", "TEXT", "''", true, 1))
        _columnsNews.put("image_size", q4.o_2.a_2(0, "image_size", "TEXT", "''", true, 1))
        _columnsNews.put("hot_comment", q4.o_2.a_2(0, "hot_comment", "TEXT", "''", true, 1))
        _columnsNews.put("is_web_view", q4.o_2.a_2(0, "is_web_view", "INTEGER", "0", true, 1))
        _columnsNews.put("article_tags", q4.o_2.a_2(0, "article_tags", "TEXT", "''", true, 1))
        _columnsNews.put("cover_list", q4.o_2.a_2(0, "cover_list", "TEXT", "''", true, 1))
        _columnsNews.put("custom_info", q4.o_2.a_2(0, "custom_info", "TEXT", "''", true, 1))
        _columnsNews.put("hot_tags", q4.o_2.a_2(0, "hot_tags", "TEXT", "''", true, 1))
        _columnsNews.put("category_tags", q4.o_2.a_2(0, "category_tags", "TEXT", "''", true, 1))
        _columnsNews.put("push_group", q4.o_2.a_2(0, "push_group", "INTEGER", "0", true, 1))
        _columnsNews.put("commentator_list", q4.o_2.a_2(0, "commentator_list", "TEXT", "''", true, 1))
        _columnsNews.put("last_read_time", q4.o_2.a_2(0, "last_read_time", "INTEGER", "0", true, 1))
        _columnsNews.put("content_type", q4.o_2.a_2(0, "content_type", "INTEGER", "0", true, 1))
        _columnsNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsNews.put("show_fragment", q4.o_2.a_2(0, "show_fragment", "INTEGER", "0", true, 1))
        _columnsNews.put("area_list", q4.o_2.a_2(0, "area_list", "TEXT", "''", true, 1))
        _columnsNews.put("summary", q4.o_2.a_2(0, "summary", "TEXT", "''", true, 1))
        _columnsNews.put("obj_type", q4.o_2.a_2(0, "obj_type", "INTEGER", "0", true, 1))
        _columnsNews.put("user_content", q4.o_2.a_2(0, "user_content", "TEXT", "''", true, 1))
        _columnsNews.put("election_content", q4.o_2.a_2(0, "election_content", "TEXT", "''", true, 1))
        _columnsNews.put("ai_rewrite_flag", q4.o_2.a_2(0, "ai_rewrite_flag", "INTEGER", "0", true, 1))
        _columnsNews.put("news_source_title", q4.o_2.a_2(0, "news_source_title", "TEXT", "''", true, 1))
        _columnsNews.put("day_time", q4.o_2.a_2(0, "day_time", "INTEGER", "0", true, 1))
        _columnsNews.put("description", q4.o_2.a_2(0, "description", "TEXT", "''", true, 1))
        _columnsNews.put("similarity_flag", q4.o_2.a_2(0, "similarity_flag", "INTEGER", "0", true, 1))
        _columnsNews.put("collection_count", q4.o_2.a_2(0, "collection_count", "INTEGER", "0", true, 1))
        // need_reporting is nullable yet still has default "0", matching its CREATE clause.
        _columnsNews.put("need_reporting", q4.o_2.a_2(0, "need_reporting", "INTEGER", "0", false, 1))
        _columnsNews.put("push_type", q4.o_2.a_2(0, "push_type", "INTEGER", "0", true, 1))
        _columnsNews.put("event_id", q4.o_2.a_2(0, "event_id", "TEXT", "''", true, 1))
        _columnsNews.put("recommend_type", q4.o_2.a_2(0, "recommend_type", "TEXT", "'0'", true, 1))
        _columnsNews.put("state_name", q4.o_2.a_2(0, "state_name", "TEXT", "''", true, 1))
        _columnsNews.put("city_name", q4.o_2.a_2(0, "city_name", "TEXT", "''", true, 1))
        _columnsNews.put("iso", q4.o_2.a_2(0, "iso", "TEXT", "''", true, 1))
        _columnsNews.put("is_interest", q4.o_2.a_2(0, "is_interest", "INTEGER", "0", true, 1))
        _columnsNews.put("is_history", q4.o_2.a_2(0, "is_history", "TEXT", "'0'", true, 1))
        _columnsNews.put("batch_id", q4.o_2.a_2(0, "batch_id", "TEXT", "''", true, 1))
        _columnsNews.put("copyrighted", q4.o_2.a_2(0, "copyrighted", "INTEGER", "0", true, 1))
        _columnsNews.put("end_text", q4.o_2.a_2(0, "end_text", "TEXT", "''", true, 1))
        _columnsNews.put("click_report", q4.o_2.a_2(0, "click_report", "INTEGER", "0", true, 1))
        _columnsNews.put("angry_count", q4.o_2.a_2(0, "angry_count", "INTEGER", "0", true, 1))
        _columnsNews.put("interested_count", q4.o_2.a_2(0, "interested_count", "INTEGER", "0", true, 1))
        _columnsNews.put("not_interested_count", q4.o_2.a_2(0, "not_interested_count", "INTEGER", "0", true, 1))
        _columnsNews.put("surprised_count", q4.o_2.a_2(0, "surprised_count", "INTEGER", "0", true, 1))
        _columnsNews.put("is_fake", q4.o_2.a_2(0, "is_fake", "INTEGER", "0", true, 1))
        _columnsNews.put("media_type", q4.o_2.a_2(0, "media_type", "INTEGER", "0", true, 1))
        // `id` takes key place 1 as the only key column of news, even though the table lists it
        // near the end.
        _columnsNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsNews.put("requestId", q4.o_2.a_2(0, "requestId", "TEXT", "''", true, 1))
        // No table in this database declares foreign keys, so every such set here is empty.
        val _foreignKeysNews: MutableSet<Nothing> = mutableSetOf()
        // news has no indices. search_news is the only table given one.
        val _indicesNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoNews: q4.o_2 = q4.o_2("news", _columnsNews, _foreignKeysNews, _indicesNews)
        val _existingNews: q4.o_2 = q4.o_2.b_2.a(connection, "news")
        if (!_infoNews.equals(_existingNews)) {
            // The message holds both descriptions, so the differing column, index or key can be
            // read from the text alone.
            return k4.x_2.a_2(false, "news(com.gallatra.android.novanews.model.News).\n Expected:\n" + _infoNews +
                    "\n Found:\n" + _existingNews)
        }
        val _columnsLocalNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsLocalNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsLocalNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsLocalNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysLocalNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesLocalNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoLocalNews: q4.o_2 = q4.o_2("local_news", _columnsLocalNews, _foreignKeysLocalNews,
                _indicesLocalNews)
        val _existingLocalNews: q4.o_2 = q4.o_2.b_2.a(connection, "local_news")
        if (!_infoLocalNews.equals(_existingLocalNews)) {
            return k4.x_2.a_2(false, "local_news(com.gallatra.android.novanews.model.LocalNews).\n Expected:\n" +
                    _infoLocalNews + "\n Found:\n" + _existingLocalNews)
        }
        val _columnsPreferenceNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsPreferenceNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsPreferenceNews.put("category_id", q4.o_2.a_2(0, "category_id", "INTEGER", null, true, 1))
        _columnsPreferenceNews.put("category_name", q4.o_2.a_2(0, "category_name", "TEXT", "''", true, 1))
        _columnsPreferenceNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        // The "0" mirrors the DEFAULT 0 that preference_news declares on its key. local_news has
        // none and uses null in the same slot.
        _columnsPreferenceNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysPreferenceNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesPreferenceNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoPreferenceNews: q4.o_2 = q4.o_2("preference_news", _columnsPreferenceNews,
                _foreignKeysPreferenceNews, _indicesPreferenceNews)
        val _existingPreferenceNews: q4.o_2 = q4.o_2.b_2.a(connection, "preference_news")
        if (!_infoPreferenceNews.equals(_existingPreferenceNews)) {
            return k4.x_2.a_2(false,
                    "preference_news(com.gallatra.android.novanews.model.PreferenceNews).\n Expected:\n" +
                    _infoPreferenceNews + "\n Found:\n" + _existingPreferenceNews)
        }
        val _columnsDailyHistoryNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsDailyHistoryNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsDailyHistoryNews.put("daily_time", q4.o_2.a_2(0, "daily_time", "INTEGER", null, true, 1))
        _columnsDailyHistoryNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsDailyHistoryNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysDailyHistoryNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesDailyHistoryNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoDailyHistoryNews: q4.o_2 = q4.o_2("daily_history_news", _columnsDailyHistoryNews,
                _foreignKeysDailyHistoryNews, _indicesDailyHistoryNews)
        val _existingDailyHistoryNews: q4.o_2 = q4.o_2.b_2.a(connection, "daily_history_news")
        if (!_infoDailyHistoryNews.equals(_existingDailyHistoryNews)) {
            return k4.x_2.a_2(false,
                    "daily_history_news(com.gallatra.android.novanews.model.DailyHistoryNews).\n Expected:\n" +
                    _infoDailyHistoryNews + "\n Found:\n" + _existingDailyHistoryNews)
        }
        val _columnsFollowNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsFollowNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsFollowNews.put("media_id", q4.o_2.a_2(0, "media_id", "INTEGER", null, true, 1))
        _columnsFollowNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsFollowNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysFollowNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesFollowNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoFollowNews: q4.o_2 = q4.o_2("follow_news", _columnsFollowNews, _foreignKeysFollowNews,
                _indicesFollowNews)
        val _existingFollowNews: q4.o_2 = q4.o_2.b_2.a(connection, "follow_news")
        if (!_infoFollowNews.equals(_existingFollowNews)) {
            return k4.x_2.a_2(false, "follow_news(com.gallatra.android.novanews.model.FollowNews).\n Expected:\n" +
                    _infoFollowNews + "\n Found:\n" + _existingFollowNews)
        }
        val _columnsMediaNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        // news_id takes key place 1 because media_news declares PRIMARY KEY(news_id).
        _columnsMediaNews.put("news_id", q4.o_2.a_2(1, "news_id", "INTEGER", null, true, 1))
        _columnsMediaNews.put("media_id", q4.o_2.a_2(0, "media_id", "INTEGER", null, true, 1))
        val _foreignKeysMediaNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesMediaNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoMediaNews: q4.o_2 = q4.o_2("media_news", _columnsMediaNews, _foreignKeysMediaNews,
                _indicesMediaNews)
        val _existingMediaNews: q4.o_2 = q4.o_2.b_2.a(connection, "media_news")
        if (!_infoMediaNews.equals(_existingMediaNews)) {
            return k4.x_2.a_2(false, "media_news(com.gallatra.android.novanews.model.MediaNews).\n Expected:\n" +
                    _infoMediaNews + "\n Found:\n" + _existingMediaNews)
        }
        val _columnsSearchNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsSearchNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsSearchNews.put("search_key", q4.o_2.a_2(0, "search_key", "TEXT", "''", true, 1))
        _columnsSearchNews.put("link_url", q4.o_2.a_2(0, "link_url", "TEXT", "''", true, 1))
        _columnsSearchNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsSearchNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysSearchNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesSearchNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        // Mirrors the index from a: the same name, columns search_key then link_url, both
        // ascending (SQLite's order when none is given), and true for UNIQUE.
        _indicesSearchNews.add(q4.o_2.d_2("index_search_news_search_key_link_url", listOf("search_key",
                "link_url"), listOf("ASC", "ASC"), true))
        val _infoSearchNews: q4.o_2 = q4.o_2("search_news", _columnsSearchNews, _foreignKeysSearchNews,
                _indicesSearchNews)
        val _existingSearchNews: q4.o_2 = q4.o_2.b_2.a(connection, "search_news")
        if (!_infoSearchNews.equals(_existingSearchNews)) {
            return k4.x_2.a_2(false, "search_news(com.gallatra.android.novanews.model.SearchNews).\n Expected:\n" +
                    _infoSearchNews + "\n Found:\n" + _existingSearchNews)
        }
        val _columnsNewestNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsNewestNews.put("news_id", q4.o_2.a_2(1, "news_id", "INTEGER", null, true, 1))
        _columnsNewestNews.put("is_hot", q4.o_2.a_2(0, "is_hot", "INTEGER", "0", true, 1))
        _columnsNewestNews.put("is_show", q4.o_2.a_2(0, "is_show", "INTEGER", "0", true, 1))
        _columnsNewestNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        val _foreignKeysNewestNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesNewestNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoNewestNews: q4.o_2 = q4.o_2("newest_news", _columnsNewestNews, _foreignKeysNewestNews,
                _indicesNewestNews)
        val _existingNewestNews: q4.o_2 = q4.o_2.b_2.a(connection, "newest_news")
        if (!_infoNewestNews.equals(_existingNewestNews)) {
            return k4.x_2.a_2(false, "newest_news(com.gallatra.android.novanews.model.NewestNews).\n Expected:\n" +
                    _infoNewestNews + "\n Found:\n" + _existingNewestNews)
        }
        val _columnsForyouNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        // foryou_news is the only table whose news_id has default "0", matching its CREATE
        // statement.
        _columnsForyouNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", "0", true, 1))
        _columnsForyouNews.put("group", q4.o_2.a_2(0, "group", "INTEGER", "0", true, 1))
        _columnsForyouNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsForyouNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysForyouNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesForyouNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoForyouNews: q4.o_2 = q4.o_2("foryou_news", _columnsForyouNews, _foreignKeysForyouNews,
                _indicesForyouNews)
        val _existingForyouNews: q4.o_2 = q4.o_2.b_2.a(connection, "foryou_news")
        if (!_infoForyouNews.equals(_existingForyouNews)) {
            return k4.x_2.a_2(false, "foryou_news(com.gallatra.android.novanews.model.ForyouNews).\n Expected:\n" +
                    _infoForyouNews + "\n Found:\n" + _existingForyouNews)
        }
        val _columnsTodayNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsTodayNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsTodayNews.put("group", q4.o_2.a_2(0, "group", "INTEGER", "0", true, 1))
        _columnsTodayNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsTodayNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysTodayNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesTodayNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoTodayNews: q4.o_2 = q4.o_2("today_news", _columnsTodayNews, _foreignKeysTodayNews,
                _indicesTodayNews)
        val _existingTodayNews: q4.o_2 = q4.o_2.b_2.a(connection, "today_news")
        if (!_infoTodayNews.equals(_existingTodayNews)) {
            return k4.x_2.a_2(false, "today_news(com.gallatra.android.novanews.model.TodayNews).\n Expected:\n" +
                    _infoTodayNews + "\n Found:\n" + _existingTodayNews)
        }
        val _columnsHeadlinesNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsHeadlinesNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsHeadlinesNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsHeadlinesNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysHeadlinesNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesHeadlinesNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoHeadlinesNews: q4.o_2 = q4.o_2("headlines_news", _columnsHeadlinesNews,
                _foreignKeysHeadlinesNews, _indicesHeadlinesNews)
        val _existingHeadlinesNews: q4.o_2 = q4.o_2.b_2.a(connection, "headlines_news")
        if (!_infoHeadlinesNews.equals(_existingHeadlinesNews)) {
            return k4.x_2.a_2(false,
                    "headlines_news(com.gallatra.android.novanews.model.HeadlinesNews).\n Expected:\n" +
                    _infoHeadlinesNews + "\n Found:\n" + _existingHeadlinesNews)
        }
        val _columnsTopicNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsTopicNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsTopicNews.put("topic_id", q4.o_2.a_2(0, "topic_id", "INTEGER", null, true, 1))
        _columnsTopicNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsTopicNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysTopicNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesTopicNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoTopicNews: q4.o_2 = q4.o_2("topic_news", _columnsTopicNews, _foreignKeysTopicNews,
                _indicesTopicNews)
        val _existingTopicNews: q4.o_2 = q4.o_2.b_2.a(connection, "topic_news")
        if (!_infoTopicNews.equals(_existingTopicNews)) {
            return k4.x_2.a_2(false, "topic_news(com.gallatra.android.novanews.model.TopicNews).\n Expected:\n" +
                    _infoTopicNews + "\n Found:\n" + _existingTopicNews)
        }
        val _columnsOfflineNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsOfflineNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsOfflineNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsOfflineNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysOfflineNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesOfflineNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoOfflineNews: q4.o_2 = q4.o_2("offline_news", _columnsOfflineNews, _foreignKeysOfflineNews,
                _indicesOfflineNews)
        val _existingOfflineNews: q4.o_2 = q4.o_2.b_2.a(connection, "offline_news")
        if (!_infoOfflineNews.equals(_existingOfflineNews)) {
            return k4.x_2.a_2(false, "offline_news(com.gallatra.android.novanews.model.OfflineNews).\n Expected:\n" +
                    _infoOfflineNews + "\n Found:\n" + _existingOfflineNews)
        }
        val _columnsTopNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsTopNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsTopNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsTopNews.put("scene", q4.o_2.a_2(0, "scene", "INTEGER", "0", true, 1))
        _columnsTopNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysTopNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesTopNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoTopNews: q4.o_2 = q4.o_2("top_news", _columnsTopNews, _foreignKeysTopNews, _indicesTopNews)
        val _existingTopNews: q4.o_2 = q4.o_2.b_2.a(connection, "top_news")
        if (!_infoTopNews.equals(_existingTopNews)) {
            return k4.x_2.a_2(false, "top_news(com.gallatra.android.novanews.model.TopNews).\n Expected:\n" +
                    _infoTopNews + "\n Found:\n" + _existingTopNews)
        }
        val _columnsCommentRecord: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsCommentRecord.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        // recommend_id and reply_id get places 1 and 2 because the composite key lists them in
        // that order. Reordering the key changes these numbers.
        _columnsCommentRecord.put("recommend_id", q4.o_2.a_2(1, "recommend_id", "INTEGER", null, true, 1))
        _columnsCommentRecord.put("reply_id", q4.o_2.a_2(2, "reply_id", "INTEGER", null, true, 1))
        _columnsCommentRecord.put("show", q4.o_2.a_2(0, "show", "INTEGER", "1", true, 1))
        _columnsCommentRecord.put("like", q4.o_2.a_2(0, "like", "INTEGER", "0", true, 1))
        val _foreignKeysCommentRecord: MutableSet<Nothing> = mutableSetOf()
        val _indicesCommentRecord: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoCommentRecord: q4.o_2 = q4.o_2("comment_record", _columnsCommentRecord,
                _foreignKeysCommentRecord, _indicesCommentRecord)
        val _existingCommentRecord: q4.o_2 = q4.o_2.b_2.a(connection, "comment_record")
        if (!_infoCommentRecord.equals(_existingCommentRecord)) {
            return k4.x_2.a_2(false,
                    "comment_record(com.gallatra.android.novanews.model.CommentRecord).\n Expected:\n" +
                    _infoCommentRecord + "\n Found:\n" + _existingCommentRecord)
        }
        val _columnsDetailNewsReqRecord: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsDetailNewsReqRecord.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsDetailNewsReqRecord.put("detail_news_id", q4.o_2.a_2(0, "detail_news_id", "INTEGER", null, true,
                1))
        _columnsDetailNewsReqRecord.put("type", q4.o_2.a_2(0, "type", "TEXT", "''", true, 1))
        _columnsDetailNewsReqRecord.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsDetailNewsReqRecord.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysDetailNewsReqRecord: MutableSet<Nothing> = mutableSetOf()
        val _indicesDetailNewsReqRecord: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoDetailNewsReqRecord: q4.o_2 = q4.o_2("detail_news_req_record", _columnsDetailNewsReqRecord,
                _foreignKeysDetailNewsReqRecord, _indicesDetailNewsReqRecord)
        val _existingDetailNewsReqRecord: q4.o_2 = q4.o_2.b_2.a(connection, "detail_news_req_record")
        if (!_infoDetailNewsReqRecord.equals(_existingDetailNewsReqRecord)) {
            return k4.x_2.a_2(false,
                    "detail_news_req_record(com.gallatra.android.novanews.model.DetailNewsReqRecord).\n Expected:\n" +
                    _infoDetailNewsReqRecord + "\n Found:\n" + _existingDetailNewsReqRecord)
        }
        val _columnsCityNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsCityNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        // NOT NULL with a null default, because city_name here has no DEFAULT clause.
        _columnsCityNews.put("city_name", q4.o_2.a_2(0, "city_name", "TEXT", null, true, 1))
        _columnsCityNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsCityNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysCityNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesCityNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoCityNews: q4.o_2 = q4.o_2("city_news", _columnsCityNews, _foreignKeysCityNews,
                _indicesCityNews)
        val _existingCityNews: q4.o_2 = q4.o_2.b_2.a(connection, "city_news")
        if (!_infoCityNews.equals(_existingCityNews)) {
            return k4.x_2.a_2(false, "city_news(com.gallatra.android.novanews.model.CityNews).\n Expected:\n" +
                    _infoCityNews + "\n Found:\n" + _existingCityNews)
        }
        val _columnsPushNewsRecord: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsPushNewsRecord.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsPushNewsRecord.put("title", q4.o_2.a_2(0, "title", "TEXT", "''", true, 1))
        _columnsPushNewsRecord.put("content", q4.o_2.a_2(0, "content", "TEXT", "''", true, 1))
        _columnsPushNewsRecord.put("img_url", q4.o_2.a_2(0, "img_url", "TEXT", "''", true, 1))
        _columnsPushNewsRecord.put("comment_count", q4.o_2.a_2(0, "comment_count", "INTEGER", "0", true, 1))
        _columnsPushNewsRecord.put("news_type", q4.o_2.a_2(0, "news_type", "TEXT", "'image'", true, 1))
        _columnsPushNewsRecord.put("type", q4.o_2.a_2(0, "type", "TEXT", "'local'", true, 1))
        _columnsPushNewsRecord.put("push_show_time", q4.o_2.a_2(0, "push_show_time", "INTEGER", "0", true, 1))
        _columnsPushNewsRecord.put("badge_shown", q4.o_2.a_2(0, "badge_shown", "INTEGER", "0", true, 1))
        _columnsPushNewsRecord.put("obj_type", q4.o_2.a_2(0, "obj_type", "INTEGER", "0", true, 1))
        _columnsPushNewsRecord.put("media_name", q4.o_2.a_2(0, "media_name", "TEXT", "''", true, 1))
        // TEXT with default '', while fcm_push declares like_count as TEXT with '0' and news
        // declares it INTEGER.
        _columnsPushNewsRecord.put("like_count", q4.o_2.a_2(0, "like_count", "TEXT", "''", true, 1))
        _columnsPushNewsRecord.put("read_count", q4.o_2.a_2(0, "read_count", "TEXT", "''", true, 1))
        _columnsPushNewsRecord.put("user_content", q4.o_2.a_2(0, "user_content", "TEXT", "''", true, 1))
        _columnsPushNewsRecord.put("election_content", q4.o_2.a_2(0, "election_content", "TEXT", "''", true, 1))
        _columnsPushNewsRecord.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysPushNewsRecord: MutableSet<Nothing> = mutableSetOf()
        val _indicesPushNewsRecord: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoPushNewsRecord: q4.o_2 = q4.o_2("push_news_record", _columnsPushNewsRecord,
                _foreignKeysPushNewsRecord, _indicesPushNewsRecord)
        val _existingPushNewsRecord: q4.o_2 = q4.o_2.b_2.a(connection, "push_news_record")
        if (!_infoPushNewsRecord.equals(_existingPushNewsRecord)) {
            return k4.x_2.a_2(false,
                    "push_news_record(com.gallatra.android.novanews.model.PushNewsRecord).\n Expected:\n" +
                    _infoPushNewsRecord + "\n Found:\n" + _existingPushNewsRecord)
        }
        val _columnsElectionNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsElectionNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsElectionNews.put("type", q4.o_2.a_2(0, "type", "INTEGER", null, true, 1))
        _columnsElectionNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsElectionNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysElectionNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesElectionNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoElectionNews: q4.o_2 = q4.o_2("election_news", _columnsElectionNews,
                _foreignKeysElectionNews, _indicesElectionNews)
        val _existingElectionNews: q4.o_2 = q4.o_2.b_2.a(connection, "election_news")
        if (!_infoElectionNews.equals(_existingElectionNews)) {
            return k4.x_2.a_2(false,
                    "election_news(com.gallatra.android.novanews.model.election.ElectionNews).\n Expected:\n" +
                    _infoElectionNews + "\n Found:\n" + _existingElectionNews)
        }
        val _columnsNotice: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsNotice.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsNotice.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsNotice.put("comment_id", q4.o_2.a_2(0, "comment_id", "INTEGER", null, true, 1))
        _columnsNotice.put("reply_id", q4.o_2.a_2(0, "reply_id", "INTEGER", null, true, 1))
        _columnsNotice.put("news_img", q4.o_2.a_2(0, "news_img", "TEXT", "''", false, 1))
        _columnsNotice.put("news_title", q4.o_2.a_2(0, "news_title", "TEXT", "''", true, 1))
        _columnsNotice.put("from_user_name", q4.o_2.a_2(0, "from_user_name", "TEXT", "''", true, 1))
        _columnsNotice.put("from_user_head_url", q4.o_2.a_2(0, "from_user_head_url", "TEXT", "''", true, 1))
        _columnsNotice.put("from_user_account_type", q4.o_2.a_2(0, "from_user_account_type", "INTEGER", null,
                true, 1))
        _columnsNotice.put("type", q4.o_2.a_2(0, "type", "INTEGER", null, true, 1))
        _columnsNotice.put("obj_type", q4.o_2.a_2(0, "obj_type", "INTEGER", null, true, 1))
        _columnsNotice.put("create_time", q4.o_2.a_2(0, "create_time", "INTEGER", null, true, 1))
        _columnsNotice.put("notice_flag", q4.o_2.a_2(0, "notice_flag", "INTEGER", null, true, 1))
        _columnsNotice.put("is_read", q4.o_2.a_2(0, "is_read", "INTEGER", "0", true, 1))
        _columnsNotice.put("notice_type", q4.o_2.a_2(0, "notice_type", "INTEGER", "0", true, 1))
        val _foreignKeysNotice: MutableSet<Nothing> = mutableSetOf()
        val _indicesNotice: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoNotice: q4.o_2 = q4.o_2("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice)
        val _existingNotice: q4.o_2 = q4.o_2.b_2.a(connection, "notice")
        if (!_infoNotice.equals(_existingNotice)) {
            return k4.x_2.a_2(false, "notice(com.gallatra.android.novanews.model.Notice).\n Expected:\n" +
                    _infoNotice + "\n Found:\n" + _existingNotice)
        }
        val _columnsFcmPush: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsFcmPush.put("notice_type", q4.o_2.a_2(0, "notice_type", "TEXT", "''", true, 1))
        _columnsFcmPush.put("jump_pape", q4.o_2.a_2(0, "jump_pape", "TEXT", "''", true, 1))
        // news_id is TEXT in fcm_push, unlike in every other table.
        _columnsFcmPush.put("news_id", q4.o_2.a_2(0, "news_id", "TEXT", "''", true, 1))
        _columnsFcmPush.put("title", q4.o_2.a_2(0, "title", "TEXT", "''", true, 1))
        _columnsFcmPush.put("content", q4.o_2.a_2(0, "content", "TEXT", "''", true, 1))
        _columnsFcmPush.put("img_url", q4.o_2.a_2(0, "img_url", "TEXT", "''", true, 1))
        _columnsFcmPush.put("comment_count", q4.o_2.a_2(0, "comment_count", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("news_type", q4.o_2.a_2(0, "news_type", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("obj_type", q4.o_2.a_2(0, "obj_type", "TEXT", "''", true, 1))
        _columnsFcmPush.put("push_group", q4.o_2.a_2(0, "push_group", "TEXT", "'0'", true, 1))
        _columnsFcmPush.put("push_id", q4.o_2.a_2(0, "push_id", "TEXT", "''", true, 1))
        _columnsFcmPush.put("push_conf", q4.o_2.a_2(0, "push_conf", "TEXT", "''", true, 1))
        _columnsFcmPush.put("commentator_list", q4.o_2.a_2(0, "commentator_list", "TEXT", "''", true, 1))
        _columnsFcmPush.put("hot_comment", q4.o_2.a_2(0, "hot_comment", "TEXT", "''", true, 1))
        _columnsFcmPush.put("res_id", q4.o_2.a_2(0, "res_id", "TEXT", "'0'", true, 1))
        _columnsFcmPush.put("timestamp", q4.o_2.a_2(0, "timestamp", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("day_time", q4.o_2.a_2(0, "day_time", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("news_list", q4.o_2.a_2(0, "news_list", "TEXT", "''", true, 1))
        _columnsFcmPush.put("is_short_video", q4.o_2.a_2(0, "is_short_video", "TEXT", "'0'", true, 1))
        _columnsFcmPush.put("media_id", q4.o_2.a_2(0, "media_id", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("from_user_id", q4.o_2.a_2(0, "from_user_id", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("news_event", q4.o_2.a_2(0, "news_event", "TEXT", "'0'", true, 1))
        _columnsFcmPush.put("recommend_type", q4.o_2.a_2(0, "recommend_type", "TEXT", "'0'", true, 1))
        _columnsFcmPush.put("state_name", q4.o_2.a_2(0, "state_name", "TEXT", "''", true, 1))
        _columnsFcmPush.put("city_name", q4.o_2.a_2(0, "city_name", "TEXT", "''", true, 1))
        _columnsFcmPush.put("iso", q4.o_2.a_2(0, "iso", "TEXT", "''", true, 1))
        _columnsFcmPush.put("media_name", q4.o_2.a_2(0, "media_name", "TEXT", "''", true, 1))
        _columnsFcmPush.put("like_count", q4.o_2.a_2(0, "like_count", "TEXT", "'0'", true, 1))
        _columnsFcmPush.put("read_count", q4.o_2.a_2(0, "read_count", "TEXT", "'0'", true, 1))
        _columnsFcmPush.put("user_content", q4.o_2.a_2(0, "user_content", "TEXT", "''", true, 1))
        _columnsFcmPush.put("election_content", q4.o_2.a_2(0, "election_content", "TEXT", "''", true, 1))
        _columnsFcmPush.put("crime_map_report", q4.o_2.a_2(0, "crime_map_report", "TEXT", "''", true, 1))
        _columnsFcmPush.put("data_id", q4.o_2.a_2(0, "data_id", "TEXT", "''", true, 1))
        _columnsFcmPush.put("approx_traffic", q4.o_2.a_2(0, "approx_traffic", "TEXT", "''", true, 1))
        _columnsFcmPush.put("tsf_img_url", q4.o_2.a_2(0, "tsf_img_url", "TEXT", "''", true, 1))
        _columnsFcmPush.put("google_trend_list", q4.o_2.a_2(0, "google_trend_list", "TEXT", "''", true, 1))
        _columnsFcmPush.put("safety_warning_msg", q4.o_2.a_2(0, "safety_warning_msg", "TEXT", "''", true, 1))
        _columnsFcmPush.put("lottery_list", q4.o_2.a_2(0, "lottery_list", "TEXT", "''", true, 1))
        _columnsFcmPush.put("earthquake_info", q4.o_2.a_2(0, "earthquake_info", "TEXT", "''", true, 1))
        _columnsFcmPush.put("comment_user_id", q4.o_2.a_2(0, "comment_user_id", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("comment_user_name", q4.o_2.a_2(0, "comment_user_name", "TEXT", "''", true, 1))
        _columnsFcmPush.put("comment_content", q4.o_2.a_2(0, "comment_content", "TEXT", "''", true, 1))
        _columnsFcmPush.put("interactive_type", q4.o_2.a_2(0, "interactive_type", "TEXT", "''", true, 1))
        _columnsFcmPush.put("comment_id", q4.o_2.a_2(0, "comment_id", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("reply_id", q4.o_2.a_2(0, "reply_id", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("from_user_name", q4.o_2.a_2(0, "from_user_name", "TEXT", "''", true, 1))
        _columnsFcmPush.put("from_user_photo", q4.o_2.a_2(0, "from_user_photo", "TEXT", "''", true, 1))
        _columnsFcmPush.put("black_type", q4.o_2.a_2(0, "black_type", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("black_end_time", q4.o_2.a_2(0, "black_end_time", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("media_icon", q4.o_2.a_2(0, "media_icon", "TEXT", "''", true, 1))
        // `id` stays between media_icon and screen_status, in the same place as in the CREATE
        // statement.
        _columnsFcmPush.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsFcmPush.put("screen_status", q4.o_2.a_2(0, "screen_status", "INTEGER", "0", true, 1))
        _columnsFcmPush.put("show_expire", q4.o_2.a_2(0, "show_expire", "INTEGER", "0", true, 1))
        val _foreignKeysFcmPush: MutableSet<Nothing> = mutableSetOf()
        val _indicesFcmPush: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoFcmPush: q4.o_2 = q4.o_2("fcm_push", _columnsFcmPush, _foreignKeysFcmPush, _indicesFcmPush)
        val _existingFcmPush: q4.o_2 = q4.o_2.b_2.a(connection, "fcm_push")
        if (!_infoFcmPush.equals(_existingFcmPush)) {
            return k4.x_2.a_2(false, "fcm_push(com.gallatra.android.novanews.model.FcmPush).\n Expected:\n" +
                    _infoFcmPush + "\n Found:\n" + _existingFcmPush)
        }
        val _columnsLocalPush: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsLocalPush.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsLocalPush.put("push_type", q4.o_2.a_2(0, "push_type", "INTEGER", "0", true, 1))
        _columnsLocalPush.put("push_shown", q4.o_2.a_2(0, "push_shown", "INTEGER", "0", true, 1))
        _columnsLocalPush.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysLocalPush: MutableSet<Nothing> = mutableSetOf()
        val _indicesLocalPush: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoLocalPush: q4.o_2 = q4.o_2("local_push", _columnsLocalPush, _foreignKeysLocalPush,
                _indicesLocalPush)
        val _existingLocalPush: q4.o_2 = q4.o_2.b_2.a(connection, "local_push")
        if (!_infoLocalPush.equals(_existingLocalPush)) {
            return k4.x_2.a_2(false, "local_push(com.gallatra.android.novanews.model.LocalPush).\n Expected:\n" +
                    _infoLocalPush + "\n Found:\n" + _existingLocalPush)
        }
        val _columnsReadingReports: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsReadingReports.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsReadingReports.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysReadingReports: MutableSet<Nothing> = mutableSetOf()
        val _indicesReadingReports: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoReadingReports: q4.o_2 = q4.o_2("reading_reports", _columnsReadingReports,
                _foreignKeysReadingReports, _indicesReadingReports)
        val _existingReadingReports: q4.o_2 = q4.o_2.b_2.a(connection, "reading_reports")
        if (!_infoReadingReports.equals(_existingReadingReports)) {
            return k4.x_2.a_2(false,
                    "reading_reports(com.gallatra.android.novanews.model.ReadingReports).\n Expected:\n" +
                    _infoReadingReports + "\n Found:\n" + _existingReadingReports)
        }
        val _columnsPushConfig: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        // push_type is TEXT here, while news and local_push declare push_type as INTEGER.
        _columnsPushConfig.put("push_type", q4.o_2.a_2(0, "push_type", "TEXT", null, true, 1))
        _columnsPushConfig.put("pull_freq", q4.o_2.a_2(0, "pull_freq", "INTEGER", null, true, 1))
        _columnsPushConfig.put("start_time", q4.o_2.a_2(0, "start_time", "INTEGER", null, true, 1))
        _columnsPushConfig.put("end_time", q4.o_2.a_2(0, "end_time", "INTEGER", null, true, 1))
        _columnsPushConfig.put("pre_load_ad", q4.o_2.a_2(0, "pre_load_ad", "INTEGER", null, true, 1))
        _columnsPushConfig.put("is_hang", q4.o_2.a_2(0, "is_hang", "INTEGER", null, true, 1))
        _columnsPushConfig.put("screen_status", q4.o_2.a_2(0, "screen_status", "INTEGER", null, true, 1))
        _columnsPushConfig.put("light_screen", q4.o_2.a_2(0, "light_screen", "INTEGER", null, true, 1))
        _columnsPushConfig.put("need_sound", q4.o_2.a_2(0, "need_sound", "INTEGER", null, true, 1))
        _columnsPushConfig.put("need_vibrate", q4.o_2.a_2(0, "need_vibrate", "INTEGER", null, true, 1))
        _columnsPushConfig.put("mask_return_key", q4.o_2.a_2(0, "mask_return_key", "INTEGER", null, true, 1))
        _columnsPushConfig.put("close_pop_window", q4.o_2.a_2(0, "close_pop_window", "INTEGER", null, true, 1))
        _columnsPushConfig.put("use_ac", q4.o_2.a_2(0, "use_ac", "INTEGER", null, true, 1))
        _columnsPushConfig.put("first_day_effect", q4.o_2.a_2(0, "first_day_effect", "INTEGER", null, true, 1))
        _columnsPushConfig.put("show_detail", q4.o_2.a_2(0, "show_detail", "INTEGER", null, true, 1))
        _columnsPushConfig.put("show_expire", q4.o_2.a_2(0, "show_expire", "INTEGER", null, true, 1))
        _columnsPushConfig.put("update_time", q4.o_2.a_2(0, "update_time", "INTEGER", null, true, 1))
        _columnsPushConfig.put("langscape_display", q4.o_2.a_2(0, "langscape_display", "INTEGER", "0", true, 1))
        _columnsPushConfig.put("reception_display", q4.o_2.a_2(0, "reception_display", "INTEGER", "0", true, 1))
        _columnsPushConfig.put("max_flag", q4.o_2.a_2(0, "max_flag", "INTEGER", "0", true, 1))
        _columnsPushConfig.put("allow_clean", q4.o_2.a_2(0, "allow_clean", "INTEGER", "1", true, 1))
        _columnsPushConfig.put("close_pop_window_by_unlock", q4.o_2.a_2(0, "close_pop_window_by_unlock",
                "INTEGER", "1", true, 1))
        _columnsPushConfig.put("is_mute", q4.o_2.a_2(0, "is_mute", "INTEGER", "0", true, 1))
        _columnsPushConfig.put("notice_count", q4.o_2.a_2(0, "notice_count", "INTEGER", "1", true, 1))
        _columnsPushConfig.put("notice_expire", q4.o_2.a_2(0, "notice_expire", "INTEGER", "0", true, 1))
        _columnsPushConfig.put("sys_flag", q4.o_2.a_2(0, "sys_flag", "INTEGER", "0", true, 1))
        _columnsPushConfig.put("mem_type", q4.o_2.a_2(0, "mem_type", "INTEGER", "0", true, 1))
        // The key carries default "0", as its CREATE statement declares.
        _columnsPushConfig.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysPushConfig: MutableSet<Nothing> = mutableSetOf()
        val _indicesPushConfig: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoPushConfig: q4.o_2 = q4.o_2("push_config", _columnsPushConfig, _foreignKeysPushConfig,
                _indicesPushConfig)
        val _existingPushConfig: q4.o_2 = q4.o_2.b_2.a(connection, "push_config")
        if (!_infoPushConfig.equals(_existingPushConfig)) {
            return k4.x_2.a_2(false, "push_config(com.gallatra.android.novanews.model.PushConfig).\n Expected:\n" +
                    _infoPushConfig + "\n Found:\n" + _existingPushConfig)
        }
        val _columnsElectionSchedule: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        // A plain key with no AUTOINCREMENT in the CREATE statement.
        _columnsElectionSchedule.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        _columnsElectionSchedule.put("status", q4.o_2.a_2(0, "status", "INTEGER", null, true, 1))
        _columnsElectionSchedule.put("specialId", q4.o_2.a_2(0, "specialId", "INTEGER", null, true, 1))
        _columnsElectionSchedule.put("title", q4.o_2.a_2(0, "title", "TEXT", null, true, 1))
        _columnsElectionSchedule.put("desc", q4.o_2.a_2(0, "desc", "TEXT", null, true, 1))
        _columnsElectionSchedule.put("start_time", q4.o_2.a_2(0, "start_time", "INTEGER", null, true, 1))
        _columnsElectionSchedule.put("end_time", q4.o_2.a_2(0, "end_time", "INTEGER", null, true, 1))
        _columnsElectionSchedule.put("has_news", q4.o_2.a_2(0, "has_news", "INTEGER", null, true, 1))
        _columnsElectionSchedule.put("is_subscription", q4.o_2.a_2(0, "is_subscription", "INTEGER", null, true,
                1))
        _columnsElectionSchedule.put("subscription_type", q4.o_2.a_2(0, "subscription_type", "INTEGER", null,
                true, 1))
        _columnsElectionSchedule.put("system_calendar_id", q4.o_2.a_2(0, "system_calendar_id", "INTEGER", null,
                true, 1))
        _columnsElectionSchedule.put("insert_time", q4.o_2.a_2(0, "insert_time", "INTEGER", null, true, 1))
        val _foreignKeysElectionSchedule: MutableSet<Nothing> = mutableSetOf()
        val _indicesElectionSchedule: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoElectionSchedule: q4.o_2 = q4.o_2("election_schedule", _columnsElectionSchedule,
                _foreignKeysElectionSchedule, _indicesElectionSchedule)
        val _existingElectionSchedule: q4.o_2 = q4.o_2.b_2.a(connection, "election_schedule")
        if (!_infoElectionSchedule.equals(_existingElectionSchedule)) {
            return k4.x_2.a_2(false,
                    "election_schedule(com.gallatra.android.novanews.model.election.ElectionSchedule).\n Expected:\n" +
                    _infoElectionSchedule + "\n Found:\n" + _existingElectionSchedule)
        }
        val _columnsRelateNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsRelateNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsRelateNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsRelateNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysRelateNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesRelateNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoRelateNews: q4.o_2 = q4.o_2("relate_news", _columnsRelateNews, _foreignKeysRelateNews,
                _indicesRelateNews)
        val _existingRelateNews: q4.o_2 = q4.o_2.b_2.a(connection, "relate_news")
        if (!_infoRelateNews.equals(_existingRelateNews)) {
            return k4.x_2.a_2(false, "relate_news(com.gallatra.android.novanews.model.RelateNews).\n Expected:\n" +
                    _infoRelateNews + "\n Found:\n" + _existingRelateNews)
        }
        val _columnsVideoNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsVideoNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsVideoNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsVideoNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysVideoNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesVideoNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoVideoNews: q4.o_2 = q4.o_2("video_news", _columnsVideoNews, _foreignKeysVideoNews,
                _indicesVideoNews)
        val _existingVideoNews: q4.o_2 = q4.o_2.b_2.a(connection, "video_news")
        if (!_infoVideoNews.equals(_existingVideoNews)) {
            return k4.x_2.a_2(false, "video_news(com.gallatra.android.novanews.model.VideoNews).\n Expected:\n" +
                    _infoVideoNews + "\n Found:\n" + _existingVideoNews)
        }
        val _columnsMediaNewsV2: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsMediaNewsV2.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsMediaNewsV2.put("media_id", q4.o_2.a_2(0, "media_id", "INTEGER", null, true, 1))
        _columnsMediaNewsV2.put("type", q4.o_2.a_2(0, "type", "INTEGER", null, true, 1))
        _columnsMediaNewsV2.put("id", q4.o_2.a_2(1, "id", "INTEGER", "0", true, 1))
        val _foreignKeysMediaNewsV2: MutableSet<Nothing> = mutableSetOf()
        val _indicesMediaNewsV2: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoMediaNewsV2: q4.o_2 = q4.o_2("media_news_v2", _columnsMediaNewsV2, _foreignKeysMediaNewsV2,
                _indicesMediaNewsV2)
        val _existingMediaNewsV2: q4.o_2 = q4.o_2.b_2.a(connection, "media_news_v2")
        if (!_infoMediaNewsV2.equals(_existingMediaNewsV2)) {
            return k4.x_2.a_2(false,
                    "media_news_v2(com.gallatra.android.novanews.model.MediaNewsV2).\n Expected:\n" +
                    _infoMediaNewsV2 + "\n Found:\n" + _existingMediaNewsV2)
        }
        val _columnsFavorNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsFavorNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsFavorNews.put("type", q4.o_2.a_2(0, "type", "INTEGER", null, true, 1))
        _columnsFavorNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysFavorNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesFavorNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoFavorNews: q4.o_2 = q4.o_2("favor_news", _columnsFavorNews, _foreignKeysFavorNews,
                _indicesFavorNews)
        val _existingFavorNews: q4.o_2 = q4.o_2.b_2.a(connection, "favor_news")
        if (!_infoFavorNews.equals(_existingFavorNews)) {
            return k4.x_2.a_2(false, "favor_news(com.gallatra.android.novanews.model.FavorNews).\n Expected:\n" +
                    _infoFavorNews + "\n Found:\n" + _existingFavorNews)
        }
        val _columnsSearchVideoNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsSearchVideoNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsSearchVideoNews.put("search_key", q4.o_2.a_2(0, "search_key", "TEXT", "''", true, 1))
        _columnsSearchVideoNews.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsSearchVideoNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysSearchVideoNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesSearchVideoNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoSearchVideoNews: q4.o_2 = q4.o_2("search_video_news", _columnsSearchVideoNews,
                _foreignKeysSearchVideoNews, _indicesSearchVideoNews)
        val _existingSearchVideoNews: q4.o_2 = q4.o_2.b_2.a(connection, "search_video_news")
        if (!_infoSearchVideoNews.equals(_existingSearchVideoNews)) {
            return k4.x_2.a_2(false,
                    "search_video_news(com.gallatra.android.novanews.model.SearchVideoNews).\n Expected:\n" +
                    _infoSearchVideoNews + "\n Found:\n" + _existingSearchVideoNews)
        }
        val _columnsResidentPush: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsResidentPush.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsResidentPush.put("push_shown", q4.o_2.a_2(0, "push_shown", "INTEGER", "0", true, 1))
        _columnsResidentPush.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysResidentPush: MutableSet<Nothing> = mutableSetOf()
        val _indicesResidentPush: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoResidentPush: q4.o_2 = q4.o_2("resident_push", _columnsResidentPush,
                _foreignKeysResidentPush, _indicesResidentPush)
        val _existingResidentPush: q4.o_2 = q4.o_2.b_2.a(connection, "resident_push")
        if (!_infoResidentPush.equals(_existingResidentPush)) {
            return k4.x_2.a_2(false,
                    "resident_push(com.gallatra.android.novanews.model.ResidentPush).\n Expected:\n" +
                    _infoResidentPush + "\n Found:\n" + _existingResidentPush)
        }
        val _columnsNewsMediaV2: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        // media_id is the whole key of news_media_v2.
        _columnsNewsMediaV2.put("media_id", q4.o_2.a_2(1, "media_id", "INTEGER", null, true, 1))
        _columnsNewsMediaV2.put("name", q4.o_2.a_2(0, "name", "TEXT", "''", true, 1))
        _columnsNewsMediaV2.put("icon_url", q4.o_2.a_2(0, "icon_url", "TEXT", "''", true, 1))
        _columnsNewsMediaV2.put("follow_status", q4.o_2.a_2(0, "follow_status", "INTEGER", "0", true, 1))
        _columnsNewsMediaV2.put("insert_time", q4.o_2.a_2(0, "insert_time", "INTEGER", "0", true, 1))
        val _foreignKeysNewsMediaV2: MutableSet<Nothing> = mutableSetOf()
        val _indicesNewsMediaV2: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoNewsMediaV2: q4.o_2 = q4.o_2("news_media_v2", _columnsNewsMediaV2, _foreignKeysNewsMediaV2,
                _indicesNewsMediaV2)
        val _existingNewsMediaV2: q4.o_2 = q4.o_2.b_2.a(connection, "news_media_v2")
        if (!_infoNewsMediaV2.equals(_existingNewsMediaV2)) {
            return k4.x_2.a_2(false,
                    "news_media_v2(com.gallatra.android.novanews.model.NewsMediaV2).\n Expected:\n" +
                    _infoNewsMediaV2 + "\n Found:\n" + _existingNewsMediaV2)
        }
        val _columnsPostFeed: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsPostFeed.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsPostFeed.put("res_id", q4.o_2.a_2(0, "res_id", "INTEGER", "0", true, 1))
        _columnsPostFeed.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysPostFeed: MutableSet<Nothing> = mutableSetOf()
        val _indicesPostFeed: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoPostFeed: q4.o_2 = q4.o_2("post_feed", _columnsPostFeed, _foreignKeysPostFeed,
                _indicesPostFeed)
        val _existingPostFeed: q4.o_2 = q4.o_2.b_2.a(connection, "post_feed")
        if (!_infoPostFeed.equals(_existingPostFeed)) {
            return k4.x_2.a_2(false, "post_feed(com.gallatra.android.novanews.model.PostFeed).\n Expected:\n" +
                    _infoPostFeed + "\n Found:\n" + _existingPostFeed)
        }
        val _columnsPopRecommendNews: MutableMap<String, q4.o_2.a_2> = LinkedHashMap()
        _columnsPopRecommendNews.put("news_id", q4.o_2.a_2(0, "news_id", "INTEGER", null, true, 1))
        _columnsPopRecommendNews.put("scene", q4.o_2.a_2(0, "scene", "INTEGER", "0", true, 1))
        _columnsPopRecommendNews.put("show", q4.o_2.a_2(0, "show", "INTEGER", "0", true, 1))
        _columnsPopRecommendNews.put("id", q4.o_2.a_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysPopRecommendNews: MutableSet<Nothing> = mutableSetOf()
        val _indicesPopRecommendNews: MutableSet<q4.o_2.d_2> = mutableSetOf()
        val _infoPopRecommendNews: q4.o_2 = q4.o_2("pop_recommend_news", _columnsPopRecommendNews,
                _foreignKeysPopRecommendNews, _indicesPopRecommendNews)
        val _existingPopRecommendNews: q4.o_2 = q4.o_2.b_2.a(connection, "pop_recommend_news")
        if (!_infoPopRecommendNews.equals(_existingPopRecommendNews)) {
            return k4.x_2.a_2(false,
                    "pop_recommend_news(com.gallatra.android.novanews.model.PopRecommendShowNews).\n Expected:\n" +
                    _infoPopRecommendNews + "\n Found:\n" + _existingPopRecommendNews)
        }
        // Reached only when all 34 tables matched. No message goes with success.
        return k4.x_2.a_2(true, null)
    }
}
