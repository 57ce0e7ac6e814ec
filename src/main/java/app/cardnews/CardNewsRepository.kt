package app.cardnews

import api.UserServiceHolder
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News
import request.collectAll

/**
 * The card news (Korea) as the backend pages them (/api/customization/kr/cardNews): the cards
 * loaded so far, in order; a refresh starts again from the first page.
 */
object CardNewsRepository {
    val cardNewsList = ArrayList<News>()
    val newsList: List<News> get() = cardNewsList
    var token = ""

    /** Loads the first page when [refresh], else the next one; false when the backend failed. */
    suspend fun loadCardNews(refresh: Boolean): Boolean {
        if (refresh) token = ""
        val page = collectAll(UserServiceHolder) { it.getKrCardNews(hashMapOf("token" to token)) }.data?.takeIf { it.isSuccess() }?.data
            ?: return false
        synchronized(cardNewsList) {
            if (refresh) cardNewsList.clear()
            page.list.filterTo(cardNewsList) { news -> !NewsFilter.isFiltered(news) && cardNewsList.none { it.newsId == news.newsId } }
        }
        token = page.token
        return true
    }
}

/** The card news under the name the card list reads them by. */
typealias CardNewsState = CardNewsRepository
