package app.db.dao

import com.gallatra.android.novanews.model.election.ElectionSchedule

/**
 * 选举日程表DAO接口
 * 作用：定义选举日程缓存的数据库操作
 */
interface ElectionScheduleDao {
    /**
     * 插入选举日程表数据
     * @param schedule 选举日程实体
     */
    suspend fun insertSchedule(schedule: ElectionSchedule)

    /**
     * 按时间删除日程表数据
     * @param time 时间戳
     */
    suspend fun deleteScheduleBefore(time: Long)

    /**
     * 根据ID查询选举日程
     * @param id 日程ID
     * @return 日程实体，如果没有则返回null
     */
    suspend fun loadScheduleById(id: Int): ElectionSchedule?
}
