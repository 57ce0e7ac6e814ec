package app.db.dao

import com.gallatra.android.novanews.model.ReadingReports

/**
 * 阅读报表DAO接口
 * 作用：定义阅读报表相关的数据库操作
 *
 * 数据库操作：
 * - 查询：loadByNewsId(newsId)
 * - 插入：insertReadingReports(ReadingReports)
 */
interface ReadingReportsDao {
    /**
     * 按新闻ID查询阅读报表
     * @param newsId 新闻ID
     * @return ReadingReports对象，如果没有则返回null
     */
    suspend fun loadByNewsId(newsId: Long): ReadingReports?

    /**
     * 插入阅读报表
     * @param info 阅读报表实体
     */
    suspend fun insertReadingReports(info: ReadingReports)
}
