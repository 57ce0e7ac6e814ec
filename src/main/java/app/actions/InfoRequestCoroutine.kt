/*
 * Requests Japanese earthquake news with the fragment's page token, sending refresh_mode 0 on
 * refresh and 1 otherwise.
 */
package app.actions

import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoFragment
import api.NewsApi

suspend fun InfoRequestCoroutine(fragment: EarthquakeInfoFragment, refresh: Boolean, dataSource: NewsApi) =
    dataSource.getJpEarthquakeNews(
        hashMapOf(
            "refresh_mode" to if (refresh) 0 else 1,
            "token" to fragment.pageToken
        )
    )
