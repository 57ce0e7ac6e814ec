package com.gallatra.android.novanews.ui.settings

import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.adapter.FollowCityAdapter
import app.callbacks.ActionDispatcher
import app.callbacks.CityFollowCallback
import app.dispatch.CallbackDispatcher2
import app.dispatch.UiActionHandler
import app.location.CityLocator
import app.model.reaction.DialogQueueActivity
import app.news2.CityFollowCache
import app.ui.binding.LocalFollowCitySettingsBinding
import app.ui.callbacks.CallbackDispatcher
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.ManageCityTabSwitchEvent
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The followed cities' settings: the current city (a tap opens the location setting), a search
 * that follows the chosen city, the followed cities (a tap shows the city's tab, remove moves it
 * to the history) and the history and recommended cities (add follows one). Each change is sent
 * to the backend.
 */
class LocalFollowCitySettingsActivity : DialogQueueActivity<LocalFollowCitySettingsBinding>() {

    var followAdapter: FollowCityAdapter? = null
    var historyAdapter: FollowCityAdapter? = null
    val cityAdapter: FollowCityAdapter? get() = followAdapter

    /** The city search (its number names this page); a chosen city is followed. */
    lateinit var cityPickerLauncher: ActivityResultLauncher<Int>

    override fun createBinding(contentContainer: ViewGroup?): LocalFollowCitySettingsBinding =
        LocalFollowCitySettingsBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Manage_City))
        cityPickerLauncher = registerForActivityResult(LocationSettingFragment.CityChoice()) { chosen -> if (chosen) followCurrentCity() }
        followAdapter = FollowCityAdapter(this, false) { city, select -> onFollowedCity(city, select) }
        historyAdapter = FollowCityAdapter(this, true) { city, _ ->
            historyAdapter?.cities?.remove(city)
            historyAdapter?.notifyDataSetChanged()
            CityFollowCallback(this, 0).invoke(city, true)
        }
        binding.followCity.adapter = followAdapter
        binding.followedHistoryCity.adapter = historyAdapter
        binding.tvCity.text = CityLocator.getCurrentCityDisplayName()
        EventBusHolder.getBus().subscribe(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            CallbackDispatcher2(this, 4).invoke(it)
        }
        loadCities()
    }

    override fun bindViews() {
        binding.search.setOnClickListener { CallbackDispatcher(this, 2).invoke(it) }
        binding.tvCity.setOnClickListener { UiActionHandler(this, 3).invoke(it) }
    }

    /** The followed and history cities from the backend. */
    fun loadCities() {
        lifecycleScope.launch {
            val followed = CityFollowCache.refreshFollowCities()
            ActionDispatcher(this@LocalFollowCitySettingsActivity, 0).invoke(Pair(followed, CityFollowCache.getHistoryList()))
        }
    }

    /** A tap shows the city's tab; remove moves it from the followed cities to the history. */
    fun onFollowedCity(city: FollowCityListItem, select: Boolean) {
        val followed = followAdapter ?: return
        if (select) {
            EventBusHolder.getBus().postSticky(false, ManageCityTabSwitchEvent::class.java.name, ManageCityTabSwitchEvent(city.id))
            return
        }
        followed.cities.remove(city)
        followed.notifyDataSetChanged()
        if (followed.cities.isEmpty()) {
            binding.followCity.visibility = View.GONE
            binding.followTitle.visibility = View.GONE
        }
        binding.history.visibility = View.VISIBLE
        binding.followedHistoryCity.visibility = View.VISIBLE
        city.followTime = System.currentTimeMillis()
        historyAdapter?.addCity(city, false)
        updateCityLists(followed.cities, historyAdapter?.getNonRecommendedCities().orEmpty())
    }

    /** The city chosen in the search is followed, and the lists are read again. */
    fun followCurrentCity() {
        val city = CityLocator.getCurrentCity()
        binding.tvCity.text = city.fullDisplayName
        val item = FollowCityListItem(city.serviceCityId, city.cityName, hashMapOf(), System.currentTimeMillis())
        CityFollowCache.addCities(arrayListOf(item), success = { loadCities() })
    }

    /** Shows the history cities that are not followed, then the recommended ones. */
    fun updateCities(followed: List<FollowCityListItem>, history: List<FollowCityListItem>) {
        historyAdapter?.setCities(LocationSettingFragment.historyAndRecommended(followed, history))
    }

    /** Sends the followed cities to the backend. */
    fun updateCityLists(followed: List<FollowCityListItem>, history: List<FollowCityListItem>) = LocationSettingFragment.sendFollowChanges(followed)
}
