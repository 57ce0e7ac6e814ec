package com.gallatra.android.novanews.ui.home

import android.Manifest
import android.content.Intent
import app.home.LocationSearchKeyListener
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.adapter.CityListAdapter
import app.location.CityLocator
import app.location.CityRepository
import app.location.CitySearchViewModel
import app.util2.EventTracker
import app.util2.ViewUtils
import app.ui.binding.GuideBinding
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The first choice of the user's city: locate the device (after the location permission), or,
 * when that is refused or fails, search a city and confirm it. Another country can be chosen on
 * the way. The confirmed city becomes the current one and the guide closes.
 */
class LocationGuideActivity : BaseActivity<GuideBinding>(), CityListAdapter.CitySelectListener {

    val viewModel: CitySearchViewModel by viewModels()
    val cityListAdapter = CityListAdapter(true, this, true)

    /** The city the guide would confirm. */
    var selectedCity: City? = null

    /** Set when the chosen country asks the app to start again. */
    var needsRestart = false

    var countryLauncher: ActivityResultLauncher<Intent>? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    var settingsLauncher: ActivityResultLauncher<Intent>? = null

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) onLocationGranted() else onLocationDenied()
    }

    override fun hasToolbar(): Boolean = false

    override fun createBinding(contentContainer: ViewGroup?): GuideBinding =
        GuideBinding.inflate(layoutInflater, contentContainer, false)

    fun binding(): GuideBinding = binding
    fun requireBinding(): GuideBinding = binding

    override fun init() {
        countryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { app.callbacks.ActivityResultHandler2(this, 6).onActivityResult(it) }
        resultLauncher = countryLauncher
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { app.callbacks.ResultCallback(this, 7).onActivityResult(it) }
        binding.list.adapter = cityListAdapter
        selectedCity = CityLocator.getCurrentCity()
        binding.cityText.text = selectedCity?.fullDisplayName
    }

    override fun bindViews() {
        binding.btnLocate.setOnClickListener { app.ui.action.MultiEventCallback(this, 12).invoke(it) }
        binding.btnConfirm.setOnClickListener { app.ui.action.ViewClickHandler(this, 13).invoke(it) }
        binding.selectOther.setOnClickListener { app.home.UiClickDispatcher(this, 1).invoke(it) }
        binding.editText.setOnKeyListener(LocationSearchKeyListener(this, binding))
    }

    /** Locating: asks for the location permission first. */
    fun onGuideButtonClick() {
        EventTracker.logAnalyticsEvent("First_CityChoose_Location_Click")
        permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Located through the permission's callback (Dispatchers 1): the found city is taken, a failure leads to the city choice. */
    fun onLocationGranted() = app.callbacks.Dispatchers(this, 1).onGranted(arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION), true)

    /** Without the permission the city is chosen by hand. */
    fun onLocationDenied() = showCitySelect()

    /** Locates the device's city; [onCity] gets it, or [onError] the failure's code, on the main thread. */
    fun requestLocation(onCity: (Any?) -> Any?, onError: (Any?) -> Any?) {
        CityLocator().startPositionUpdates(this, true, object : CityLocator.LocationCallback {
            override fun onCityLocated(cityChanged: Boolean, city: City) { runOnUiThread { onCity(city) } }
            override fun onCityChanged(oldCity: City, newCity: City) { runOnUiThread { onCity(newCity) } }
            override fun onError(code: Int, msg: String) { app.action.SwitchFunction1(10, this@LocationGuideActivity, onError).invoke(code) }
        })
    }

    /** The city choice: the city to confirm, a search box and the results. */
    fun showCitySelect() {
        binding.llLocate.visibility = View.GONE
        binding.llCitySelect.visibility = View.VISIBLE
        binding.cityNameView.text = selectedCity?.fullDisplayName
    }

    /** Shows [name] as the city the guide has found. */
    fun applyLocation(name: String) {
        binding.cityText.text = name
    }

    fun search(keyword: String) {
        ViewUtils.hideKeyboard(this)
        lifecycleScope.launch {
            cityListAdapter.searchKeyword = keyword
            viewModel.searchCity(keyword).collectLatest { results ->
                if (binding.editText.text.toString().trim() == keyword) cityListAdapter.search(results)
            }
        }
    }

    override fun onCitySelected(isSearch: Boolean, city: City?) {
        if (city == null) return onGuideButtonClick()
        selectedCity = city
        binding.cityText.text = city.fullDisplayName
    }

    override fun onCityInfoSubmitted(locality: String, subLocality: String, postCode: String) {}

    /** Another country was chosen: the guide offers that country's city. */
    fun finishSetup() {
        selectedCity = CityRepository.getDefaultCity(CityRepository.getSelectedCountry())
        showCitySelect()
    }

    /** Posted when the guide's country change restarts it. */
    class Helper

    /** Hands a locating failure's [code] to [onError] on the guide's scope. */
    class LocationCoroutine(val code: Int, val completion: Any?, val onError: Function1<*, *>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            @Suppress("UNCHECKED_CAST")
            (onError as (Any?) -> Any?).invoke(code)
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
