/*
 * Updates the location settings lists when a row in the followed list is removed or tapped. A
 * removal stamps the city, moves it from the followed adapter into the history adapter, hides the
 * followed section once it is empty, and refreshes both lists. A tap posts a sticky event keyed by
 * the class name, so a subscriber that registers later still receives it.
 */
package app.callbacks

import android.view.View
import analytics.AnalyticsLogger
import app.ui.binding.LocationBinding
import com.gallatra.android.novanews.core.eventbus.ManageCityTabSwitchEvent
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import eventbus.EventBus
import eventbus.EventBusHolder

/**
 * follow false (the row's remove button) removes the city from the followed list and moves it into
 * history. true is a tap that asks the main screen to switch to that city's tab.
 */
class FollowToggleHandler(private val binding: LocationBinding,
                          private val fragment: LocationSettingFragment
) : Function2<FollowCityListItem, Boolean, Unit?> {
    /**
     * The result is null when either adapter is missing, and Unit otherwise.
     */
    override fun invoke(city: FollowCityListItem, follow: Boolean): Unit? {
        if (!follow) {
            AnalyticsLogger.instance.logAnalyticsEvent("LocationSetting_FollowedRemove")

            // The history section is shown before the city is added, so the moved city is visible
            // there.
            binding.history.apply {
                visibility = View.VISIBLE
            }
            binding.followedHistoryCity.apply {
                visibility = View.VISIBLE
            }

            return fragment.historyAdapter?.let { historyAdapter ->
                city.followTime = System.currentTimeMillis()
                historyAdapter.addCity(city, false)

                fragment.followedAdapter?.let { followedAdapter ->
                    followedAdapter.cities.remove(city)
                    followedAdapter.notifyDataSetChanged()
                    val cities = followedAdapter.cities
                    // Removing the last followed city hides the followed title and list.
                    if (cities.isEmpty()) {
                        binding.followCity.visibility = View.GONE
                        binding.followTitle.visibility = View.GONE
                    }
                    fragment.refreshCities(cities, historyAdapter.getNonRecommendedCities())
                }
            }
        } else {
            AnalyticsLogger.instance.logAnalyticsEvent("LocationSetting_FollowedClick")
            //去切换主界面tab
            val event = ManageCityTabSwitchEvent(city.id)
            (EventBusHolder.getBus() as EventBus?)?.postSticky(false,
                ManageCityTabSwitchEvent::class.java.name, event)
            // The city state is refreshed after the tab switch event is posted.
            fragment.updateCityState()
            return Unit
        }
    }
}
