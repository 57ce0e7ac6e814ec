package app.db.dao

import com.gallatra.android.novanews.model.PushNewsRecord

/**
 * 推送新闻记录DAO接口
 * 作用：定义推送新闻记录的数据库操作
 */
interface PushNewsRecordDao {
    /**
     * 插入推送新闻记录
     * @param record 推送新闻记录实体
     */
    suspend fun insertPushNewsRecord(record: PushNewsRecord)

    /**
     * 同步写操作
     */
    fun clearPushNewsRecords()

    /**
     * 挂起写操作
     */
    suspend fun loadPushNewsRecords()

    /**
     * 按新闻ID查询推送记录
     * @param newsId 新闻ID
     */
    suspend fun deletePushNewsRecord(newsId: String): Any?

    /**
     * 同步写操作
     */
    fun resetPushNewsRecords()
}
