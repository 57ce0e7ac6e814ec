package app.actions

import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoFragment
import api.UserServiceHolder
import app.ads.session.AdSessionUtils

/**
 * Runs on Dispatchers.IO; the caller treats a null response as no header.
 */
suspend fun EarthquakeFetchCoroutine(fragment: EarthquakeInfoFragment) = AdSessionUtils.collectAll(UserServiceHolder.instance){ dataSource ->
    EarthquakeRequestCoroutine(fragment, dataSource)
}
