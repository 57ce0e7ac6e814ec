/*
 * Stores and reads election_news rows, which pair a news id with a type and a res_id, through
 * Room's performSuspending. In each call the second argument asks for a read-only connection and
 * the third for a transaction, so insertAll and deleteByType run writable inside a transaction and
 * loadTop runs read-only without one. The nested adapter writes INSERT OR REPLACE statements. The
 * two writes pass their arguments to helper objects that carry this DAO, the list or the type.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.election.ElectionNews

/**
 * 选举专题新闻DAO实现类
 * 作用：实现NewsListDao2接口，处理election_news表的数据库操作
 *
 * 数据库操作：
 * - 写入：insertAll(List)、deleteByType() - 在事务中执行
 * - 查询：loadTop() - 只读查询
 */
class ElectionNewsDao_Impl(
    val db: RoomDatabase
) : NewsListDao2 {
    // 插入适配器
    val electionNewsInsertAdapter = ElectionNewsInsertAdapter()

    /**
     * 选举专题新闻插入适配器
     */
    class ElectionNewsInsertAdapter : EntityInsertAdapter<ElectionNews>() {
        // Positions follow the column list in createQuery: 1 news_id, 2 type, 3 res_id, 4 id; each
        // Int is widened to Long because integers are bound as 64-bit values.
        override fun bind(statement: SQLiteStatement, entity: ElectionNews) {
            statement.bindLong(1, entity.newsId.toLong())
            statement.bindLong(2, entity.type.toLong())
            statement.bindLong(3, entity.resId.toLong())
            statement.bindLong(4, entity.id.toLong())
        }

        override fun createQuery(): String {
            // nullif(?, 0) stores NULL instead of 0 for the id, so an entity that was never given
            // an id (id = 0) is not written with id 0.
            return "INSERT OR REPLACE INTO `election_news` (`news_id`,`type`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"
        }
    }

    /**
     * 写入选举专题新闻列表（写操作，在事务中执行）
     */
    override suspend fun insertAll(list: List<ElectionNews>) {
        // Because the block runs inside a transaction, a failure part-way through the list rolls
        // back the rows already written in that call.
        performSuspending(db, false, true, app.ui.listeners.ViewClickAction(4, this, list))
    }

    /**
     * 按类型删除选举专题新闻（写操作，在事务中执行）
     */
    override suspend fun deleteByType(type: Int) {
        // NewsDbTask2 carries the type, and the block runs in a write transaction like insertAll.
        performSuspending(db, false, true, NewsDbTask2(type, 0))
    }

    /**
     * 加载一种类型的新闻（只读查询）
     */
    override suspend fun loadTop(type: Int) =
        performSuspending(db, true, false) { it.listedNews("election_news", "type = ?", type) }
}
