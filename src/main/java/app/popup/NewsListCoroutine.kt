/*
 * Reads all news from the local news DAO reached through the owner's repository; the caller picks
 * the dispatcher.
 */
package app.popup

import com.gallatra.android.novanews.model.News

class NewsListCoroutine(private val owner: AddDeskWidgetTipPop) {
    suspend fun loadNewsList(): List<News> {
        return owner.newsRepository.value.database.getLocalNewsDao().getAllNews()
    }
}
