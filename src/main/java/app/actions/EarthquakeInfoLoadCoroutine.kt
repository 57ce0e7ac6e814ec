/*
 * Loads the earthquake screen. On refresh it resets paging, fetches the earthquake header on the
 * IO dispatcher, and posts an empty list and stops if no header arrives. Otherwise it loads a news
 * page through PageLoadCoroutine.
 */
package app.actions

import com.gallatra.android.novanews.network.rsp.EarthquakeInfo
import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EarthquakeInfoLoadCoroutine(fragment: EarthquakeInfoFragment, refresh: Boolean) {

    fragment.feedLazy.value.loading = true

    if (refresh) {
        fragment.pageToken = ""
        fragment.newsItems.clear()
    }

    // The earthquake header is only fetched on refresh; without it the list is emptied
    if (refresh) {
        val res = withContext(Dispatchers.IO){
            EarthquakeFetchCoroutine(fragment)
        }
        // A missing response and missing data both give null here.
        val earthquakeInfo: EarthquakeInfo? = res.response?.data
        fragment.earthquakeInfo = earthquakeInfo
        if (earthquakeInfo==null){
            fragment.newsLiveData.postValue(emptyList())
            return
        }
    }

    withContext(Dispatchers.IO){
        PageLoadCoroutine(fragment, refresh)
    }
}
