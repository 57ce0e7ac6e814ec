/*
 * Stores, deletes and reads news_media_v2 rows, each holding a media id, name, icon url, follow
 * status and insert time, and also reads news ids from news_v2. Writes go through
 * performSuspending as read-write transactions, reads are read-only with no transaction, and
 * getCachedNewsIds uses performBlocking, so it holds the calling thread until the query ends. One
 * NewsMediaInsertAdapter instance serves saveMedia, saveNewsList and outside callers through
 * insertAdapter; its OR REPLACE statement makes a second write with the same key overwrite the
 * stored row.
 */
package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.model.NewsMediaV2

internal class NewsMediaDao(private val __db: RoomDatabase) : NewsMediaDaoContract {
    private val __insertAdapterOfNewsMediaV2: EntityInsertAdapter<NewsMediaV2> = NewsMediaInsertAdapter()

    /** The row writer of news_media_v2, for the callers that insert through it on their own connection. */
    val insertAdapter: EntityInsertAdapter<NewsMediaV2> get() = __insertAdapterOfNewsMediaV2

    override suspend fun saveMedia(media: NewsMediaV2): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfNewsMediaV2.insert(_connection, media)

    }

    /**
     * Deletes every row of news_media_v2, whatever its follow status.
     */
    override suspend fun loadHeadlines(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM news_media_v2"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes only the rows of the given media_id; an id with no rows changes nothing.
     */
    override suspend fun loadNewsPage(mediaId: Int): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM news_media_v2 WHERE media_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.bindLong(1, mediaId.toLong())
            _stmt.step()
            
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns at most count rows with follow_status 1, newest insert_time first: count 3 with five
     * such rows gives the three newest. Count 0 gives an empty list, and since SQLite treats a
     * negative LIMIT as no limit, -1 gives all of them.
     */
    override suspend fun loadByCount(count: Int) = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM news_media_v2 WHERE follow_status == 1 ORDER BY insert_time DESC LIMIT ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.bindLong(1, count.toLong())
            val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "media_id")
            val _columnIndexOfMediaName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "icon_url")
            val _columnIndexOfFollowStatus: Int = getColumnIndexOrThrow(_stmt, "follow_status")
            val _columnIndexOfInsertTime: Int = getColumnIndexOrThrow(_stmt, "insert_time")
            val _result: MutableList<NewsMediaV2> = mutableListOf()
            while (_stmt.step()) {
                val _item: NewsMediaV2
                val _tmpMediaId: Int
                // media_id and follow_status are stored as integers and narrowed to Int,
                // insert_time stays Long, and name and icon_url are read as text.
                _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
                val _tmpMediaName: String
                _tmpMediaName = _stmt.getText(_columnIndexOfMediaName)
                val _tmpIconUrl: String
                _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
                val _tmpFollowStatus: Int
                _tmpFollowStatus = (_stmt.getLong(_columnIndexOfFollowStatus).toInt())
                val _tmpInsertTime: Long
                _tmpInsertTime = (_stmt.getLong(_columnIndexOfInsertTime))
                _item = NewsMediaV2(_tmpMediaId,_tmpMediaName,_tmpIconUrl,_tmpFollowStatus,_tmpInsertTime)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Same mapping as loadByCount but with no LIMIT, so every row with follow_status 1 comes back,
     * newest first; rows with any other status are left out.
     */
    override suspend fun loadFavorites() = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM news_media_v2 WHERE follow_status == 1 ORDER BY insert_time DESC"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "media_id")
            val _columnIndexOfMediaName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "icon_url")
            val _columnIndexOfFollowStatus: Int = getColumnIndexOrThrow(_stmt, "follow_status")
            val _columnIndexOfInsertTime: Int = getColumnIndexOrThrow(_stmt, "insert_time")
            val _result: MutableList<NewsMediaV2> = mutableListOf()
            while (_stmt.step()) {
                val _item: NewsMediaV2
                val _tmpMediaId: Int
                _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
                val _tmpMediaName: String
                _tmpMediaName = _stmt.getText(_columnIndexOfMediaName)
                val _tmpIconUrl: String
                _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
                val _tmpFollowStatus: Int
                _tmpFollowStatus = (_stmt.getLong(_columnIndexOfFollowStatus).toInt())
                val _tmpInsertTime: Long
                _tmpInsertTime = (_stmt.getLong(_columnIndexOfInsertTime))
                _item = NewsMediaV2(_tmpMediaId,_tmpMediaName,_tmpIconUrl,_tmpFollowStatus,_tmpInsertTime)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Queries news_v2, not news_media_v2: the news_id of every row with read_status 1, newest
     * insert_time first, each narrowed to Int.
     */
    override fun getCachedNewsIds() = performBlocking(__db, true, false) { _connection ->
        val _sql: String = "SELECT news_id FROM news_v2 WHERE read_status == 1 ORDER BY insert_time DESC"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _result: MutableList<Int> = mutableListOf()
            while (_stmt.step()) {
                val _item: Int
                // Column 0 is news_id, the only column the SELECT names.
                _item = _stmt.getLong(0).toInt()
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Writes every element in one transaction, so an exception rolls back the whole list; an empty
     * list writes nothing.
     */
    override suspend fun saveNewsList(newsList: List<NewsMediaV2>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfNewsMediaV2.insert(_connection, newsList)
    }

    /**
     * The lookup itself is NewsMediaByIdQuery; here it only runs read-only and without a
     * transaction.
     */
    override suspend fun getMedia(mediaId: Int) = performSuspending(__db, true, false, NewsMediaByIdQuery(mediaId))

    private class NewsMediaInsertAdapter : EntityInsertAdapter<NewsMediaV2>() {
        // Bind positions 1 to 5 follow this column list, so reordering the columns means
        // reordering the binds below.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `news_media_v2` (`media_id`,`name`,`icon_url`,`follow_status`,`insert_time`) VALUES (?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: NewsMediaV2) {
            statement.bindLong(1, entity.mediaId.toLong())
            statement.bindText(2, entity.mediaName)
            statement.bindText(3, entity.iconUrl)
            statement.bindLong(4, entity.followStatus.toLong())
            statement.bindLong(5, entity.insertTime)
        }
    }
}
