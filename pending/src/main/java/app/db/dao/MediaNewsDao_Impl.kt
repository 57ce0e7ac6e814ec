package app.db.dao

import app.ui.listeners.ReplyClickListener2
import com.gallatra.android.novanews.model.MediaNewsV2
import k4.g_2
import k4.s_2
import q4.b_2
import s4.d_2

/**
 * 媒体新闻DAO实现类
 * 作用：实现MediaNewsDao接口，处理media_news_v2表的数据库操作
 *
 * 数据库操作：
 * - 写入：insertAll(List)、deleteMediaNews(type, mediaId) - 在事务中执行
 * - 查询：loadMediaNews(type, mediaId) - 只读查询
 */
class MediaNewsDao_Impl(
    val db: s_2
) : MediaNewsDao {
    // 插入适配器
    val mediaNewsInsertAdapter = MediaNewsInsertAdapter()

    /**
     * 媒体新闻插入适配器
     * 负责将MediaNewsV2对象绑定到SQL INSERT语句
     */
    class MediaNewsInsertAdapter : g_2<MediaNewsV2>() {
        // Positions 1 to 4 follow the column order in b(): news_id, media_id, type, id; reordering
        // either side swaps the stored values.
        override fun a(statement: d_2, entity: MediaNewsV2) {
            statement.b(1, entity.newsId.toLong())  // 新闻ID
            statement.b(2, entity.mediaId.toLong())  // 媒体ID
            statement.b(3, entity.type.toLong())  // 新闻类型
            statement.b(4, entity.id.toLong())  // id字段
        }

        override fun b(): String {
            // An id of 0 becomes NULL via nullif; any other id is kept and, with OR REPLACE,
            // replaces a clashing row.
            return "INSERT OR REPLACE INTO `media_news_v2` (`news_id`,`media_id`,`type`,`id`) VALUES (?,?,?,nullif(?, 0))"
        }
    }

    /**
     * 写入媒体新闻记录列表（写操作，在事务中执行）
     */
    override suspend fun insertAll(entity: ArrayList<MediaNewsV2>) {
        b_2.d(db, ReplyClickListener2(3, this, entity), false, true)
    }

    /**
     * 加载媒体新闻数据（只读查询）
     */
    override suspend fun loadMediaNews(type: Int, mediaId: Int): Any? = b_2.d(
        db, MediaNewsLoadQuery(type, mediaId, 0), true, false
    )

    /**
     * 删除指定媒体的新闻记录（写操作，在事务中执行）
     */
    override suspend fun deleteMediaNews(type: Int, mediaId: Int) {
        b_2.d(db, MediaNewsDeleteQuery(type, mediaId), false, true)
    }
}
