/*
 * Fetches the earthquake detail by handing EarthquakeRequestCoroutine the data source that
 * collectAll supplies.
 */
package app.actions

import request.collectAll

import com.gallatra.android.novanews.ui.home.jp.EarthquakeInfoFragment
import api.UserServiceHolder

suspend fun EarthquakeFetchCoroutine(fragment: EarthquakeInfoFragment) = collectAll(UserServiceHolder.instance){ dataSource ->
    EarthquakeRequestCoroutine(fragment, dataSource)
}
