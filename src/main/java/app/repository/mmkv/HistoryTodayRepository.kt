package app.repository.mmkv

import api.NewsApi
import api.UserServiceHolder
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.HistoryTodayNewsResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.NewsCategoriesResponse
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.tencent.mmkv.MMKV
import json.GsonProvider
import request.collectAll

/**
 * The news media categories (kept in MMKV, so that the feed names a news' category at once) and
 * the history-today news that its push shows.
 */
@Suppress("UNCHECKED_CAST")
class HistoryTodayRepository {

    class CategoryList : ArrayList<NewsCategory>() {
        fun findCategory(id: Int): NewsCategory? = firstOrNull { it.id == id }
    }

    /** Loads the media categories when none are loaded yet, or always with [force]. */
    suspend fun refresh(force: Boolean) {
        onFrame { getNewsMediaCategoryList(force, it) }
    }

    internal suspend fun loadCategories(force: Boolean): CategoryList {
        if (categories.isEmpty()) {
            val stored = try {
                GsonProvider.getGson().fromJson(MMKV.defaultMMKV().decodeString(KEY_CATEGORIES), Array<NewsCategory>::class.java)
            } catch (e: Exception) {
                null
            }
            stored?.let { categories.addAll(it) }
        }
        if (!force && categories.isNotEmpty()) return categories
        val list = collectAll(UserServiceHolder, NewsMediaCategoryFromNetLambda(2, null) as suspend (NewsApi) -> BaseResponse<NewsCategoriesResponse>).data?.takeIf { it.isSuccess() }?.data?.list ?: return categories
        categories.clear()
        categories.addAll(list)
        MMKV.defaultMMKV().encode(KEY_CATEGORIES, GsonProvider.getGson().toJson(list))
        return categories
    }

    /**
     * Today's history news for its push ([push] carries no part of the request): the first one the
     * backend gives, stored as a "historyToday" news; null when there is none.
     */
    suspend fun getHistoryTodayNews(push: FcmPush): News? {
        val news = collectAll(UserServiceHolder, HistoryTodayNewsForFcmLambda(2, null) as suspend (NewsApi) -> BaseResponse<HistoryTodayNewsResponse>)
            .data?.takeIf { it.isSuccess() }?.data?.list?.firstOrNull() ?: return null
        news.type = "historyToday"
        val repository = DbNewsRepository()
        repository.insertUpdateNews(news)
        return repository.getNewsByNewsId(news.newsId) ?: news
    }

    companion object {
        private const val KEY_CATEGORIES = "key_news_media_categories"

        /** The app's one instance, made when the user is loaded at start. */
        var repository: HistoryTodayRepository? = null

        val categories = CategoryList()
    }
}
