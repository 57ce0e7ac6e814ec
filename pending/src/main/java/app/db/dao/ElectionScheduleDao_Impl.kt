package app.db.dao

import app.util2.NewsIdFilter
import app.ui.listeners.ClickActionLambda
import com.gallatra.android.novanews.model.election.ElectionSchedule
import k4.g_2
import k4.s_2
import q4.b_2
import s4.d_2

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
    val db: s_2
) : ElectionScheduleDao {
    // 插入适配器
    val electionScheduleInsertAdapter = ElectionScheduleInsertAdapter()

    /**
     * 选举日程插入适配器
     * 负责将ElectionSchedule对象绑定到SQL INSERT语句
     * @see com.gallatra.android.novanews.model.election.ElectionSchedule
     */
    class ElectionScheduleInsertAdapter : g_2<ElectionSchedule>() {

        // Twelve positional bindings in the column order of b(); hasNew fills has_news, and
        // isSubscription is stored as 1 or 0, which the by-id query reads back as nonzero meaning
        // true.
        override fun a(statement: d_2, entity: ElectionSchedule) {
            statement.b(1, entity.id.toLong())  // 日程ID
            statement.b(2, entity.status.toLong())  // 日程状态
            statement.b(3, entity.specialId.toLong())  // 专题ID
            statement.m(4, entity.title)  // 标题
            statement.m(5, entity.desc)  // 描述
            statement.b(6, entity.startTime)  // 开始时间
            statement.b(7, entity.endTime)  // 结束时间
            statement.b(8, entity.hasNew.toLong())  // 是否有新内容
            statement.b(9, (if (entity.isSubscription) 1 else 0).toLong())  // 是否已订阅
            statement.b(10, entity.subscriptionType.toLong())  // 订阅类型
            statement.b(11, entity.systemCalendarId)  // 系统日历ID
            statement.b(12, entity.insertTime)  // 插入时间
        }

        override fun b(): String {
            // No nullif on id here: the schedule id is written as given, so 0 is stored as 0, and
            // OR REPLACE overwrites a clashing row.
            return "INSERT OR REPLACE INTO `election_schedule` (`id`,`status`,`specialId`,`title`,`desc`,`start_time`,`end_time`,`has_news`,`is_subscription`,`subscription_type`,`system_calendar_id`,`insert_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
        }
    }

    /**
     * 插入选举日程（写操作，在事务中执行）
     * @param entity 选举日程实体
     */
    override suspend fun insertSchedule(entity: ElectionSchedule) {
        b_2.d(db, ClickActionLambda(10, this, entity), false, true)
    }

    /**
     * 按时间删除日程（写操作，在事务中执行）
     * @param time 时间戳
     */
    override suspend fun deleteScheduleBefore(time: Long) {
        b_2.d(db, NewsIdFilter(time, 1), false, true)
    }

    /**
     * 根据日程ID查询选举日程（只读查询）
     * @param id 日程ID
     * @return 选举日程对象，如果不存在则返回null
     */
    override suspend fun loadScheduleById(id: Int): ElectionSchedule? = b_2.d(
        db, ElectionScheduleByIdQuery(id), true, false
    )
}
