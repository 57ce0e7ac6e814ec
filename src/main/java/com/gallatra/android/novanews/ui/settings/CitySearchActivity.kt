package com.gallatra.android.novanews.ui.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.adapter.CityListAdapter
import app.callbacks.ActivityDialogAction
import app.location.CityLocator
import app.location.CitySearchViewModel
import app.util2.EventTracker
import app.util2.PreferenceStore
import app.util2.ViewUtils
import app.ui.binding.CitySearchBinding
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.LoadingSuccessDialogFragment
import api.UserServiceHolder
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Choosing the user's city: the located city at the top, then the selected country's cities; typed
 * words search the backend's cities (a row at the results' end reports a city not found). A chosen
 * city becomes the current one and the page closes with RESULT_OK. "key_from" tells who opened it.
 */
class CitySearchActivity : BaseActivity<CitySearchBinding>(), CityListAdapter.CitySelectListener {

    val viewModel: CitySearchViewModel by viewModels()

    /** The cities to choose from, the located one first. */
    val cityAdapter = CityListAdapter(false, this, false)

    /** The search's results, with the report row at their end. */
    val cityListAdapter = CityListAdapter(true, this, true)
    val adapter: CityListAdapter get() = cityListAdapter

    val loadingDialog by lazy { LoadingSuccessDialogFragment() }

    /** A search waits for the typing to pause; set while one is waiting. */
    val searchPending = AtomicBoolean(false)
    val searchCompleted = AtomicBoolean(false)

    /** The country the located city lies in, as last seen. */
    var country = PreferenceStore.getString("key_location_country")
    var from = 0

    private val handler = Handler(Looper.getMainLooper())
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            EventTracker.logEventWithTwoParams("Location_Permission_Opened", "location", "CityChoose")
            CityLocator.locateIfNotManual(this)
        }
        CityLocator.startLocation(this)
    }

    fun cityRepository(): CitySearchViewModel = viewModel

    override fun createBinding(contentContainer: ViewGroup?): CitySearchBinding =
        CitySearchBinding.inflate(layoutInflater, contentContainer, false)

    override fun init() {
        from = intent.getIntExtra(KEY_FROM, 0)
        setTitle(getString(StringRes.App_Map_SelectCity))
        binding.rvCityList.adapter = cityAdapter
        viewModel.cities.observe(this) { app.callbacks.ActionDispatcher2(this, 1).invoke(it) }
        viewModel.loadCities()
        EventBusHolder.getBus().subscribe(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.dispatch.CallbackDispatcher(this, 2))
    }

    override fun bindViews() {
        binding.ivClear.setOnClickListener {
            ViewUtils.hideKeyboard(this)
            binding.etSearch.setText("")
        }
        binding.editText.doAfterTextChanged { text ->
            val keyword = text.toString().trim()
            handler.removeCallbacksAndMessages(null)
            if (keyword.isEmpty()) {
                cityListAdapter.searchKeyword = null
                binding.rvCityList.adapter = cityAdapter
                app.action.SwitchFunction0(this, 1).invoke()
            } else {
                searchPending.set(true)
                handler.postDelayed({ if (!isFinishing && !isDestroyed) search(keyword) }, SEARCH_DELAY)
            }
        }
    }

    /** Searches the backend's cities for [keyword]; a result is shown only while the box still holds it. */
    fun search(keyword: String?) {
        val query = keyword?.trim().orEmpty()
        if (query.isEmpty()) return
        binding.rvCityList.adapter = cityListAdapter
        lifecycleScope.launch {
            cityListAdapter.searchKeyword = query
            cityRepository().search(query).collectLatest { results ->
                searchPending.set(false)
                searchCompleted.set(true)
                if (binding.searchInput.text.toString().trim() == query) {
                    cityListAdapter.search(results)
                    app.action.SwitchFunction0(this@CitySearchActivity, 1).invoke()
                }
            }
        }
    }

    /** The location row locates the device (asking for the permission first); a city row chooses that city. */
    override fun onCitySelected(isSearch: Boolean, city: City?) {
        if (city == null) {
            EventTracker.logAnalyticsEvent("CityChoose_Location_Click")
            permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            return
        }
        EventTracker.logEventWithTwoParams("CityChoose_City_Click", "From", if (isSearch) "Search" else "List")
        CityLocator.saveSelectedCity(city)
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_CITY_ID, city.serviceCityId))
        finish()
    }

    /** A city the search did not find is reported to the backend. */
    override fun onCityInfoSubmitted(locality: String, subLocality: String, postCode: String) {
        loadingDialog.show(supportFragmentManager)
        lifecycleScope.launch {
            // The first commit's feedback request (CollectionToggleCallback 0): the state as admin_name, the city as content.
            val answer = collectAll(UserServiceHolder) { (app.callbacks.CollectionToggleCallback(subLocality, locality, postCode, 0)(it) as kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<Void>>).first() }.data
            if (answer?.isSuccess() == true) {
                loadingDialog.showSuccess(ActivityDialogAction(this@CitySearchActivity, 1))
            } else {
                loadingDialog.dismissAllowingStateLoss()
                ViewUtils.showToast(StringRes.App_Report_Submit_Fail)
            }
        }
    }

    /** The report was sent: its row is emptied. */
    fun onReportSent() {
        val holder = binding.rvCityList.findViewHolderForAdapterPosition(cityListAdapter.itemCount - 1)
        (holder as? CityListAdapter.ReportHolder)?.clearInputs()
        ViewUtils.hideKeyboard(this)
        ViewUtils.showToast(StringRes.App_Common_Action_Success)
    }

    /** Shows the cities to choose from. */
    class UpdateCitiesTask(val activity: CitySearchActivity, val cities: List<*>, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            @Suppress("UNCHECKED_CAST")
            activity.cityAdapter.submitList(ArrayList(cities as List<City>))
        }
    }

    /** The intent that opens the city choice for a page ([from] names it). */
    object Navigator {
        fun open(context: Context, from: Int): Intent = createIntent(context, from)
    }

    companion object {
        const val KEY_FROM = "key_from"
        const val KEY_CITY_ID = "key_city_id"
        private const val SEARCH_DELAY = 500L

        fun createIntent(context: Context, from: Int): Intent =
            Intent(context, CitySearchActivity::class.java).putExtra(KEY_FROM, from)
    }
}
