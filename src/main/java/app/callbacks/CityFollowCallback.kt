/*
 * Routes a two-argument callback by mode. Mode 0 takes a city and a recommend flag, stamps and
 * adds the city to the follow list on the local follow-city settings screen, then refreshes that
 * screen's lists. Any other mode treats the second argument as a search key and starts a search on
 * the search screen. The host and argument casts depend on the mode, so each mode must be paired
 * with the matching activity and argument types.
 */
package app.callbacks

import android.view.View
import app.model.reaction.DialogQueueActivity
import app.ui.binding.LocalFollowCitySettingsBinding
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.settings.LocalFollowCitySettingsActivity

class CityFollowCallback(
    private val host: DialogQueueActivity<*>, private val mode: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(_cityItem: Any?, _recommend: Any?): Any? {
        return when (mode) {
            0 -> {
                @Suppress("UselessCast") val cityItem = _cityItem as FollowCityListItem
                @Suppress("UselessCast") val recommend = _recommend as Boolean
                // The casts throw ClassCastException if the host or arguments do not fit mode 0.
                val activityT = host as LocalFollowCitySettingsActivity
                val cb = activityT.followAdapter
                (activityT.binding as LocalFollowCitySettingsBinding).followCity.visibility = View.VISIBLE
                (activityT.binding as LocalFollowCitySettingsBinding).followTitle.visibility = View.VISIBLE
                // Returns null when either adapter is not ready yet
                var result: Unit? = null
                if (cb != null) {
                    // The follow time is set before addCity so the adapter receives the city with
                    // the current time.
                    cityItem.followTime = System.currentTimeMillis()
                    cb.addCity(cityItem, true)
                    activityT.historyAdapter?.let { tmpData ->
                        activityT.updateCityLists(cb.cities, tmpData.nonRecommendedCities)
                        // Once the history adapter has no cities left, both history views are
                        // hidden; otherwise their visibility is left unchanged.
                        if (tmpData.cities.isEmpty()) {
                            (activityT.binding as LocalFollowCitySettingsBinding).history.visibility = View.GONE
                            (activityT.binding as LocalFollowCitySettingsBinding).followedHistoryCity.visibility = View.GONE
                        }
                        result = Unit
                    }
                }
                result
            }

            else -> {
                @Suppress("UselessCast") val view = _cityItem as View
                @Suppress("UselessCast") val key = _recommend as String
                val activityT = host as SearchActivity
                activityT.search(key, false)
                Unit
            }
        }
    }
}
