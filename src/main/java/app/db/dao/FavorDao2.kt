package app.db.dao

/**
 * 收藏新闻DAO接口
 * 作用：定义收藏新闻的数据库操作
 */
interface FavorDao2 {

    /**
     * 插入收藏的新闻
     * @param favors 收藏新闻列表
     */
    suspend fun insertAll(favors: ArrayList<*>)

    /**
     * 获取所有收藏新闻
     */
    suspend fun loadAll(): Any?

    /**
     * 根据ID删除收藏
     * @param id 收藏记录ID
     */
    suspend fun deleteById(id: Int): Any?

    /**
     * 按页加载收藏
     * @param page 页码
     */
    suspend fun loadPage(page: Int): Any?
}
