/*
 * Loads one page of earthquake news by running InfoRequestCoroutine through collectAll. It then
 * passes the page data, or null when the response or its data is missing, to the fragment's
 * scheduleNews.
 */
package app.actions

import request.collectAll

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoFragment
import api.UserServiceHolder

suspend fun PageLoadCoroutine(fragment: EarthquakeInfoFragment, refresh: Boolean) {

    val res = collectAll(UserServiceHolder.instance){ dataSource ->
        InfoRequestCoroutine(fragment, refresh, dataSource)
    }
    val pageResponse: PageResponse<News>? = res.response?.data

    fragment.scheduleNews(pageResponse)
}
