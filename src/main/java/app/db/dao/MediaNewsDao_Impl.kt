/*
 * Keeps media_news_v2 rows that link a news id to a media id and a type. Writes go through
 * performSuspending on a writable connection inside a transaction, and reads on a read-only
 * connection. The nested adapter upserts four columns and turns an id of 0 into NULL through
 * nullif. The same adapter is also exposed under the name insertAdapter. loadMediaNews and
 * deleteMediaNews both filter on the pair of type and media_id, so one media's list of one type is
 * read or dropped as a unit.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.MediaNewsV2

/**
 * 媒体新闻DAO实现类
 * 作用：实现MediaNewsDao接口，处理media_news_v2表的数据库操作
 *
 * 数据库操作：
 * - 写入：insertAll(List)、deleteMediaNews(type, mediaId) - 在事务中执行
 * - 查询：loadMediaNews(type, mediaId) - 只读查询
 */
class MediaNewsDao_Impl(
    val db: RoomDatabase
) : MediaNewsDao {
    // 插入适配器
    val mediaNewsInsertAdapter = MediaNewsInsertAdapter()

    /**
     * 媒体新闻插入适配器
     * 负责将MediaNewsV2对象绑定到SQL INSERT语句
     */
    class MediaNewsInsertAdapter : EntityInsertAdapter<MediaNewsV2>() {
        override fun bind(statement: SQLiteStatement, entity: MediaNewsV2) {
            // newsId is already a Long and is bound directly, while the Int fields are widened.
            statement.bindLong(1, entity.newsId)  // 新闻ID
            statement.bindLong(2, entity.mediaId.toLong())  // 媒体ID
            statement.bindLong(3, entity.type.toLong())  // 新闻类型
            statement.bindLong(4, entity.id.toLong())  // id字段
        }

        override fun createQuery(): String {
            // nullif stores NULL rather than 0 when the entity's id was never set.
            return "INSERT OR REPLACE INTO `media_news_v2` (`news_id`,`media_id`,`type`,`id`) VALUES (?,?,?,nullif(?, 0))"
        }
    }

    /**
     * 写入媒体新闻记录列表（写操作，在事务中执行）
     */
    override suspend fun insertAll(entity: ArrayList<MediaNewsV2>) {
        // ReplyClickListener2 is built with this DAO and the list and then invoked on the
        // connection inside the transaction, so the whole list is written or none of it is.
        performSuspending(db, false, true) { app.ui.listeners.ReplyClickListener2(3, this, entity)(it) }
    }

    /**
     * 加载媒体新闻数据（只读查询）
     */
    override suspend fun loadMediaNews(type: Int, mediaId: Int) = performSuspending(db, true, false) {
        // Arguments bind in order, type then mediaId, to match the two placeholders.
        it.listedNews("media_news_v2", "type = ? AND media_id = ?", type, mediaId)
    }

    /**
     * 删除指定媒体的新闻记录（写操作，在事务中执行）
     */
    override suspend fun deleteMediaNews(type: Int, mediaId: Int) {
        performSuspending(db, false, true) {
            // Matches the rows loadMediaNews reads for the same type and mediaId, so a delete
            // followed by insertAll replaces exactly that list.
            it.execute("DELETE FROM media_news_v2 WHERE type = ? AND media_id = ?", type, mediaId)
        }
    }

    /** The insert adapter as the follow list's insert (ClickRouter 8, SubscriptionManager) names it. */
    val insertAdapter: MediaNewsInsertAdapter get() = mediaNewsInsertAdapter
}
