package app.db.dao

import com.gallatra.android.novanews.model.FavorNews
import com.gallatra.android.novanews.model.News

/**
 * 收藏新闻DAO接口
 * 作用：定义收藏新闻的数据库操作（favor_news 表，按类型分列表）
 */
interface FavorDao2 {

    /**
     * 插入收藏的新闻
     * @param favors 收藏新闻列表
     */
    suspend fun insertFavors(favors: ArrayList<FavorNews>)

    /**
     * 按类型获取收藏新闻
     */
    suspend fun queryFavorsByType(type: Int): List<News>

    /**
     * 按类型删除收藏
     */
    suspend fun deleteFavorsByType(type: Int)

    /**
     * 重置收藏表的自增ID
     */
    suspend fun clearFavors()

    /** 1 when the news is among the favourites kept on the device, else 0 (VideoPagerAdapter's collect icon). */
    suspend fun newsIsCollected(newsId: Long): Int
}
