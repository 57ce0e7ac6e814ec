package app.db.dao

import app.task.TaskCenterAction
import app.ui.listeners.ViewClickAction
import com.gallatra.android.novanews.model.election.ElectionNews
import k4.g_2
import k4.s_2
import q4.b_2
import s4.d_2

/**
 * 选举专题新闻DAO实现类
 * 作用：实现NewsListDao2接口，处理election_news表的数据库操作
 *
 * 数据库操作：
 * - 写入：insertAll(List)、deleteByType() - 在事务中执行
 * - 查询：loadTop()/loadMore()/loadLatest()/loadHot() - 只读查询
 */
class ElectionNewsDao_Impl(
    val db: s_2
) : NewsListDao2 {
    // 插入适配器
    val electionNewsInsertAdapter = ElectionNewsInsertAdapter()

    /**
     * 选举专题新闻插入适配器
     */
    class ElectionNewsInsertAdapter : g_2<ElectionNews>() {
        // Positions must follow the column list in b(): news_id, type, res_id, then id last;
        // reordering either side swaps stored values.
        override fun a(statement: d_2, entity: ElectionNews) {
            statement.b(1, entity.newsId.toLong())
            statement.b(2, entity.type.toLong())
            statement.b(3, entity.resId.toLong())
            statement.b(4, entity.id.toLong())
        }

        override fun b(): String {
            // An id of 0 is written as NULL through nullif, so 0 never lands in the id column; OR
            // REPLACE overwrites any row that clashes on a unique key.
            return "INSERT OR REPLACE INTO `election_news` (`news_id`,`type`,`res_id`,`id`) VALUES (?,?,?,nullif(?, 0))"
        }
    }

    /**
     * 写入选举专题新闻列表（写操作，在事务中执行）
     */
    override suspend fun insertAll(list: List<*>) {
        b_2.d(db, ViewClickAction(4, this, list), false, true)
    }

    /**
     * 按类型删除选举专题新闻（写操作，在事务中执行）
     */
    override suspend fun deleteByType(type: Int) {
        b_2.d(db, ElectionNewsDeleteByTypeQuery(type, 0), false, true)
    }

    /**
     * 加载置顶数据（只读查询）
     */
    override suspend fun loadTop(type: Int): Any? = b_2.d(
        db, ElectionNewsTopQuery(type, 0), true, false
    )

    /**
     * 加载"更多"数据（只读查询）
     */
    override suspend fun loadMore(type: Int): Any? = b_2.d(
        db, TaskCenterAction(type, 1), true, false
    )

    /**
     * 加载最新数据（只读查询）
     */
    override suspend fun loadLatest(type: Int): Any? = b_2.d(
        db, ElectionNewsLatestQuery(type, 0), true, false
    )

    /**
     * 加载热点数据（只读查询）
     */
    override suspend fun loadHot(type: Int): Any? = b_2.d(
        db, ElectionNewsHotQuery(type, 0), true, false
    )
}
