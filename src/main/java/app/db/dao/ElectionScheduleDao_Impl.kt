/*
 * Implements ElectionScheduleDao over the election_schedule table through Room's
 * performSuspending. Inserts and deletes run on a writable connection inside a transaction, while
 * loadScheduleById runs read-only and leaves row mapping to ElectionScheduleByIdQuery. The nested
 * adapter writes all twelve columns with INSERT OR REPLACE, so a schedule that clashes with an
 * existing row on a unique key replaces that row instead of failing.
 */
package app.db.dao

import androidx.room.util.performSuspending

import androidx.sqlite.SQLiteStatement
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.gallatra.android.novanews.model.election.ElectionSchedule

/**
 * 选举日程DAO实现类
 * 作用：实现ElectionScheduleDao接口，处理election_schedule表的数据库操作
 *
 * 数据库操作：
 * - 插入：insertSchedule(schedule)
 * - 删除：deleteScheduleBefore(time)
 * - 查询：loadScheduleById(id)
 */
class ElectionScheduleDao_Impl(
    val db: RoomDatabase
) : ElectionScheduleDao {
    // 插入适配器
    val electionScheduleInsertAdapter = ElectionScheduleInsertAdapter()

    /**
     * 选举日程插入适配器
     * 负责将ElectionSchedule对象绑定到SQL INSERT语句
     * @see com.gallatra.android.novanews.model.election.ElectionSchedule
     */
    class ElectionScheduleInsertAdapter : EntityInsertAdapter<ElectionSchedule>() {

        // Each index matches the column's place in createQuery. The entity field hasNew fills the
        // has_news column, and ElectionScheduleByIdQuery reads every column back by name.
        override fun bind(statement: SQLiteStatement, entity: ElectionSchedule) {
            statement.bindLong(1, entity.id.toLong())  // 日程ID
            statement.bindLong(2, entity.status.toLong())  // 日程状态
            statement.bindLong(3, entity.specialId.toLong())  // 专题ID
            statement.bindText(4, entity.title)  // 标题
            statement.bindText(5, entity.desc)  // 描述
            statement.bindLong(6, entity.startTime)  // 开始时间
            statement.bindLong(7, entity.endTime)  // 结束时间
            statement.bindLong(8, entity.hasNew.toLong())  // 是否有新内容
            // The boolean is stored as 1 or 0, and the by-id query turns any nonzero value back
            // into true.
            statement.bindLong(9, (if (entity.isSubscription) 1 else 0).toLong())  // 是否已订阅
            statement.bindLong(10, entity.subscriptionType.toLong())  // 订阅类型
            statement.bindLong(11, entity.systemCalendarId)  // 系统日历ID
            statement.bindLong(12, entity.insertTime)  // 插入时间
        }

        override fun createQuery(): String {
            // Unlike the other tables' adapters, the id is bound as given without nullif, so an id
            // of 0 is stored as 0.
            return "INSERT OR REPLACE INTO `election_schedule` (`id`,`status`,`specialId`,`title`,`desc`,`start_time`,`end_time`,`has_news`,`is_subscription`,`subscription_type`,`system_calendar_id`,`insert_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
        }
    }

    /**
     * 插入选举日程（写操作，在事务中执行）
     * @param entity 选举日程实体
     */
    override suspend fun insertSchedule(entity: ElectionSchedule) {
        // ClickActionLambda carries this DAO and the entity; its work runs inside the write
        // transaction.
        performSuspending(db, false, true, app.ui.listeners.ClickActionLambda(10, this, entity))
    }

    /**
     * 按时间删除日程（写操作，在事务中执行）
     * @param time 时间戳
     */
    override suspend fun deleteScheduleBefore(time: Long) {
        // Removes only schedules that start strictly before time. With time 1000, a row with
        // start_time 999 is deleted and one with 1000 is kept.
        performSuspending(db, false, true) { it.execute("DELETE FROM election_schedule WHERE start_time < ?", time) }
    }

    /**
     * 根据日程ID查询选举日程（只读查询）
     * @param id 日程ID
     * @return 选举日程对象，如果不存在则返回null
     */
    override suspend fun loadScheduleById(id: Int): ElectionSchedule? = performSuspending(db, true, false, ElectionScheduleByIdQuery(id))
}
