/*
 * Builds, removes and checks the SQLite schema of a Room database with 34 tables at schema version
 * 3. createAllTables runs one CREATE TABLE per table plus one unique index. It then writes into
 * room_master_table the same hash string passed first to the constructor. dropAllTables removes
 * the same 34 tables and leaves room_master_table alone. onValidateSchema builds an expected
 * TableInfo for each table by hand, compares it with what TableInfo.read finds in the live file,
 * and stops at the first difference. Each table is described twice, as DDL text and as a TableInfo
 * map, so every column change must be made in both places or opening the database fails
 * validation.
 */
package app.db.dao

import com.gallatra.android.novanews.db.NewsDb_Impl
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import java.util.LinkedHashMap

// Creates, drops and validates the tables of the news database.
class NewsDbOpenDelegate(val database: NewsDb_Impl) :
        RoomOpenDelegate(3, "e01e4c2ff87a53aaade9a68fe3143a1b",
                "915fbc4715869caf4f73acf699fc3906") {
    /**
     * Runs one statement per table in a fixed sequence on the given connection, then stamps
     * room_master_table. IF NOT EXISTS turns each statement into a no-op when its table already
     * exists, so calling this again does not throw. It also means an existing table with an older
     * shape is left as it is rather than altered. No statement declares a foreign key, which is
     * why every expected foreign-key set in onValidateSchema is empty.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // The widest table. Every column is NOT NULL except full_content and need_reporting, which
        // accept NULL but still default to '' and 0. news_id, publish_time and media_id have no
        // default, so an INSERT that omits any of them fails the NOT NULL check. The row key is
        // the AUTOINCREMENT id, not news_id, so nothing here stops two rows from sharing a
        // news_id. Column order in this string does not matter to validation, because the expected
        // columns are matched by name.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `news` (`news_id` INTEGER NOT NULL, `title` TEXT NOT NULL DEFAULT '', `org_img_url` TEXT NOT NULL DEFAULT '', `img_url` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `link_url` TEXT NOT NULL DEFAULT '', `author` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT 'local', `news_type` TEXT NOT NULL DEFAULT 'image', `like_count` INTEGER NOT NULL DEFAULT 0, `publish_time` INTEGER NOT NULL, `video_id` TEXT NOT NULL DEFAULT '', `media_id` INTEGER NOT NULL, `media_name` TEXT NOT NULL DEFAULT '', `media_icon_url` TEXT NOT NULL DEFAULT '', `followed` INTEGER NOT NULL DEFAULT 0, `comment_count` INTEGER NOT NULL DEFAULT 0, `is_read` INTEGER NOT NULL DEFAULT 0, `is_shown` INTEGER NOT NULL DEFAULT 0, `media_home_url` TEXT NOT NULL DEFAULT '', `content_total_length` INTEGER NOT NULL DEFAULT 0, `full_content` TEXT DEFAULT '', `voice_id` TEXT NOT NULL DEFAULT '', `push_shown` INTEGER NOT NULL DEFAULT 0, `thumbnail_url` TEXT NOT NULL DEFAULT '', `topic_id` TEXT NOT NULL DEFAULT '', `duplicate_show` INTEGER NOT NULL DEFAULT 0, `hot_word_flag` INTEGER NOT NULL DEFAULT 0, `share_count` INTEGER NOT NULL DEFAULT 0, `is_liked` INTEGER NOT NULL DEFAULT 0, `read_count` INTEGER NOT NULL DEFAULT 0, `create_time` INTEGER NOT NULL DEFAULT 0, `update_time` INTEGER NOT NULL DEFAULT 0, `tags` TEXT NOT NULL DEFAULT '', `category_id` INTEGER NOT NULL DEFAULT 0, `area_keywords` TEXT NOT NULL DEFAULT '', `image_size` TEXT NOT NULL DEFAULT '', `hot_comment` TEXT NOT NULL DEFAULT '', `is_web_view` INTEGER NOT NULL DEFAULT 0, `article_tags` TEXT NOT NULL DEFAULT '', `cover_list` TEXT NOT NULL DEFAULT '', `custom_info` TEXT NOT NULL DEFAULT '', `hot_tags` TEXT NOT NULL DEFAULT '', `category_tags` TEXT NOT NULL DEFAULT '', `push_group` INTEGER NOT NULL DEFAULT 0, `commentator_list` TEXT NOT NULL DEFAULT '', `last_read_time` INTEGER NOT NULL DEFAULT 0, `content_type` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, `show_fragment` INTEGER NOT NULL DEFAULT 0, `area_list` TEXT NOT NULL DEFAULT '', `summary` TEXT NOT NULL DEFAULT '', `obj_type` INTEGER NOT NULL DEFAULT 0, `user_content` TEXT NOT NULL DEFAULT '', `election_content` TEXT NOT NULL DEFAULT '', `ai_rewrite_flag` INTEGER NOT NULL DEFAULT 0, `news_source_title` TEXT NOT NULL DEFAULT '', `day_time` INTEGER NOT NULL DEFAULT 0, `description` TEXT NOT NULL DEFAULT '', `similarity_flag` INTEGER NOT NULL DEFAULT 0, `collection_count` INTEGER NOT NULL DEFAULT 0, `need_reporting` INTEGER DEFAULT 0, `push_type` INTEGER NOT NULL DEFAULT 0, `event_id` TEXT NOT NULL DEFAULT '', `recommend_type` TEXT NOT NULL DEFAULT '0', `state_name` TEXT NOT NULL DEFAULT '', `city_name` TEXT NOT NULL DEFAULT '', `iso` TEXT NOT NULL DEFAULT '', `is_interest` INTEGER NOT NULL DEFAULT 0, `is_history` TEXT NOT NULL DEFAULT '0', `batch_id` TEXT NOT NULL DEFAULT '', `copyrighted` INTEGER NOT NULL DEFAULT 0, `end_text` TEXT NOT NULL DEFAULT '', `click_report` INTEGER NOT NULL DEFAULT 0, `angry_count` INTEGER NOT NULL DEFAULT 0, `interested_count` INTEGER NOT NULL DEFAULT 0, `not_interested_count` INTEGER NOT NULL DEFAULT 0, `surprised_count` INTEGER NOT NULL DEFAULT 0, `is_fake` INTEGER NOT NULL DEFAULT 0, `media_type` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestId` TEXT NOT NULL DEFAULT '')")
        // Holds only a news_id and res_id under its own autoincrement id. The same news_id can
        // therefore appear in any number of rows, and in any of the other list tables built the
        // same way below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The id column carries DEFAULT 0 as well as AUTOINCREMENT. onValidateSchema expects "0"
        // as the id default for this table, so adding or removing DEFAULT here without changing
        // that entry makes validation fail. category_id has no default and must be supplied on
        // every insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `preference_news` (`news_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL DEFAULT '', `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // daily_time is NOT NULL with no default, so an insert must provide it. As in
        // preference_news, the id column also declares DEFAULT 0, which the validation map repeats
        // as "0".
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_history_news` (`news_id` INTEGER NOT NULL, `daily_time` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // media_id is required with no default. The id key again carries DEFAULT 0, and the
        // expected Column for it must keep that default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `follow_news` (`news_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // One of two tables keyed on news_id itself (newest_news is the other). Here a news_id can
        // appear at most once, and inserting it a second time conflicts on the primary key. Unlike
        // most list tables there is no res_id column and no separate id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `media_news` (`news_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, PRIMARY KEY(`news_id`))")
        // search_key and link_url both default to ''. Together with the unique index created next,
        // the pair behaves as a key. For example, rows ('kw','a') and ('kw','b') can coexist, but
        // a second ('kw','a') breaks the index. Two inserts that both leave the pair at its ''
        // defaults also collide.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `search_news` (`news_id` INTEGER NOT NULL, `search_key` TEXT NOT NULL DEFAULT '', `link_url` TEXT NOT NULL DEFAULT '', `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // The only index in the schema. Its name, uniqueness and column order must equal the
        // TableInfo.Index built for search_news in onValidateSchema. SQLite drops a table's
        // indexes together with the table, so dropAllTables needs no separate DROP INDEX.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_search_news_search_key_link_url` ON `search_news` (`search_key`, `link_url`)")
        // Keyed on news_id, so each news item has at most one row here. is_hot and is_show default
        // to 0 when an insert leaves them out.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `newest_news` (`news_id` INTEGER NOT NULL, `is_hot` INTEGER NOT NULL DEFAULT 0, `is_show` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`news_id`))")
        // group is an SQL keyword, so the backtick quoting is required for this statement to
        // parse. news_id here has DEFAULT 0, unlike the other list tables. An insert that omits it
        // stores 0 instead of failing, and the validation map expects "0" on this news_id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `foryou_news` (`news_id` INTEGER NOT NULL DEFAULT 0, `group` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Same columns as foryou_news, except that news_id has no default and must be supplied.
        // group again needs the backticks.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `today_news` (`news_id` INTEGER NOT NULL, `group` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The id key declares DEFAULT 0 alongside AUTOINCREMENT, matched by "0" in the expected
        // Column for headlines_news.id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `headlines_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // topic_id is an INTEGER and required here, while the news table stores a TEXT topic_id
        // that defaults to ''. Columns with the same name do not share a type across tables, so
        // copy definitions only from the same table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `topic_news` (`news_id` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // Minimal list shape: news_id, res_id and an AUTOINCREMENT id with no default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offline_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // scene defaults to 0. The id has no DEFAULT, so its expected Column carries a null
        // default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `top_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `scene` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The key is the pair (recommend_id, reply_id), in that order, and news_id is not part of
        // it. For example, (5, 0) and (5, 1) are separate rows, but a second (5, 0) conflicts.
        // like is an SQL keyword and needs its backticks. show defaults to 1 here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `comment_record` (`news_id` INTEGER NOT NULL, `recommend_id` INTEGER NOT NULL, `reply_id` INTEGER NOT NULL, `show` INTEGER NOT NULL DEFAULT 1, `like` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`recommend_id`, `reply_id`))")
        // detail_news_id is required with no default, and type is TEXT defaulting to ''. Apart
        // from the id key, only res_id and type can be left out of an insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `detail_news_req_record` (`news_id` INTEGER NOT NULL, `detail_news_id` INTEGER NOT NULL, `type` TEXT NOT NULL DEFAULT '', `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // city_name is NOT NULL with no default. In the news table the same column defaults to '',
        // so an insert here must always give a city_name.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `city_news` (`news_id` INTEGER NOT NULL, `city_name` TEXT NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // like_count and read_count are TEXT defaulting to '' in this table, whereas the news
        // table keeps them as INTEGER defaulting to 0. news_type and type reuse the news table's
        // 'image' and 'local' defaults.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `push_news_record` (`news_id` INTEGER NOT NULL, `title` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `img_url` TEXT NOT NULL DEFAULT '', `comment_count` INTEGER NOT NULL DEFAULT 0, `news_type` TEXT NOT NULL DEFAULT 'image', `type` TEXT NOT NULL DEFAULT 'local', `push_show_time` INTEGER NOT NULL DEFAULT 0, `badge_shown` INTEGER NOT NULL DEFAULT 0, `obj_type` INTEGER NOT NULL DEFAULT 0, `media_name` TEXT NOT NULL DEFAULT '', `like_count` TEXT NOT NULL DEFAULT '', `read_count` TEXT NOT NULL DEFAULT '', `user_content` TEXT NOT NULL DEFAULT '', `election_content` TEXT NOT NULL DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // type is a required INTEGER here, not the TEXT 'local' column of the news table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `election_news` (`news_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The key is a plain id with no AUTOINCREMENT. news_img is the only column that accepts
        // NULL. Eight columns (id, news_id, comment_id, reply_id, from_user_account_type, type,
        // obj_type, create_time, notice_flag minus the key) have neither NULL nor a default, so an
        // insert must supply each of them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`id` INTEGER NOT NULL, `news_id` INTEGER NOT NULL, `comment_id` INTEGER NOT NULL, `reply_id` INTEGER NOT NULL, `news_img` TEXT DEFAULT '', `news_title` TEXT NOT NULL DEFAULT '', `from_user_name` TEXT NOT NULL DEFAULT '', `from_user_head_url` TEXT NOT NULL DEFAULT '', `from_user_account_type` INTEGER NOT NULL, `type` INTEGER NOT NULL, `obj_type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `notice_flag` INTEGER NOT NULL, `is_read` INTEGER NOT NULL DEFAULT 0, `notice_type` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // news_id is TEXT defaulting to '' in this table, and res_id is TEXT defaulting to the
        // string '0'. Numbers stored here are therefore compared as text. The id key sits among
        // the other columns, with screen_status and show_expire after it; only the names matter to
        // validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fcm_push` (`notice_type` TEXT NOT NULL DEFAULT '', `jump_pape` TEXT NOT NULL DEFAULT '', `news_id` TEXT NOT NULL DEFAULT '', `title` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `img_url` TEXT NOT NULL DEFAULT '', `comment_count` INTEGER NOT NULL DEFAULT 0, `news_type` INTEGER NOT NULL DEFAULT 0, `obj_type` TEXT NOT NULL DEFAULT '', `push_group` TEXT NOT NULL DEFAULT '0', `push_id` TEXT NOT NULL DEFAULT '', `push_conf` TEXT NOT NULL DEFAULT '', `commentator_list` TEXT NOT NULL DEFAULT '', `hot_comment` TEXT NOT NULL DEFAULT '', `res_id` TEXT NOT NULL DEFAULT '0', `timestamp` INTEGER NOT NULL DEFAULT 0, `day_time` INTEGER NOT NULL DEFAULT 0, `news_list` TEXT NOT NULL DEFAULT '', `is_short_video` TEXT NOT NULL DEFAULT '0', `media_id` INTEGER NOT NULL DEFAULT 0, `from_user_id` INTEGER NOT NULL DEFAULT 0, `news_event` TEXT NOT NULL DEFAULT '0', `recommend_type` TEXT NOT NULL DEFAULT '0', `state_name` TEXT NOT NULL DEFAULT '', `city_name` TEXT NOT NULL DEFAULT '', `iso` TEXT NOT NULL DEFAULT '', `media_name` TEXT NOT NULL DEFAULT '', `like_count` TEXT NOT NULL DEFAULT '0', `read_count` TEXT NOT NULL DEFAULT '0', `user_content` TEXT NOT NULL DEFAULT '', `election_content` TEXT NOT NULL DEFAULT '', `crime_map_report` TEXT NOT NULL DEFAULT '', `data_id` TEXT NOT NULL DEFAULT '', `approx_traffic` TEXT NOT NULL DEFAULT '', `tsf_img_url` TEXT NOT NULL DEFAULT '', `google_trend_list` TEXT NOT NULL DEFAULT '', `safety_warning_msg` TEXT NOT NULL DEFAULT '', `lottery_list` TEXT NOT NULL DEFAULT '', `earthquake_info` TEXT NOT NULL DEFAULT '', `comment_user_id` INTEGER NOT NULL DEFAULT 0, `comment_user_name` TEXT NOT NULL DEFAULT '', `comment_content` TEXT NOT NULL DEFAULT '', `interactive_type` TEXT NOT NULL DEFAULT '', `comment_id` INTEGER NOT NULL DEFAULT 0, `reply_id` INTEGER NOT NULL DEFAULT 0, `from_user_name` TEXT NOT NULL DEFAULT '', `from_user_photo` TEXT NOT NULL DEFAULT '', `black_type` INTEGER NOT NULL DEFAULT 0, `black_end_time` INTEGER NOT NULL DEFAULT 0, `media_icon` TEXT NOT NULL DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screen_status` INTEGER NOT NULL DEFAULT 0, `show_expire` INTEGER NOT NULL DEFAULT 0)")
        // push_type and push_shown default to 0, so only news_id is required on insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `local_push` (`news_id` INTEGER NOT NULL, `push_type` INTEGER NOT NULL DEFAULT 0, `push_shown` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The smallest table, holding just news_id under an AUTOINCREMENT id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reading_reports` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The first seventeen columns, push_type through update_time, are NOT NULL with no
        // default, so inserts must set every one of them. allow_clean, close_pop_window_by_unlock
        // and notice_count default to 1 and the rest to 0. The id key also declares DEFAULT 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `push_config` (`push_type` TEXT NOT NULL, `pull_freq` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `pre_load_ad` INTEGER NOT NULL, `is_hang` INTEGER NOT NULL, `screen_status` INTEGER NOT NULL, `light_screen` INTEGER NOT NULL, `need_sound` INTEGER NOT NULL, `need_vibrate` INTEGER NOT NULL, `mask_return_key` INTEGER NOT NULL, `close_pop_window` INTEGER NOT NULL, `use_ac` INTEGER NOT NULL, `first_day_effect` INTEGER NOT NULL, `show_detail` INTEGER NOT NULL, `show_expire` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `langscape_display` INTEGER NOT NULL DEFAULT 0, `reception_display` INTEGER NOT NULL DEFAULT 0, `max_flag` INTEGER NOT NULL DEFAULT 0, `allow_clean` INTEGER NOT NULL DEFAULT 1, `close_pop_window_by_unlock` INTEGER NOT NULL DEFAULT 1, `is_mute` INTEGER NOT NULL DEFAULT 0, `notice_count` INTEGER NOT NULL DEFAULT 1, `notice_expire` INTEGER NOT NULL DEFAULT 0, `sys_flag` INTEGER NOT NULL DEFAULT 0, `mem_type` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // desc is an SQL keyword, so it needs its backticks. All twelve columns are NOT NULL with
        // no default, and id is a plain key without AUTOINCREMENT. specialId is mixed case and
        // must be spelled the same way in the validation map.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `election_schedule` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `specialId` INTEGER NOT NULL, `title` TEXT NOT NULL, `desc` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `has_news` INTEGER NOT NULL, `is_subscription` INTEGER NOT NULL, `subscription_type` INTEGER NOT NULL, `system_calendar_id` INTEGER NOT NULL, `insert_time` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The id key declares DEFAULT 0 alongside AUTOINCREMENT, and the expected Column repeats
        // it as "0".
        connection.execSQL("CREATE TABLE IF NOT EXISTS `relate_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // Same minimal list shape as offline_news, with the id declaring no default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_news` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Unlike media_news, this table is keyed by its own id, so a news_id may appear more than
        // once. type is required, and id declares DEFAULT 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `media_news_v2` (`news_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)")
        // type is required with no default. The id has none either, so its expected Column carries
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `favor_news` (`news_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Has the same search_key column as search_news but no unique index, so duplicate
        // search_key rows are allowed here. The validation map for this table therefore adds no
        // index.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `search_video_news` (`news_id` INTEGER NOT NULL, `search_key` TEXT NOT NULL DEFAULT '', `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // push_shown defaults to 0, which leaves news_id as the only column an insert must give.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `resident_push` (`news_id` INTEGER NOT NULL, `push_shown` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Keyed on media_id, so there is one row per media_id. Every other column has a default,
        // so an insert needs only the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `news_media_v2` (`media_id` INTEGER NOT NULL, `name` TEXT NOT NULL DEFAULT '', `icon_url` TEXT NOT NULL DEFAULT '', `follow_status` INTEGER NOT NULL DEFAULT 0, `insert_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`media_id`))")
        // Minimal list shape again, with the id declaring no default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `post_feed` (`news_id` INTEGER NOT NULL, `res_id` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // show defaults to 0 here, whereas comment_record's show defaults to 1. scene also
        // defaults to 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pop_recommend_news` (`news_id` INTEGER NOT NULL, `scene` INTEGER NOT NULL DEFAULT 0, `show` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Created without backtick quoting and never checked in onValidateSchema. dropAllTables
        // does not remove it, so it survives a full drop of the user tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id overwrites the single row instead of adding another, so
        // repeated creation still leaves one row. The stored string is the same as the
        // constructor's first hash, and both must change together.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e01e4c2ff87a53aaade9a68fe3143a1b')")
    }

    /**
     * Drops exactly the 34 tables that createAllTables creates, and leaves room_master_table. IF
     * EXISTS lets the call succeed when some tables are already gone. A table added to
     * createAllTables needs a matching DROP here, or it would outlive a full drop and then be
     * skipped by the IF NOT EXISTS on recreation.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        // No table declares a foreign key, so the sequence of these DROP statements does not
        // affect whether they succeed.
        connection.execSQL("DROP TABLE IF EXISTS `news`")
        connection.execSQL("DROP TABLE IF EXISTS `local_news`")
        connection.execSQL("DROP TABLE IF EXISTS `preference_news`")
        connection.execSQL("DROP TABLE IF EXISTS `daily_history_news`")
        connection.execSQL("DROP TABLE IF EXISTS `follow_news`")
        connection.execSQL("DROP TABLE IF EXISTS `media_news`")
        connection.execSQL("DROP TABLE IF EXISTS `search_news`")
        connection.execSQL("DROP TABLE IF EXISTS `newest_news`")
        connection.execSQL("DROP TABLE IF EXISTS `foryou_news`")
        connection.execSQL("DROP TABLE IF EXISTS `today_news`")
        connection.execSQL("DROP TABLE IF EXISTS `headlines_news`")
        connection.execSQL("DROP TABLE IF EXISTS `topic_news`")
        connection.execSQL("DROP TABLE IF EXISTS `offline_news`")
        connection.execSQL("DROP TABLE IF EXISTS `top_news`")
        connection.execSQL("DROP TABLE IF EXISTS `comment_record`")
        connection.execSQL("DROP TABLE IF EXISTS `detail_news_req_record`")
        connection.execSQL("DROP TABLE IF EXISTS `city_news`")
        connection.execSQL("DROP TABLE IF EXISTS `push_news_record`")
        connection.execSQL("DROP TABLE IF EXISTS `election_news`")
        connection.execSQL("DROP TABLE IF EXISTS `notice`")
        connection.execSQL("DROP TABLE IF EXISTS `fcm_push`")
        connection.execSQL("DROP TABLE IF EXISTS `local_push`")
        connection.execSQL("DROP TABLE IF EXISTS `reading_reports`")
        connection.execSQL("DROP TABLE IF EXISTS `push_config`")
        connection.execSQL("DROP TABLE IF EXISTS `election_schedule`")
        connection.execSQL("DROP TABLE IF EXISTS `relate_news`")
        connection.execSQL("DROP TABLE IF EXISTS `video_news`")
        connection.execSQL("DROP TABLE IF EXISTS `media_news_v2`")
        connection.execSQL("DROP TABLE IF EXISTS `favor_news`")
        connection.execSQL("DROP TABLE IF EXISTS `search_video_news`")
        connection.execSQL("DROP TABLE IF EXISTS `resident_push`")
        connection.execSQL("DROP TABLE IF EXISTS `news_media_v2`")
        connection.execSQL("DROP TABLE IF EXISTS `post_feed`")
        // The last table dropped. search_news's unique index goes with its table, so no index
        // statement follows.
        connection.execSQL("DROP TABLE IF EXISTS `pop_recommend_news`")
    }

    /**
     * Kept empty. A freshly created database starts with every user table empty and only the
     * room_master_table row written by createAllTables.
     */
    public override fun onCreate(connection: SQLiteConnection): Unit {
    }

    public override fun onOpen(connection: SQLiteConnection): Unit {
        val version: Int = NewsDb_Impl.VERSION
        // Passes the open connection to the owning database object's initInvalidationTracker. This
        // is the only place the delegate uses its database field.
        database.initInvalidationTracker(connection)
    }

    /**
     * Nothing runs after the migration steps. Checking that a migration produced the right table
     * shapes is left to onValidateSchema.
     */
    public override fun onPostMigrate(connection: SQLiteConnection): Unit {
    }

    public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Runs before any migration step touches the tables. It removes Room's full-text-search
        // sync triggers from the connection so that none of them can fire on rows a migration
        // rewrites.
        dropFtsSyncTriggers(connection)
    }

    // Compares the expected schema of every table with the one found in the database.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // A LinkedHashMap keeps the columns in the order they are put in. The Expected text in a
        // failure message then lists them in declaration order, while map equality still ignores
        // that order.
        val _columnsNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The Column arguments are, in order: the name, the declared type, whether the column is
        // NOT NULL, its position in the primary key (0 when not part of it), and its default as
        // SQL text or null when the DDL gives none. Here that means NOT NULL, outside the key and
        // with no default, matching news_id in createAllTables.
        _columnsNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsNews.put("title", TableInfo.Column("title", "TEXT", true, 0, "''", 1))
        _columnsNews.put("org_img_url", TableInfo.Column("org_img_url", "TEXT", true, 0, "''", 1))
        _columnsNews.put("img_url", TableInfo.Column("img_url", "TEXT", true, 0, "''", 1))
        _columnsNews.put("content", TableInfo.Column("content", "TEXT", true, 0, "''", 1))
        _columnsNews.put("link_url", TableInfo.Column("link_url", "TEXT", true, 0, "''", 1))
        _columnsNews.put("author", TableInfo.Column("author", "TEXT", true, 0, "''", 1))
        // The default keeps its SQL quotes, 'local' rather than local, because it is compared with
        // the default text declared in the CREATE statement.
        _columnsNews.put("type", TableInfo.Column("type", "TEXT", true, 0, "'local'", 1))
        _columnsNews.put("news_type", TableInfo.Column("news_type", "TEXT", true, 0, "'image'", 1))
        _columnsNews.put("like_count", TableInfo.Column("like_count", "INTEGER", true, 0, "0", 1))
        // publish_time has no DEFAULT in the DDL, so null is expected here. Adding a default in
        // createAllTables without changing this entry would make the comparison fail.
        _columnsNews.put("publish_time", TableInfo.Column("publish_time", "INTEGER", true, 0, null, 1))
        _columnsNews.put("video_id", TableInfo.Column("video_id", "TEXT", true, 0, "''", 1))
        _columnsNews.put("media_id", TableInfo.Column("media_id", "INTEGER", true, 0, null, 1))
        _columnsNews.put("media_name", TableInfo.Column("media_name", "TEXT", true, 0, "''", 1))
        _columnsNews.put("media_icon_url", TableInfo.Column("media_icon_url", "TEXT", true, 0, "''", 1))
        _columnsNews.put("followed", TableInfo.Column("followed", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("comment_count", TableInfo.Column("comment_count", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("is_read", TableInfo.Column("is_read", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("is_shown", TableInfo.Column("is_shown", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("media_home_url", TableInfo.Column("media_home_url", "TEXT", true, 0, "''", 1))
        _columnsNews.put("content_total_length", TableInfo.Column("content_total_length", "INTEGER", true, 0, "0", 1))
        // notNull is false because full_content is declared TEXT DEFAULT '' without NOT NULL. A
        // nullable column can still carry a default.
        _columnsNews.put("full_content", TableInfo.Column("full_content", "TEXT", false, 0, "''", 1))
        _columnsNews.put("voice_id", TableInfo.Column("voice_id", "TEXT", true, 0, "''", 1))
        _columnsNews.put("push_shown", TableInfo.Column("push_shown", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("thumbnail_url", TableInfo.Column("thumbnail_url", "TEXT", true, 0, "''", 1))
        _columnsNews.put("topic_id", TableInfo.Column("topic_id", "TEXT", true, 0, "''", 1))
        _columnsNews.put("duplicate_show", TableInfo.Column("duplicate_show", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("hot_word_flag", TableInfo.Column("hot_word_flag", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("share_count", TableInfo.Column("share_count", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("is_liked", TableInfo.Column("is_liked", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("read_count", TableInfo.Column("read_count", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("update_time", TableInfo.Column("update_time", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("tags", TableInfo.Column("tags", "TEXT", true, 0, "''", 1))
        _columnsNews.put("category_id", TableInfo.Column("category_id", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("area_keywords", TableInfo.Column("area_keywords", "TEXT", true, 0, "''", 1))
        _columnsNews.put("image_size", TableInfo.Column("image_size", "TEXT", true, 0, "''", 1))
        _columnsNews.put("hot_comment", TableInfo.Column("hot_comment", "TEXT", true, 0, "''", 1))
        _columnsNews.put("is_web_view", TableInfo.Column("is_web_view", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("article_tags", TableInfo.Column("article_tags", "TEXT", true, 0, "''", 1))
        _columnsNews.put("cover_list", TableInfo.Column("cover_list", "TEXT", true, 0, "''", 1))
        _columnsNews.put("custom_info", TableInfo.Column("custom_info", "TEXT", true, 0, "''", 1))
        _columnsNews.put("hot_tags", TableInfo.Column("hot_tags", "TEXT", true, 0, "''", 1))
        _columnsNews.put("category_tags", TableInfo.Column("category_tags", "TEXT", true, 0, "''", 1))
        _columnsNews.put("push_group", TableInfo.Column("push_group", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("commentator_list", TableInfo.Column("commentator_list", "TEXT", true, 0, "''", 1))
        _columnsNews.put("last_read_time", TableInfo.Column("last_read_time", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("content_type", TableInfo.Column("content_type", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("show_fragment", TableInfo.Column("show_fragment", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("area_list", TableInfo.Column("area_list", "TEXT", true, 0, "''", 1))
        _columnsNews.put("summary", TableInfo.Column("summary", "TEXT", true, 0, "''", 1))
        _columnsNews.put("obj_type", TableInfo.Column("obj_type", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("user_content", TableInfo.Column("user_content", "TEXT", true, 0, "''", 1))
        _columnsNews.put("election_content", TableInfo.Column("election_content", "TEXT", true, 0, "''", 1))
        _columnsNews.put("ai_rewrite_flag", TableInfo.Column("ai_rewrite_flag", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("news_source_title", TableInfo.Column("news_source_title", "TEXT", true, 0, "''", 1))
        _columnsNews.put("day_time", TableInfo.Column("day_time", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("description", TableInfo.Column("description", "TEXT", true, 0, "''", 1))
        _columnsNews.put("similarity_flag", TableInfo.Column("similarity_flag", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("collection_count", TableInfo.Column("collection_count", "INTEGER", true, 0, "0", 1))
        // The second of the only two nullable columns in this table, alongside full_content. Its
        // default is the number 0, written without quotes.
        _columnsNews.put("need_reporting", TableInfo.Column("need_reporting", "INTEGER", false, 0, "0", 1))
        _columnsNews.put("push_type", TableInfo.Column("push_type", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("event_id", TableInfo.Column("event_id", "TEXT", true, 0, "''", 1))
        // The default is the quoted string '0', not the number 0. "'0'" and "0" are different
        // texts, and this column must use the quoted form because its DDL declares DEFAULT '0'.
        _columnsNews.put("recommend_type", TableInfo.Column("recommend_type", "TEXT", true, 0, "'0'", 1))
        _columnsNews.put("state_name", TableInfo.Column("state_name", "TEXT", true, 0, "''", 1))
        _columnsNews.put("city_name", TableInfo.Column("city_name", "TEXT", true, 0, "''", 1))
        _columnsNews.put("iso", TableInfo.Column("iso", "TEXT", true, 0, "''", 1))
        _columnsNews.put("is_interest", TableInfo.Column("is_interest", "INTEGER", true, 0, "0", 1))
        // A TEXT column with a quoted '0' default, just as recommend_type has.
        _columnsNews.put("is_history", TableInfo.Column("is_history", "TEXT", true, 0, "'0'", 1))
        _columnsNews.put("batch_id", TableInfo.Column("batch_id", "TEXT", true, 0, "''", 1))
        _columnsNews.put("copyrighted", TableInfo.Column("copyrighted", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("end_text", TableInfo.Column("end_text", "TEXT", true, 0, "''", 1))
        _columnsNews.put("click_report", TableInfo.Column("click_report", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("angry_count", TableInfo.Column("angry_count", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("interested_count", TableInfo.Column("interested_count", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("not_interested_count", TableInfo.Column("not_interested_count", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("surprised_count", TableInfo.Column("surprised_count", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("is_fake", TableInfo.Column("is_fake", "INTEGER", true, 0, "0", 1))
        _columnsNews.put("media_type", TableInfo.Column("media_type", "INTEGER", true, 0, "0", 1))
        // Primary key position 1 marks id as the sole key column. Its default is null because the
        // DDL gives it none. AUTOINCREMENT has no field in this description, so the Column records
        // only type, nullability, key position and default.
        _columnsNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        // requestId is mixed case and comes after id, exactly as in the DDL. Only the name has to
        // match.
        _columnsNews.put("requestId", TableInfo.Column("requestId", "TEXT", true, 0, "''", 1))
        // Left empty because the table declares no foreign keys. A live table that had one would
        // not match.
        val _foreignKeysNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // No CREATE INDEX targets this table, so the expected index set stays empty.
        val _indicesNews: MutableSet<TableInfo.Index> = mutableSetOf()
        // Bundles the table name with the three expected collections into the description that is
        // compared with the live table.
        val _infoNews: TableInfo = TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews)
        // Reads the actual columns, foreign keys and indexes of the news table through the same
        // connection, producing a TableInfo of the same kind for comparison.
        val _existingNews: TableInfo = TableInfo.read(connection, "news")
        // Any difference in columns, foreign keys or indexes returns at once. Tables later in this
        // method are then not examined in that call.
        if (!_infoNews.equals(_existingNews)) {
            // The failure text names the table, then the model class in parentheses, then both
            // descriptions. For example: news(...News), then Expected: and the built description,
            // then Found: and the one read from disk.
            return RoomOpenDelegate.ValidationResult(false, "news(com.gallatra.android.novanews.model.News).\n Expected:\n" + _infoNews +
                    "\n Found:\n" + _existingNews)
        }
        // The same four steps repeat for each table: build columns, add foreign keys (none) and
        // indexes, read the live table, and return a failure on inequality.
        val _columnsLocalNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLocalNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsLocalNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        // id has no default here, while preference_news expects "0" on its id. Each table's entry
        // follows its own DDL.
        _columnsLocalNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysLocalNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalNews: TableInfo = TableInfo("local_news", _columnsLocalNews, _foreignKeysLocalNews,
                _indicesLocalNews)
        val _existingLocalNews: TableInfo = TableInfo.read(connection, "local_news")
        // A mismatch in local_news is reported only once every earlier table, here news, has
        // passed.
        if (!_infoLocalNews.equals(_existingLocalNews)) {
            return RoomOpenDelegate.ValidationResult(false, "local_news(com.gallatra.android.novanews.model.LocalNews).\n Expected:\n" +
                    _infoLocalNews + "\n Found:\n" + _existingLocalNews)
        }
        // preference_news has five columns, with category_id required and category_name defaulting
        // to ''.
        val _columnsPreferenceNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPreferenceNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsPreferenceNews.put("category_id", TableInfo.Column("category_id", "INTEGER", true, 0, null, 1))
        _columnsPreferenceNews.put("category_name", TableInfo.Column("category_name", "TEXT", true, 0, "''", 1))
        _columnsPreferenceNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        // The id is key position 1 with default "0", because its DDL declares DEFAULT 0 along with
        // AUTOINCREMENT.
        _columnsPreferenceNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysPreferenceNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPreferenceNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPreferenceNews: TableInfo = TableInfo("preference_news", _columnsPreferenceNews,
                _foreignKeysPreferenceNews, _indicesPreferenceNews)
        val _existingPreferenceNews: TableInfo = TableInfo.read(connection, "preference_news")
        if (!_infoPreferenceNews.equals(_existingPreferenceNews)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "preference_news(com.gallatra.android.novanews.model.PreferenceNews).\n Expected:\n" +
                    _infoPreferenceNews + "\n Found:\n" + _existingPreferenceNews)
        }
        // daily_time is expected NOT NULL with no default, matching its DDL.
        val _columnsDailyHistoryNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsDailyHistoryNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsDailyHistoryNews.put("daily_time", TableInfo.Column("daily_time", "INTEGER", true, 0, null, 1))
        _columnsDailyHistoryNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        // Like preference_news, the id carries the default "0".
        _columnsDailyHistoryNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysDailyHistoryNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDailyHistoryNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDailyHistoryNews: TableInfo = TableInfo("daily_history_news", _columnsDailyHistoryNews,
                _foreignKeysDailyHistoryNews, _indicesDailyHistoryNews)
        val _existingDailyHistoryNews: TableInfo = TableInfo.read(connection, "daily_history_news")
        if (!_infoDailyHistoryNews.equals(_existingDailyHistoryNews)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "daily_history_news(com.gallatra.android.novanews.model.DailyHistoryNews).\n Expected:\n" +
                    _infoDailyHistoryNews + "\n Found:\n" + _existingDailyHistoryNews)
        }
        // follow_news expects media_id NOT NULL with no default, and an id defaulting to "0".
        val _columnsFollowNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsFollowNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsFollowNews.put("media_id", TableInfo.Column("media_id", "INTEGER", true, 0, null, 1))
        _columnsFollowNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsFollowNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysFollowNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFollowNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFollowNews: TableInfo = TableInfo("follow_news", _columnsFollowNews, _foreignKeysFollowNews,
                _indicesFollowNews)
        val _existingFollowNews: TableInfo = TableInfo.read(connection, "follow_news")
        if (!_infoFollowNews.equals(_existingFollowNews)) {
            return RoomOpenDelegate.ValidationResult(false, "follow_news(com.gallatra.android.novanews.model.FollowNews).\n Expected:\n" +
                    _infoFollowNews + "\n Found:\n" + _existingFollowNews)
        }
        // media_news has only two columns and no res_id.
        val _columnsMediaNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // news_id is key position 1 here, so it, not an id, is this table's key.
        _columnsMediaNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 1, null, 1))
        _columnsMediaNews.put("media_id", TableInfo.Column("media_id", "INTEGER", true, 0, null, 1))
        val _foreignKeysMediaNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMediaNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMediaNews: TableInfo = TableInfo("media_news", _columnsMediaNews, _foreignKeysMediaNews,
                _indicesMediaNews)
        val _existingMediaNews: TableInfo = TableInfo.read(connection, "media_news")
        if (!_infoMediaNews.equals(_existingMediaNews)) {
            return RoomOpenDelegate.ValidationResult(false, "media_news(com.gallatra.android.novanews.model.MediaNews).\n Expected:\n" +
                    _infoMediaNews + "\n Found:\n" + _existingMediaNews)
        }
        // search_news is the only table whose expected index set is not empty.
        val _columnsSearchNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSearchNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsSearchNews.put("search_key", TableInfo.Column("search_key", "TEXT", true, 0, "''", 1))
        _columnsSearchNews.put("link_url", TableInfo.Column("link_url", "TEXT", true, 0, "''", 1))
        _columnsSearchNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsSearchNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysSearchNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSearchNews: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are the index name, whether it is unique, the columns in key order,
        // and one sort order per column. Both are "ASC", since the CREATE INDEX gives no
        // direction. Swapping the two column names would no longer match the index on disk.
        _indicesSearchNews.add(TableInfo.Index("index_search_news_search_key_link_url", true, listOf("search_key",
                "link_url"), listOf("ASC", "ASC")))
        val _infoSearchNews: TableInfo = TableInfo("search_news", _columnsSearchNews, _foreignKeysSearchNews,
                _indicesSearchNews)
        // The live index is read from disk together with the columns. A unique index that was
        // never created, for example by a migration that added the table only, shows up as a
        // difference here.
        val _existingSearchNews: TableInfo = TableInfo.read(connection, "search_news")
        if (!_infoSearchNews.equals(_existingSearchNews)) {
            return RoomOpenDelegate.ValidationResult(false, "search_news(com.gallatra.android.novanews.model.SearchNews).\n Expected:\n" +
                    _infoSearchNews + "\n Found:\n" + _existingSearchNews)
        }
        // newest_news expects four columns, with news_id as the key.
        val _columnsNewestNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Key position 1 on news_id with no default matches PRIMARY KEY(news_id) in the DDL.
        _columnsNewestNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 1, null, 1))
        _columnsNewestNews.put("is_hot", TableInfo.Column("is_hot", "INTEGER", true, 0, "0", 1))
        _columnsNewestNews.put("is_show", TableInfo.Column("is_show", "INTEGER", true, 0, "0", 1))
        _columnsNewestNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        val _foreignKeysNewestNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNewestNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNewestNews: TableInfo = TableInfo("newest_news", _columnsNewestNews, _foreignKeysNewestNews,
                _indicesNewestNews)
        val _existingNewestNews: TableInfo = TableInfo.read(connection, "newest_news")
        if (!_infoNewestNews.equals(_existingNewestNews)) {
            return RoomOpenDelegate.ValidationResult(false, "newest_news(com.gallatra.android.novanews.model.NewestNews).\n Expected:\n" +
                    _infoNewestNews + "\n Found:\n" + _existingNewestNews)
        }
        // foryou_news is the one list table whose news_id has a default.
        val _columnsForyouNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The "0" default mirrors DEFAULT 0 on news_id in this table's DDL. Other tables expect
        // null for news_id.
        _columnsForyouNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, "0", 1))
        // The map key is the bare name group. The backticks exist only in the SQL text.
        _columnsForyouNews.put("group", TableInfo.Column("group", "INTEGER", true, 0, "0", 1))
        _columnsForyouNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsForyouNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysForyouNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesForyouNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoForyouNews: TableInfo = TableInfo("foryou_news", _columnsForyouNews, _foreignKeysForyouNews,
                _indicesForyouNews)
        val _existingForyouNews: TableInfo = TableInfo.read(connection, "foryou_news")
        if (!_infoForyouNews.equals(_existingForyouNews)) {
            return RoomOpenDelegate.ValidationResult(false, "foryou_news(com.gallatra.android.novanews.model.ForyouNews).\n Expected:\n" +
                    _infoForyouNews + "\n Found:\n" + _existingForyouNews)
        }
        // today_news expects the same columns as foryou_news, except that news_id has no default.
        val _columnsTodayNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTodayNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsTodayNews.put("group", TableInfo.Column("group", "INTEGER", true, 0, "0", 1))
        _columnsTodayNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsTodayNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysTodayNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTodayNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTodayNews: TableInfo = TableInfo("today_news", _columnsTodayNews, _foreignKeysTodayNews,
                _indicesTodayNews)
        val _existingTodayNews: TableInfo = TableInfo.read(connection, "today_news")
        if (!_infoTodayNews.equals(_existingTodayNews)) {
            return RoomOpenDelegate.ValidationResult(false, "today_news(com.gallatra.android.novanews.model.TodayNews).\n Expected:\n" +
                    _infoTodayNews + "\n Found:\n" + _existingTodayNews)
        }
        // headlines_news expects three columns, with the id defaulting to "0".
        val _columnsHeadlinesNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsHeadlinesNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsHeadlinesNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsHeadlinesNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysHeadlinesNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHeadlinesNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHeadlinesNews: TableInfo = TableInfo("headlines_news", _columnsHeadlinesNews,
                _foreignKeysHeadlinesNews, _indicesHeadlinesNews)
        val _existingHeadlinesNews: TableInfo = TableInfo.read(connection, "headlines_news")
        if (!_infoHeadlinesNews.equals(_existingHeadlinesNews)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "headlines_news(com.gallatra.android.novanews.model.HeadlinesNews).\n Expected:\n" +
                    _infoHeadlinesNews + "\n Found:\n" + _existingHeadlinesNews)
        }
        // topic_news expects topic_id as a required column.
        val _columnsTopicNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTopicNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        // Expected as INTEGER here, whereas the news table's topic_id is TEXT with '' as default.
        _columnsTopicNews.put("topic_id", TableInfo.Column("topic_id", "INTEGER", true, 0, null, 1))
        _columnsTopicNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsTopicNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysTopicNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTopicNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTopicNews: TableInfo = TableInfo("topic_news", _columnsTopicNews, _foreignKeysTopicNews,
                _indicesTopicNews)
        val _existingTopicNews: TableInfo = TableInfo.read(connection, "topic_news")
        if (!_infoTopicNews.equals(_existingTopicNews)) {
            return RoomOpenDelegate.ValidationResult(false, "topic_news(com.gallatra.android.novanews.model.TopicNews).\n Expected:\n" +
                    _infoTopicNews + "\n Found:\n" + _existingTopicNews)
        }
        // offline_news expects the minimal three columns, with a null id default.
        val _columnsOfflineNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsOfflineNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsOfflineNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsOfflineNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysOfflineNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOfflineNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOfflineNews: TableInfo = TableInfo("offline_news", _columnsOfflineNews, _foreignKeysOfflineNews,
                _indicesOfflineNews)
        val _existingOfflineNews: TableInfo = TableInfo.read(connection, "offline_news")
        if (!_infoOfflineNews.equals(_existingOfflineNews)) {
            return RoomOpenDelegate.ValidationResult(false, "offline_news(com.gallatra.android.novanews.model.OfflineNews).\n Expected:\n" +
                    _infoOfflineNews + "\n Found:\n" + _existingOfflineNews)
        }
        // top_news adds scene, defaulting to "0", to the minimal shape.
        val _columnsTopNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsTopNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsTopNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsTopNews.put("scene", TableInfo.Column("scene", "INTEGER", true, 0, "0", 1))
        _columnsTopNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysTopNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTopNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTopNews: TableInfo = TableInfo("top_news", _columnsTopNews, _foreignKeysTopNews, _indicesTopNews)
        val _existingTopNews: TableInfo = TableInfo.read(connection, "top_news")
        if (!_infoTopNews.equals(_existingTopNews)) {
            return RoomOpenDelegate.ValidationResult(false, "top_news(com.gallatra.android.novanews.model.TopNews).\n Expected:\n" +
                    _infoTopNews + "\n Found:\n" + _existingTopNews)
        }
        // comment_record is the only table with a two-column key.
        val _columnsCommentRecord: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCommentRecord.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        // Position 1 says recommend_id comes first in PRIMARY KEY(recommend_id, reply_id).
        _columnsCommentRecord.put("recommend_id", TableInfo.Column("recommend_id", "INTEGER", true, 1, null, 1))
        // Position 2 gives reply_id second place. Reordering the key in the DDL would swap these
        // numbers and have to be mirrored here.
        _columnsCommentRecord.put("reply_id", TableInfo.Column("reply_id", "INTEGER", true, 2, null, 1))
        // The default "1" matches DEFAULT 1 on show. pop_recommend_news expects "0" for its own
        // show column.
        _columnsCommentRecord.put("show", TableInfo.Column("show", "INTEGER", true, 0, "1", 1))
        _columnsCommentRecord.put("like", TableInfo.Column("like", "INTEGER", true, 0, "0", 1))
        val _foreignKeysCommentRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCommentRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCommentRecord: TableInfo = TableInfo("comment_record", _columnsCommentRecord,
                _foreignKeysCommentRecord, _indicesCommentRecord)
        val _existingCommentRecord: TableInfo = TableInfo.read(connection, "comment_record")
        if (!_infoCommentRecord.equals(_existingCommentRecord)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "comment_record(com.gallatra.android.novanews.model.CommentRecord).\n Expected:\n" +
                    _infoCommentRecord + "\n Found:\n" + _existingCommentRecord)
        }
        // detail_news_req_record expects type as TEXT defaulting to '', not the INTEGER type used
        // by several other tables.
        val _columnsDetailNewsReqRecord: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsDetailNewsReqRecord.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsDetailNewsReqRecord.put("detail_news_id", TableInfo.Column("detail_news_id", "INTEGER", true, 0, null, 1))
        _columnsDetailNewsReqRecord.put("type", TableInfo.Column("type", "TEXT", true, 0, "''", 1))
        _columnsDetailNewsReqRecord.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsDetailNewsReqRecord.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysDetailNewsReqRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDetailNewsReqRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDetailNewsReqRecord: TableInfo = TableInfo("detail_news_req_record", _columnsDetailNewsReqRecord,
                _foreignKeysDetailNewsReqRecord, _indicesDetailNewsReqRecord)
        val _existingDetailNewsReqRecord: TableInfo = TableInfo.read(connection, "detail_news_req_record")
        if (!_infoDetailNewsReqRecord.equals(_existingDetailNewsReqRecord)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "detail_news_req_record(com.gallatra.android.novanews.model.DetailNewsReqRecord).\n Expected:\n" +
                    _infoDetailNewsReqRecord + "\n Found:\n" + _existingDetailNewsReqRecord)
        }
        // city_news expects city_name as a required column.
        val _columnsCityNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCityNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        // null default with notNull true. The news table's city_name, by contrast, expects "''".
        _columnsCityNews.put("city_name", TableInfo.Column("city_name", "TEXT", true, 0, null, 1))
        _columnsCityNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsCityNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysCityNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCityNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCityNews: TableInfo = TableInfo("city_news", _columnsCityNews, _foreignKeysCityNews,
                _indicesCityNews)
        val _existingCityNews: TableInfo = TableInfo.read(connection, "city_news")
        if (!_infoCityNews.equals(_existingCityNews)) {
            return RoomOpenDelegate.ValidationResult(false, "city_news(com.gallatra.android.novanews.model.CityNews).\n Expected:\n" +
                    _infoCityNews + "\n Found:\n" + _existingCityNews)
        }
        // push_news_record expects sixteen columns mirroring its DDL.
        val _columnsPushNewsRecord: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPushNewsRecord.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsPushNewsRecord.put("title", TableInfo.Column("title", "TEXT", true, 0, "''", 1))
        _columnsPushNewsRecord.put("content", TableInfo.Column("content", "TEXT", true, 0, "''", 1))
        _columnsPushNewsRecord.put("img_url", TableInfo.Column("img_url", "TEXT", true, 0, "''", 1))
        _columnsPushNewsRecord.put("comment_count", TableInfo.Column("comment_count", "INTEGER", true, 0, "0", 1))
        _columnsPushNewsRecord.put("news_type", TableInfo.Column("news_type", "TEXT", true, 0, "'image'", 1))
        _columnsPushNewsRecord.put("type", TableInfo.Column("type", "TEXT", true, 0, "'local'", 1))
        _columnsPushNewsRecord.put("push_show_time", TableInfo.Column("push_show_time", "INTEGER", true, 0, "0", 1))
        _columnsPushNewsRecord.put("badge_shown", TableInfo.Column("badge_shown", "INTEGER", true, 0, "0", 1))
        _columnsPushNewsRecord.put("obj_type", TableInfo.Column("obj_type", "INTEGER", true, 0, "0", 1))
        _columnsPushNewsRecord.put("media_name", TableInfo.Column("media_name", "TEXT", true, 0, "''", 1))
        // like_count is expected as TEXT with the empty-string default, not the INTEGER with "0"
        // used in the news table.
        _columnsPushNewsRecord.put("like_count", TableInfo.Column("like_count", "TEXT", true, 0, "''", 1))
        _columnsPushNewsRecord.put("read_count", TableInfo.Column("read_count", "TEXT", true, 0, "''", 1))
        _columnsPushNewsRecord.put("user_content", TableInfo.Column("user_content", "TEXT", true, 0, "''", 1))
        _columnsPushNewsRecord.put("election_content", TableInfo.Column("election_content", "TEXT", true, 0, "''", 1))
        _columnsPushNewsRecord.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysPushNewsRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushNewsRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPushNewsRecord: TableInfo = TableInfo("push_news_record", _columnsPushNewsRecord,
                _foreignKeysPushNewsRecord, _indicesPushNewsRecord)
        val _existingPushNewsRecord: TableInfo = TableInfo.read(connection, "push_news_record")
        if (!_infoPushNewsRecord.equals(_existingPushNewsRecord)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "push_news_record(com.gallatra.android.novanews.model.PushNewsRecord).\n Expected:\n" +
                    _infoPushNewsRecord + "\n Found:\n" + _existingPushNewsRecord)
        }
        // election_news expects type as a required INTEGER.
        val _columnsElectionNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsElectionNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        // A required INTEGER with no default, unlike the TEXT type of the news table.
        _columnsElectionNews.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
        _columnsElectionNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsElectionNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysElectionNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesElectionNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoElectionNews: TableInfo = TableInfo("election_news", _columnsElectionNews,
                _foreignKeysElectionNews, _indicesElectionNews)
        val _existingElectionNews: TableInfo = TableInfo.read(connection, "election_news")
        if (!_infoElectionNews.equals(_existingElectionNews)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "election_news(com.gallatra.android.novanews.model.election.ElectionNews).\n Expected:\n" +
                    _infoElectionNews + "\n Found:\n" + _existingElectionNews)
        }
        // notice expects fifteen columns, with id first.
        val _columnsNotice: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // id is key position 1 with no default.
        _columnsNotice.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsNotice.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsNotice.put("comment_id", TableInfo.Column("comment_id", "INTEGER", true, 0, null, 1))
        _columnsNotice.put("reply_id", TableInfo.Column("reply_id", "INTEGER", true, 0, null, 1))
        // notNull false with default '' mirrors news_img TEXT DEFAULT '', the only nullable column
        // in notice.
        _columnsNotice.put("news_img", TableInfo.Column("news_img", "TEXT", false, 0, "''", 1))
        _columnsNotice.put("news_title", TableInfo.Column("news_title", "TEXT", true, 0, "''", 1))
        _columnsNotice.put("from_user_name", TableInfo.Column("from_user_name", "TEXT", true, 0, "''", 1))
        _columnsNotice.put("from_user_head_url", TableInfo.Column("from_user_head_url", "TEXT", true, 0, "''", 1))
        _columnsNotice.put("from_user_account_type", TableInfo.Column("from_user_account_type", "INTEGER", true, 0, null, 1))
        _columnsNotice.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
        _columnsNotice.put("obj_type", TableInfo.Column("obj_type", "INTEGER", true, 0, null, 1))
        _columnsNotice.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0, null, 1))
        _columnsNotice.put("notice_flag", TableInfo.Column("notice_flag", "INTEGER", true, 0, null, 1))
        _columnsNotice.put("is_read", TableInfo.Column("is_read", "INTEGER", true, 0, "0", 1))
        _columnsNotice.put("notice_type", TableInfo.Column("notice_type", "INTEGER", true, 0, "0", 1))
        val _foreignKeysNotice: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotice: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotice: TableInfo = TableInfo("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice)
        val _existingNotice: TableInfo = TableInfo.read(connection, "notice")
        if (!_infoNotice.equals(_existingNotice)) {
            return RoomOpenDelegate.ValidationResult(false, "notice(com.gallatra.android.novanews.model.Notice).\n Expected:\n" +
                    _infoNotice + "\n Found:\n" + _existingNotice)
        }
        // fcm_push expects fifty-three columns, mostly defaulted text.
        val _columnsFcmPush: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsFcmPush.put("notice_type", TableInfo.Column("notice_type", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("jump_pape", TableInfo.Column("jump_pape", "TEXT", true, 0, "''", 1))
        // news_id is TEXT with an empty-string default here, so values are stored as text in this
        // table.
        _columnsFcmPush.put("news_id", TableInfo.Column("news_id", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("title", TableInfo.Column("title", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("content", TableInfo.Column("content", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("img_url", TableInfo.Column("img_url", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("comment_count", TableInfo.Column("comment_count", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("news_type", TableInfo.Column("news_type", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("obj_type", TableInfo.Column("obj_type", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("push_group", TableInfo.Column("push_group", "TEXT", true, 0, "'0'", 1))
        _columnsFcmPush.put("push_id", TableInfo.Column("push_id", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("push_conf", TableInfo.Column("push_conf", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("commentator_list", TableInfo.Column("commentator_list", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("hot_comment", TableInfo.Column("hot_comment", "TEXT", true, 0, "''", 1))
        // The quoted "'0'" default makes res_id text in this table, not the INTEGER res_id used
        // elsewhere.
        _columnsFcmPush.put("res_id", TableInfo.Column("res_id", "TEXT", true, 0, "'0'", 1))
        _columnsFcmPush.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("day_time", TableInfo.Column("day_time", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("news_list", TableInfo.Column("news_list", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("is_short_video", TableInfo.Column("is_short_video", "TEXT", true, 0, "'0'", 1))
        _columnsFcmPush.put("media_id", TableInfo.Column("media_id", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("from_user_id", TableInfo.Column("from_user_id", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("news_event", TableInfo.Column("news_event", "TEXT", true, 0, "'0'", 1))
        _columnsFcmPush.put("recommend_type", TableInfo.Column("recommend_type", "TEXT", true, 0, "'0'", 1))
        _columnsFcmPush.put("state_name", TableInfo.Column("state_name", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("city_name", TableInfo.Column("city_name", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("iso", TableInfo.Column("iso", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("media_name", TableInfo.Column("media_name", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("like_count", TableInfo.Column("like_count", "TEXT", true, 0, "'0'", 1))
        _columnsFcmPush.put("read_count", TableInfo.Column("read_count", "TEXT", true, 0, "'0'", 1))
        _columnsFcmPush.put("user_content", TableInfo.Column("user_content", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("election_content", TableInfo.Column("election_content", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("crime_map_report", TableInfo.Column("crime_map_report", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("data_id", TableInfo.Column("data_id", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("approx_traffic", TableInfo.Column("approx_traffic", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("tsf_img_url", TableInfo.Column("tsf_img_url", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("google_trend_list", TableInfo.Column("google_trend_list", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("safety_warning_msg", TableInfo.Column("safety_warning_msg", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("lottery_list", TableInfo.Column("lottery_list", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("earthquake_info", TableInfo.Column("earthquake_info", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("comment_user_id", TableInfo.Column("comment_user_id", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("comment_user_name", TableInfo.Column("comment_user_name", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("comment_content", TableInfo.Column("comment_content", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("interactive_type", TableInfo.Column("interactive_type", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("comment_id", TableInfo.Column("comment_id", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("reply_id", TableInfo.Column("reply_id", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("from_user_name", TableInfo.Column("from_user_name", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("from_user_photo", TableInfo.Column("from_user_photo", "TEXT", true, 0, "''", 1))
        _columnsFcmPush.put("black_type", TableInfo.Column("black_type", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("black_end_time", TableInfo.Column("black_end_time", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("media_icon", TableInfo.Column("media_icon", "TEXT", true, 0, "''", 1))
        // id sits between media_icon and screen_status, just as in the DDL. Its place in the map
        // does not affect equality, only the order of the printed description.
        _columnsFcmPush.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        // screen_status and show_expire follow the key in the DDL and both default to "0".
        _columnsFcmPush.put("screen_status", TableInfo.Column("screen_status", "INTEGER", true, 0, "0", 1))
        _columnsFcmPush.put("show_expire", TableInfo.Column("show_expire", "INTEGER", true, 0, "0", 1))
        val _foreignKeysFcmPush: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFcmPush: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFcmPush: TableInfo = TableInfo("fcm_push", _columnsFcmPush, _foreignKeysFcmPush, _indicesFcmPush)
        val _existingFcmPush: TableInfo = TableInfo.read(connection, "fcm_push")
        if (!_infoFcmPush.equals(_existingFcmPush)) {
            return RoomOpenDelegate.ValidationResult(false, "fcm_push(com.gallatra.android.novanews.model.FcmPush).\n Expected:\n" +
                    _infoFcmPush + "\n Found:\n" + _existingFcmPush)
        }
        // local_push expects news_id required and the two push flags defaulting to "0".
        val _columnsLocalPush: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLocalPush.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsLocalPush.put("push_type", TableInfo.Column("push_type", "INTEGER", true, 0, "0", 1))
        _columnsLocalPush.put("push_shown", TableInfo.Column("push_shown", "INTEGER", true, 0, "0", 1))
        _columnsLocalPush.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysLocalPush: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocalPush: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocalPush: TableInfo = TableInfo("local_push", _columnsLocalPush, _foreignKeysLocalPush,
                _indicesLocalPush)
        val _existingLocalPush: TableInfo = TableInfo.read(connection, "local_push")
        if (!_infoLocalPush.equals(_existingLocalPush)) {
            return RoomOpenDelegate.ValidationResult(false, "local_push(com.gallatra.android.novanews.model.LocalPush).\n Expected:\n" +
                    _infoLocalPush + "\n Found:\n" + _existingLocalPush)
        }
        // reading_reports has only two expected columns.
        val _columnsReadingReports: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsReadingReports.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsReadingReports.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysReadingReports: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReadingReports: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReadingReports: TableInfo = TableInfo("reading_reports", _columnsReadingReports,
                _foreignKeysReadingReports, _indicesReadingReports)
        val _existingReadingReports: TableInfo = TableInfo.read(connection, "reading_reports")
        if (!_infoReadingReports.equals(_existingReadingReports)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "reading_reports(com.gallatra.android.novanews.model.ReadingReports).\n Expected:\n" +
                    _infoReadingReports + "\n Found:\n" + _existingReadingReports)
        }
        // push_config expects twenty-eight columns.
        val _columnsPushConfig: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // push_type is required TEXT with no default here, whereas local_push keeps an INTEGER
        // push_type.
        _columnsPushConfig.put("push_type", TableInfo.Column("push_type", "TEXT", true, 0, null, 1))
        _columnsPushConfig.put("pull_freq", TableInfo.Column("pull_freq", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("start_time", TableInfo.Column("start_time", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("end_time", TableInfo.Column("end_time", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("pre_load_ad", TableInfo.Column("pre_load_ad", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("is_hang", TableInfo.Column("is_hang", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("screen_status", TableInfo.Column("screen_status", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("light_screen", TableInfo.Column("light_screen", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("need_sound", TableInfo.Column("need_sound", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("need_vibrate", TableInfo.Column("need_vibrate", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("mask_return_key", TableInfo.Column("mask_return_key", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("close_pop_window", TableInfo.Column("close_pop_window", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("use_ac", TableInfo.Column("use_ac", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("first_day_effect", TableInfo.Column("first_day_effect", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("show_detail", TableInfo.Column("show_detail", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("show_expire", TableInfo.Column("show_expire", "INTEGER", true, 0, null, 1))
        _columnsPushConfig.put("update_time", TableInfo.Column("update_time", "INTEGER", true, 0, null, 1))
        // The name is matched character for character against the DDL column, spelling included.
        _columnsPushConfig.put("langscape_display", TableInfo.Column("langscape_display", "INTEGER", true, 0, "0", 1))
        _columnsPushConfig.put("reception_display", TableInfo.Column("reception_display", "INTEGER", true, 0, "0", 1))
        _columnsPushConfig.put("max_flag", TableInfo.Column("max_flag", "INTEGER", true, 0, "0", 1))
        // allow_clean defaults to "1". close_pop_window_by_unlock and notice_count do the same,
        // and the other later columns default to "0".
        _columnsPushConfig.put("allow_clean", TableInfo.Column("allow_clean", "INTEGER", true, 0, "1", 1))
        _columnsPushConfig.put("close_pop_window_by_unlock", TableInfo.Column("close_pop_window_by_unlock", "INTEGER", true, 0, "1", 1))
        _columnsPushConfig.put("is_mute", TableInfo.Column("is_mute", "INTEGER", true, 0, "0", 1))
        _columnsPushConfig.put("notice_count", TableInfo.Column("notice_count", "INTEGER", true, 0, "1", 1))
        _columnsPushConfig.put("notice_expire", TableInfo.Column("notice_expire", "INTEGER", true, 0, "0", 1))
        _columnsPushConfig.put("sys_flag", TableInfo.Column("sys_flag", "INTEGER", true, 0, "0", 1))
        _columnsPushConfig.put("mem_type", TableInfo.Column("mem_type", "INTEGER", true, 0, "0", 1))
        // The id default "0" mirrors DEFAULT 0 on push_config's id.
        _columnsPushConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysPushConfig: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushConfig: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPushConfig: TableInfo = TableInfo("push_config", _columnsPushConfig, _foreignKeysPushConfig,
                _indicesPushConfig)
        val _existingPushConfig: TableInfo = TableInfo.read(connection, "push_config")
        if (!_infoPushConfig.equals(_existingPushConfig)) {
            return RoomOpenDelegate.ValidationResult(false, "push_config(com.gallatra.android.novanews.model.PushConfig).\n Expected:\n" +
                    _infoPushConfig + "\n Found:\n" + _existingPushConfig)
        }
        // election_schedule expects twelve columns, every one NOT NULL with no default.
        val _columnsElectionSchedule: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // id is the key with no default, matching PRIMARY KEY(id) without AUTOINCREMENT.
        _columnsElectionSchedule.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsElectionSchedule.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, 1))
        // specialId keeps its mixed case, which must match the DDL name exactly.
        _columnsElectionSchedule.put("specialId", TableInfo.Column("specialId", "INTEGER", true, 0, null, 1))
        _columnsElectionSchedule.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        // desc is expected as a plain name. The backticks appear only in the SQL.
        _columnsElectionSchedule.put("desc", TableInfo.Column("desc", "TEXT", true, 0, null, 1))
        _columnsElectionSchedule.put("start_time", TableInfo.Column("start_time", "INTEGER", true, 0, null, 1))
        _columnsElectionSchedule.put("end_time", TableInfo.Column("end_time", "INTEGER", true, 0, null, 1))
        _columnsElectionSchedule.put("has_news", TableInfo.Column("has_news", "INTEGER", true, 0, null, 1))
        _columnsElectionSchedule.put("is_subscription", TableInfo.Column("is_subscription", "INTEGER", true, 0, null, 1))
        _columnsElectionSchedule.put("subscription_type", TableInfo.Column("subscription_type", "INTEGER", true, 0, null, 1))
        _columnsElectionSchedule.put("system_calendar_id", TableInfo.Column("system_calendar_id", "INTEGER", true, 0, null, 1))
        _columnsElectionSchedule.put("insert_time", TableInfo.Column("insert_time", "INTEGER", true, 0, null, 1))
        val _foreignKeysElectionSchedule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesElectionSchedule: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoElectionSchedule: TableInfo = TableInfo("election_schedule", _columnsElectionSchedule,
                _foreignKeysElectionSchedule, _indicesElectionSchedule)
        val _existingElectionSchedule: TableInfo = TableInfo.read(connection, "election_schedule")
        if (!_infoElectionSchedule.equals(_existingElectionSchedule)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "election_schedule(com.gallatra.android.novanews.model.election.ElectionSchedule).\n Expected:\n" +
                    _infoElectionSchedule + "\n Found:\n" + _existingElectionSchedule)
        }
        // relate_news expects the minimal shape with an id default of "0".
        val _columnsRelateNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRelateNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsRelateNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsRelateNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysRelateNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRelateNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRelateNews: TableInfo = TableInfo("relate_news", _columnsRelateNews, _foreignKeysRelateNews,
                _indicesRelateNews)
        val _existingRelateNews: TableInfo = TableInfo.read(connection, "relate_news")
        if (!_infoRelateNews.equals(_existingRelateNews)) {
            return RoomOpenDelegate.ValidationResult(false, "relate_news(com.gallatra.android.novanews.model.RelateNews).\n Expected:\n" +
                    _infoRelateNews + "\n Found:\n" + _existingRelateNews)
        }
        // video_news expects the minimal shape with a null id default.
        val _columnsVideoNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsVideoNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsVideoNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsVideoNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysVideoNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVideoNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVideoNews: TableInfo = TableInfo("video_news", _columnsVideoNews, _foreignKeysVideoNews,
                _indicesVideoNews)
        val _existingVideoNews: TableInfo = TableInfo.read(connection, "video_news")
        if (!_infoVideoNews.equals(_existingVideoNews)) {
            return RoomOpenDelegate.ValidationResult(false, "video_news(com.gallatra.android.novanews.model.VideoNews).\n Expected:\n" +
                    _infoVideoNews + "\n Found:\n" + _existingVideoNews)
        }
        // media_news_v2 expects type as required and the id as key.
        val _columnsMediaNewsV2: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMediaNewsV2.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsMediaNewsV2.put("media_id", TableInfo.Column("media_id", "INTEGER", true, 0, null, 1))
        _columnsMediaNewsV2.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
        // The id default "0" mirrors DEFAULT 0 on this table's id.
        _columnsMediaNewsV2.put("id", TableInfo.Column("id", "INTEGER", true, 1, "0", 1))
        val _foreignKeysMediaNewsV2: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMediaNewsV2: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMediaNewsV2: TableInfo = TableInfo("media_news_v2", _columnsMediaNewsV2, _foreignKeysMediaNewsV2,
                _indicesMediaNewsV2)
        val _existingMediaNewsV2: TableInfo = TableInfo.read(connection, "media_news_v2")
        if (!_infoMediaNewsV2.equals(_existingMediaNewsV2)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "media_news_v2(com.gallatra.android.novanews.model.MediaNewsV2).\n Expected:\n" +
                    _infoMediaNewsV2 + "\n Found:\n" + _existingMediaNewsV2)
        }
        // favor_news expects type required and an id without a default.
        val _columnsFavorNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsFavorNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsFavorNews.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
        _columnsFavorNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysFavorNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavorNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavorNews: TableInfo = TableInfo("favor_news", _columnsFavorNews, _foreignKeysFavorNews,
                _indicesFavorNews)
        val _existingFavorNews: TableInfo = TableInfo.read(connection, "favor_news")
        if (!_infoFavorNews.equals(_existingFavorNews)) {
            return RoomOpenDelegate.ValidationResult(false, "favor_news(com.gallatra.android.novanews.model.FavorNews).\n Expected:\n" +
                    _infoFavorNews + "\n Found:\n" + _existingFavorNews)
        }
        // search_video_news has a search_key column but adds nothing to its index set, so an index
        // created on this table would count as a difference.
        val _columnsSearchVideoNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSearchVideoNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsSearchVideoNews.put("search_key", TableInfo.Column("search_key", "TEXT", true, 0, "''", 1))
        _columnsSearchVideoNews.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsSearchVideoNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysSearchVideoNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSearchVideoNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSearchVideoNews: TableInfo = TableInfo("search_video_news", _columnsSearchVideoNews,
                _foreignKeysSearchVideoNews, _indicesSearchVideoNews)
        val _existingSearchVideoNews: TableInfo = TableInfo.read(connection, "search_video_news")
        if (!_infoSearchVideoNews.equals(_existingSearchVideoNews)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "search_video_news(com.gallatra.android.novanews.model.SearchVideoNews).\n Expected:\n" +
                    _infoSearchVideoNews + "\n Found:\n" + _existingSearchVideoNews)
        }
        // resident_push expects news_id required and push_shown defaulting to "0".
        val _columnsResidentPush: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsResidentPush.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsResidentPush.put("push_shown", TableInfo.Column("push_shown", "INTEGER", true, 0, "0", 1))
        _columnsResidentPush.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysResidentPush: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesResidentPush: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoResidentPush: TableInfo = TableInfo("resident_push", _columnsResidentPush,
                _foreignKeysResidentPush, _indicesResidentPush)
        val _existingResidentPush: TableInfo = TableInfo.read(connection, "resident_push")
        if (!_infoResidentPush.equals(_existingResidentPush)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "resident_push(com.gallatra.android.novanews.model.ResidentPush).\n Expected:\n" +
                    _infoResidentPush + "\n Found:\n" + _existingResidentPush)
        }
        // news_media_v2 expects media_id as its key.
        val _columnsNewsMediaV2: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Key position 1 on media_id with no default matches PRIMARY KEY(media_id).
        _columnsNewsMediaV2.put("media_id", TableInfo.Column("media_id", "INTEGER", true, 1, null, 1))
        _columnsNewsMediaV2.put("name", TableInfo.Column("name", "TEXT", true, 0, "''", 1))
        _columnsNewsMediaV2.put("icon_url", TableInfo.Column("icon_url", "TEXT", true, 0, "''", 1))
        _columnsNewsMediaV2.put("follow_status", TableInfo.Column("follow_status", "INTEGER", true, 0, "0", 1))
        _columnsNewsMediaV2.put("insert_time", TableInfo.Column("insert_time", "INTEGER", true, 0, "0", 1))
        val _foreignKeysNewsMediaV2: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNewsMediaV2: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNewsMediaV2: TableInfo = TableInfo("news_media_v2", _columnsNewsMediaV2, _foreignKeysNewsMediaV2,
                _indicesNewsMediaV2)
        val _existingNewsMediaV2: TableInfo = TableInfo.read(connection, "news_media_v2")
        if (!_infoNewsMediaV2.equals(_existingNewsMediaV2)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "news_media_v2(com.gallatra.android.novanews.model.NewsMediaV2).\n Expected:\n" +
                    _infoNewsMediaV2 + "\n Found:\n" + _existingNewsMediaV2)
        }
        // post_feed expects the minimal three columns.
        val _columnsPostFeed: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPostFeed.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsPostFeed.put("res_id", TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1))
        _columnsPostFeed.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysPostFeed: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPostFeed: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPostFeed: TableInfo = TableInfo("post_feed", _columnsPostFeed, _foreignKeysPostFeed,
                _indicesPostFeed)
        val _existingPostFeed: TableInfo = TableInfo.read(connection, "post_feed")
        if (!_infoPostFeed.equals(_existingPostFeed)) {
            return RoomOpenDelegate.ValidationResult(false, "post_feed(com.gallatra.android.novanews.model.PostFeed).\n Expected:\n" +
                    _infoPostFeed + "\n Found:\n" + _existingPostFeed)
        }
        // pop_recommend_news expects scene and show defaulting to "0".
        val _columnsPopRecommendNews: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPopRecommendNews.put("news_id", TableInfo.Column("news_id", "INTEGER", true, 0, null, 1))
        _columnsPopRecommendNews.put("scene", TableInfo.Column("scene", "INTEGER", true, 0, "0", 1))
        // The default here is "0", while comment_record's show expects "1".
        _columnsPopRecommendNews.put("show", TableInfo.Column("show", "INTEGER", true, 0, "0", 1))
        _columnsPopRecommendNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        val _foreignKeysPopRecommendNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPopRecommendNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPopRecommendNews: TableInfo = TableInfo("pop_recommend_news", _columnsPopRecommendNews,
                _foreignKeysPopRecommendNews, _indicesPopRecommendNews)
        val _existingPopRecommendNews: TableInfo = TableInfo.read(connection, "pop_recommend_news")
        if (!_infoPopRecommendNews.equals(_existingPopRecommendNews)) {
            return RoomOpenDelegate.ValidationResult(false,
                    "pop_recommend_news(com.gallatra.android.novanews.model.PopRecommendShowNews).\n Expected:\n" +
                    _infoPopRecommendNews + "\n Found:\n" + _existingPopRecommendNews)
        }
        // Reached only when all 34 tables match their expected descriptions. The null message
        // signals that there is nothing to report.
        return RoomOpenDelegate.ValidationResult(true, null)
    }
}
