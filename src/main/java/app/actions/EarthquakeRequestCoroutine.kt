/*
 * Requests the Japanese earthquake detail, sending the fragment's adapterLazy value as "id", or an
 * empty string when null.
 */
package app.actions

import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoFragment
import api.NewsApi

suspend fun EarthquakeRequestCoroutine(fragment: EarthquakeInfoFragment, dataSource: NewsApi) =
    dataSource.getJpEarthquakeDetail(
        hashMapOf(
            "id" to (fragment.adapterLazy.value ?: "")
        )
    )
