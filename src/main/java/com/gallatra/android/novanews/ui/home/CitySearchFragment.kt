/*
 * Shows a city list whose RecyclerView holds one of two adapters: cityAdapter with the list loaded
 * by the view model, or resultAdapter once a non-empty keyword is typed. Text edits are debounced
 * on a main-thread handler, and a search runs 500 ms after the last edit. Submitting a missing
 * city shows a loading dialog, and the backend's answer is posted into reportResult, which
 * initView observes. Location events from the event bus are received from CREATED onward on
 * Main.immediate.
 */
package com.gallatra.android.novanews.ui.home

import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.action.ResultProvider
import app.adapter.CityListAdapter
import app.home.CitySearchJob
import app.home.CitySearchKeyListener
import app.location.CityLocator
import app.location.CitySearchViewModel
import app.ui.action.ClickActionHandler
import app.ui.action.DispatchingUiCallback
import app.ui.action.FeatureClickHandler
import app.ui.action.ResultActionHandler
import app.ui.action.UiEventDispatcher
import app.ui.binding.CitySearchBinding2
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.LoadImageHandler
import app.util2.PreferenceStore
import com.gallatra.android.novanews.core.eventbus.LocationChooseEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingSuccessDialogFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The city choice inside a page: the located city and the country's cities, or the backend's
 * search for the typed words (with the not-found report row). A chosen city becomes the current one.
 */
class CitySearchFragment : BaseBindingFragment<CitySearchBinding2>(), CityListAdapter.CitySelectListener {

    val viewModel: CitySearchViewModel by viewModels()

    /**
     * Exposed as a plain field for Java callers and also returned by getAdapter(); it is the list
     * shown whenever the search box is empty.
     */
    @JvmField val cityAdapter = CityListAdapter(false, this, false)
    val resultAdapter = CityListAdapter(true, this, true)

    val loadingDialog by lazy { LoadingSuccessDialogFragment() }

    /** The report's answer: true once the backend took it. */
    val reportResult = MutableLiveData<Boolean>()

    val loadingMore = AtomicBoolean(false)
    val reachedEnd = AtomicBoolean(false)

    /** The country the located city lies in, as last seen. */
    var country = PreferenceStore.getString("key_location_country")

    var locationPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Used here only for the debounce, so clearing all its callbacks drops just the pending
     * searches.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun getAdapter(): CityListAdapter = cityAdapter

    @JvmName("requireViewModel")
    fun getViewModel(): CitySearchViewModel = viewModel

    override fun createViewBinding(): CitySearchBinding2 = CitySearchBinding2.inflate(layoutInflater)

    override fun initView() {
        locationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            CityLocator.startLocation(requireActivity())
        }
        // The safe calls skip the adapter when the view binding is already gone.
        binding?.rvCityList?.adapter = cityAdapter
        viewModel.cities.observe(viewLifecycleOwner) { UiEventDispatcher(this, 7).invoke(it) }
        reportResult.observe(viewLifecycleOwner) { ResultActionHandler(this, 3).invoke(it) }
        viewModel.loadCities()
    }

    override fun initListener() {
        val binding = binding ?: return
        binding.editText.setOnKeyListener(CitySearchKeyListener(this))
        binding.ivClear.setOnClickListener { binding.editText.setText("") }
        // Each edit first cancels the pending search, so typing "par" then "pari" within 500 ms
        // searches only "pari".
        binding.editText.doAfterTextChanged { text ->
            handler.removeCallbacksAndMessages(null)
            val keyword = text.toString().trim()
            // Input of only spaces trims to empty and counts as cleared, so no search is posted
            // for it.
            if (keyword.isEmpty()) {
                resultAdapter.searchKeyword = null
                binding.rvCityList.adapter = cityAdapter
            } else {
                // The fragment may be detached before the delay ends, so the search runs only
                // while it is still added.
                handler.postDelayed({ if (isAdded) search(keyword) }, 500L)
            }
            // This runs after every edit, both empty and non-empty.
            ResultProvider(this, 13).invoke()
        }
        EventBusHolder.getBus().subscribe(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            ClickActionHandler(this, 6).invoke(it)
        }
        EventBusHolder.getBus().subscribe(this, LocationChooseEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            DispatchingUiCallback(this, 4).invoke(it)
        }
    }

    fun search(keyword: String) {
        // The results list is swapped in before any results arrive, so whatever resultAdapter last
        // held stays visible until the job submits new ones.
        binding?.rvCityList?.adapter = resultAdapter
        // lifecycleScope follows the fragment's own lifecycle, not the view's, so the job is
        // cancelled only when the fragment is destroyed.
        lifecycleScope.launch { CitySearchJob(this@CitySearchFragment, keyword).run() }
    }

    /** The location row locates the device (after the permission); a city row chooses that city. */
    override fun onCitySelected(isSearch: Boolean, city: City?) {
        if (city == null) FeatureClickHandler(this, 4).invoke(null) else ActionDispatcher(this, 27).invoke(city)
    }

    override fun onCityInfoSubmitted(locality: String, subLocality: String, postCode: String) =
        LoadImageHandler(this, 1).invoke(subLocality, locality, postCode)

    /** Reports a city the search did not find (its state, name and postal code) to the backend. */
    fun onCitySelected(admin: String, city: String, code: String) {
        loadingDialog.show(childFragmentManager)
        lifecycleScope.launch {
            val body = hashMapOf("city" to city, "admin" to admin, "postal_code" to code)
            // Only the flow's first emission is awaited; null data or a false isSuccess both give
            // false.
            reportResult.value = collectAll(UserServiceHolder) { it.submitCityFeedback(body).first() }.data?.isSuccess() == true
        }
    }

    /** A city was chosen: the search starts over. */
    fun clearHistory() {
        // Emptying the text fires the doAfterTextChanged listener above, which clears the keyword
        // and swaps cityAdapter back in.
        binding?.editText?.setText("")
        // Clears the old results so they do not show on the next search.
        resultAdapter.submitList(emptyList())
    }
}
