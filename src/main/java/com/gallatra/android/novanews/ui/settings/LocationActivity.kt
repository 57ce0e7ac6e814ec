/*
 * Lists cities from the view model's LiveData through CityListAdapter, starts their load, and
 * listens for LocationEvent and LocationChooseEvent while the page is at least created. A row
 * reports back through onCitySelected. A null city there means no city is known yet, so the coarse
 * location permission is requested. Any other city is saved as the selected one, and the page
 * finishes with RESULT_OK. The permission and guide launchers are registered in init and pass
 * their results to handler objects.
 */
package com.gallatra.android.novanews.ui.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import app.adapter.CityListAdapter
import app.callbacks.ActionDispatcher2
import app.callbacks.ActivityResultHandler
import app.callbacks.ResultCallback
import app.location.CityLocator
import app.location.CitySearchViewModel
import app.ui.binding.CitySearchBinding
import app.ui.binding.InflatedBinding
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.UiActionHandler
import app.util2.PreferenceStore
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LocationChooseEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.LocationChooseDialog
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The location page: the located city (located again on a tap, after the permission or its guide)
 * and the selected country's cities; a chosen city becomes the current one and the page closes.
 */
class LocationActivity : BaseActivity<CitySearchBinding>(), CityListAdapter.CitySelectListener {

    /**
     * The view model is scoped to this activity, so it survives a rotation and the cities need not
     * be reloaded.
     */
    val locationRepository: CitySearchViewModel by viewModels()
    /**
     * The adapter is built at construction and given this activity as its CitySelectListener.
     */
    val locationAdapter = CityListAdapter(false, this, false)
    var locationChooseDialog: LocationChooseDialog? = null

    /** The country the located city lies in, as last seen. */
    var countryCode = PreferenceStore.getString("key_location_country")

    var guideLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * registerForActivityResult must be called before the activity is started, so init must run no
     * later than onCreate.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    override fun createBinding(contentContainer: ViewGroup?): CitySearchBinding =
        CitySearchBinding(InflatedBinding.inflateLayout(layoutInflater, R.layout.activity_location, contentContainer, false))

    override fun init() {
        setTitle(getString(R.string.App_Map_SelectCity))
        // The RequestPermission contract returns a Boolean that is true when the permission was
        // granted.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { ActivityResultHandler(this, 0).onActivityResult(it) }
        guideLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ResultCallback(this, 1).onActivityResult(it) }
        binding.rvCityList.adapter = locationAdapter
        // Each new list from the view model goes to the handler and is only observed while this
        // activity is active.
        locationRepository.cities.observe(this) { ActionDispatcher2(this, 2).invoke(it) }
        locationRepository.loadCities()
        // Both subscriptions deliver on Dispatchers.Main.immediate, so the handlers can touch
        // views directly.
        EventBusHolder.getBus().subscribe(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            LambdaDispatcher(this, 6).invoke(it)
        }
        EventBusHolder.getBus().subscribe(this, LocationChooseEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            UiActionHandler(this, 6).invoke(it)
        }
    }

    override fun bindViews() {}

    override fun onCitySelected(isSearch: Boolean, city: City?) {
        // launch returns Unit, so this line both starts the request and leaves the method. The
        // city is neither saved nor the page closed.
        if (city == null) return permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        CityLocator.saveSelectedCity(city)
        // The result is set before finish() so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * City details typed in by hand are ignored on this page.
     */
    override fun onCityInfoSubmitted(locality: String, subLocality: String, postCode: String) {}

    /** Shows the cities, the located one first. */
    class UpdateLocationsTask(val activity: LocationActivity, val cities: ArrayList<*>, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The list is copied into a new ArrayList so the adapter holds its own list, separate
            // from the caller's. The cast checks only the List type, so an element that is not a
            // City fails later, when the adapter reads it.
            @Suppress("UNCHECKED_CAST")
            activity.locationAdapter.submitList(ArrayList(cities as List<City>))
        }
    }
}
