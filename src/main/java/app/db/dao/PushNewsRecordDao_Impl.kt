/*
 * Implements PushNewsRecordDao on the push_news_record table. The suspending methods go through
 * performSuspending, while clearPushNewsRecords and resetPushNewsRecords use performBlocking,
 * which holds the calling thread until the write transaction ends. The nested adapter upserts 16
 * columns with id passed through nullif, and insertPushNewsRecord calls it directly on the
 * transaction's connection. Method names do not describe the work: loadPushNewsRecords clears
 * badge_shown on every row, and deletePushNewsRecord runs a read-only query through
 * CallbackDispatcher and returns its result as an Int.
 */
package app.db.dao

import app.callbacks.CallbackDispatcher
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.PushNewsRecord

/**
 * 推送新闻记录DAO实现类
 * 作用：实现PushNewsRecordDao接口，处理push_news_record表的数据库操作
 */
class PushNewsRecordDao_Impl(
    val db: RoomDatabase
) : PushNewsRecordDao {
    // 插入适配器
    val pushNewsRecordInsertAdapter = PushNewsRecordInsertAdapter()

    /**
     * 推送新闻记录插入适配器
     */
    class PushNewsRecordInsertAdapter : EntityInsertAdapter<PushNewsRecord>() {
        // Indexes match the column list in createQuery. Text fields use bindText, and like_count
        // and read_count are bound as text, so they are stored as strings and not as numbers.
        override fun bind(statement: SQLiteStatement, entity: PushNewsRecord) {
            statement.bindLong(1, entity.newsId.toLong())  // 新闻ID
            statement.bindText(2, entity.title)  // 标题
            statement.bindText(3, entity.content)  // 推送内容
            statement.bindText(4, entity.imgUrl)  // 图片地址
            statement.bindLong(5, entity.commentCount.toLong())  // 评论数
            statement.bindText(6, entity.newsType)  // 新闻类型
            statement.bindText(7, entity.type)  // 类型
            statement.bindLong(8, entity.pushShowTime)  // 推送显示时间
            // badge_shown is stored as an integer, which loadPushNewsRecords sets back to 0 for
            // every row.
            statement.bindLong(9, entity.badgeShown.toLong())  // 角标是否已显示
            statement.bindLong(10, entity.objType.toLong())  // 对象类型
            statement.bindText(11, entity.mediaName)  // 媒体名称
            statement.bindText(12, entity.likeCount)  // 点赞数
            statement.bindText(13, entity.readCount)  // 阅读数
            statement.bindText(14, entity.userContentJson)  // 用户JSON
            statement.bindText(15, entity.electionContentJson)  // 选举JSON
            statement.bindLong(16, entity.id.toLong())  // id字段
        }

        override fun createQuery(): String {
            // nullif stores NULL rather than 0 for an id that was never set.
            return "INSERT OR REPLACE INTO `push_news_record` (`news_id`,`title`,`content`,`img_url`,`comment_count`,`news_type`,`type`,`push_show_time`,`badge_shown`,`obj_type`,`media_name`,`like_count`,`read_count`,`user_content`,`election_content`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"
        }
    }

    /**
     * 插入推送新闻记录（写操作，在事务中执行）
     * @param record 推送新闻记录实体
     */
    override suspend fun insertPushNewsRecord(record: PushNewsRecord) {
        // A single record is upserted with the shared adapter on the transaction's connection.
        performSuspending(db, false, true) { pushNewsRecordInsertAdapter.insert(it, record) }
    }

    /**
     * 同步写操作，在事务中执行
     */
    override fun clearPushNewsRecords() {
        // Deletes every row without a filter; resetPushNewsRecords is the separate call that works
        // on the table's sequence.
        performBlocking(db, false, true) { it.execute("DELETE FROM push_news_record") }
    }

    override suspend fun loadPushNewsRecords() {
        // Has no WHERE clause, so every record's badge is cleared at once.
        performSuspending(db, false, true) { it.execute("UPDATE push_news_record SET badge_shown = 0") }
    }

    /**
     * Runs read-only with no transaction. CallbackDispatcher receives the type, and the cast
     * throws ClassCastException if its result is not an Int.
     */
    override suspend fun deletePushNewsRecord(type: String) =
        performSuspending(db, true, false, CallbackDispatcher(type, 21)) as Int

    /**
     * 同步写操作，在事务中执行
     */
    override fun resetPushNewsRecords() {
        // Blocks the caller like clearPushNewsRecords and resets the sequence for push_news_record
        // inside a write transaction.
        performBlocking(db, false, true) { it.resetSequence("push_news_record") }
    }
}
