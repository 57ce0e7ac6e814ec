package com.gallatra.android.novanews.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import actions.PushNotifyTask
import app.action.ActivityResultHandler
import app.action.ResultProvider
import app.adapter.FollowCityAdapter
import app.callbacks.ActivityResultHandler2
import app.callbacks.CallbackDispatcher
import app.callbacks.CityFollowHandler
import app.callbacks.FollowToggleHandler
import app.location.CityLocator
import app.location.CityRepository
import app.news2.CityFollowCache
import app.ui.binding.LocationBinding
import app.ui.callbacks.ActionHandler
import app.ui.callbacks.CallbackDispatcher2
import app.ui.callbacks.CallbackDispatcher3
import app.ui.listeners.ClickRouter
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.BaseBindingFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The location setting (in LocalSettingActivity): the current city and the located one, the
 * country, the followed cities and the cities chosen before or recommended. A tap on a followed
 * city shows its tab, a remove moves it to the history; a history or recommended city is followed
 * with its add button. Each change is sent to the backend.
 */
class LocationSettingFragment : BaseBindingFragment<LocationBinding>() {

    /** Who opened the setting, from the host's "EX_KEY_FROM". */
    val from: Lazy<LocationSettingFrom> get() = (requireActivity() as LocalSettingActivity).from

    /** Whether the host shows the page's title ("EX_KEY_HAS_TITLE"). */
    @Suppress("UNCHECKED_CAST")
    val hasTitle by lazy(ResultProvider(this, 1) as () -> Boolean)

    var followedAdapter: FollowCityAdapter? = null
    var historyAdapter: FollowCityAdapter? = null
    val cityAdapter: FollowCityAdapter? get() = followedAdapter

    /** The followed cities and the history ones, as the backend last gave them. */
    val cityLists = MutableLiveData<Pair<List<FollowCityListItem>, List<FollowCityListItem>>>()

    /** Set when a new country asks the app to start again once the setting closes. */
    var restartNeeded = false

    lateinit var countryLauncher: ActivityResultLauncher<Intent>
    lateinit var locationLauncher: ActivityResultLauncher<Int>
    var restoreToMainLauncher: ActivityResultLauncher<Intent>? = null

    /** Opens the city choice for a page ([navigate]'s number names it). */
    val navigator: LocationSettingFragment get() = this

    override fun onAttach(context: Context) {
        super.onAttach(context)
        countryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ActivityResultHandler(this, 1).onActivityResult(it) }
        restoreToMainLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ActivityResultHandler2(this, 0).onActivityResult(it) }
        locationLauncher = registerForActivityResult(CityChoice()) { chosen -> if (chosen) onCityChosen(this) }
    }

    override fun createViewBinding(): LocationBinding = LocationBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        followedAdapter = FollowCityAdapter(requireContext(), false) { city, follow -> FollowToggleHandler(binding, this).invoke(city, follow) }
        historyAdapter = FollowCityAdapter(requireContext(), true) { city, add -> CityFollowHandler(0, binding, this).invoke(city, add) }
        binding.followCity.adapter = followedAdapter
        binding.followedHistoryCity.adapter = historyAdapter
        refreshCityInfo()
    }

    override fun initListener() {
        val binding = binding ?: return
        binding.changeCity.setOnClickListener { ActionHandler(this, 2).invoke(it) }
        binding.search.setOnClickListener { CallbackDispatcher(this, 2).invoke(it) }
        binding.location.setOnClickListener { CallbackDispatcher2(this, 2).invoke(it) }
        binding.tvCountry.setOnClickListener { PushNotifyTask(this, 2).invoke(it) }
        cityLists.observe(viewLifecycleOwner) { ClickRouter(2, this, binding).invoke(it) }
        EventBusHolder.getBus().subscribe(this, CityChangedEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            CallbackDispatcher3(this, 1).invoke(it)
        }
        EventBusHolder.getBus().subscribe(this, Marker::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            refreshCityInfo()
        }
    }

    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val followed = CityFollowCache.refreshFollowCities()
            cityLists.value = Pair(followed, CityFollowCache.getHistoryList())
        }
    }

    /** Locates the device, asking for the permission first. */
    fun requestLocation() {
        CallbackDispatcher2(this, 2).invoke(null)
    }

    fun navigate(from: Int) = locationLauncher.launch(from)

    /** The current city and country as they stand now. */
    fun refreshCityInfo() {
        val binding = binding ?: return
        val city = CityLocator.getCurrentCity()
        binding.tvCity.text = city.fullDisplayName
        binding.tvLocation.text = CityLocator.getCurrentAddressLine()
        binding.tvCountry.text = CityRepository.getCountryName(requireContext(), CityRepository.getSelectedCountry())
    }

    fun updateCityState() = refreshCityInfo()

    fun updateLocation() = refreshCityInfo()

    /** Another page changed the city to [city]. */
    fun updateCity(city: City) {
        binding?.tvCity?.text = city.fullDisplayName
    }

    /** Shows the history cities that are not followed, then the recommended ones (the country's cities not followed). */
    fun updateCities(followed: List<FollowCityListItem>, history: List<FollowCityListItem>) {
        historyAdapter?.setCities(historyAndRecommended(followed, history))
    }

    /** Sends the followed cities to the backend: those new are followed, those gone are unfollowed. */
    fun refreshCities(followed: List<FollowCityListItem>, history: List<FollowCityListItem>) = sendFollowChanges(followed)

    /** The city choice's page: the number names who opens it, the answer is whether a city was chosen. */
    class CityChoice : ActivityResultContract<Int, Boolean>() {
        override fun createIntent(context: Context, input: Int): Intent = CitySearchActivity.createIntent(context, input)
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }

    /** Who opens the location setting. */
    enum class LocationSettingFrom { Me_Location, Located_City, Follow_City }

    /** Posted when the settings' keys were handled: the shown city is read again. */
    class Marker

    /** Posted when a new country restarts the setting. */
    class LocationChangedEvent

    /** Another page changed the current city. */
    class CityChangedEvent(val city: City)

    companion object {
        /** The history cities that are not followed, then the recommended ones (the country's cities not followed). */
        fun historyAndRecommended(followed: List<FollowCityListItem>, history: List<FollowCityListItem>): List<FollowCityListItem> {
            val ids = followed.map { it.id }.toHashSet()
            val shown = history.filter { ids.add(it.id) }.toMutableList()
            CityRepository.getDefaultCityList().drop(1).filter { ids.add(it.serviceCityId) }.forEach {
                shown.add(FollowCityListItem(it.serviceCityId, it.cityName).apply { isRecommend = true })
            }
            return shown
        }

        /** Sends the followed cities to the backend: those new are followed, those gone are unfollowed. */
        fun sendFollowChanges(followed: List<FollowCityListItem>) {
            val before = CityFollowCache.getFollowList()
            val added = ArrayList(followed.filter { city -> before.none { it.id == city.id } })
            val removed = before.filter { city -> followed.none { it.id == city.id } }
            if (added.isNotEmpty() || removed.isNotEmpty()) CityFollowCache.addCities(added, removed)
        }

        /** A city was chosen: the host tells its caller so. */
        fun onCityChosen(fragment: LocationSettingFragment) {
            fragment.refreshCityInfo()
            fragment.activity?.setResult(Activity.RESULT_OK)
        }
    }
}
