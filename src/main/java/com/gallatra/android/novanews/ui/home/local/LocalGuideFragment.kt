/*
 * Lists cities for the local tab: cityAdapter shows the view model's cities, and typing switches
 * to cityListAdapter and runs StartSearchCityAction with the trimmed query. A selection without a
 * city asks for coarse location, and CityLocator.startLocation runs whatever the answer is. A
 * chosen city goes to CityLocator.saveSelectedCity. A city report is posted to the backend behind
 * a loading dialog, and the outcome goes to ScreenEventHandler(this, 7).
 */
package com.gallatra.android.novanews.ui.home.local

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.adapter.CityListAdapter
import app.location.CityLocator
import app.location.CitySearchViewModel
import app.news.home.StartSearchCityAction
import app.ui.binding.LocalGuideBinding
import app.ui.callbacks.ScreenEventHandler
import app.util2.ViewUtils
import api.UserServiceHolder
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingSuccessDialogFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The local tab before a city is chosen: the located city and the country's cities, or the
 * search's results. The first city chosen ends the guide (CityLocator posts LocalGuideFinishEvent).
 */
class LocalGuideFragment : BaseBindingFragment<LocalGuideBinding>(), CityListAdapter.CitySelectListener {

    val viewModel: CitySearchViewModel by viewModels()
    val cityAdapter = CityListAdapter(false, this, false)
    /**
     * The search adapter is the one whose last row onReportSent expects to be a ReportHolder.
     */
    val cityListAdapter = CityListAdapter(true, this, true)
    val loadingDialog = lazy { LoadingSuccessDialogFragment() }

    private var permissionLauncher: ActivityResultLauncher<String>? = null

    override fun createViewBinding(): LocalGuideBinding = LocalGuideBinding.inflate(layoutInflater)

    override fun initView() {
        // The result is ignored, so location starts whether or not the permission was granted.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { CityLocator.startLocation(requireActivity()) }
        binding?.list?.adapter = cityAdapter
        // A copy is submitted because ListAdapter ignores a list that is the same instance it
        // already holds.
        viewModel.cities.observe(viewLifecycleOwner) { cityAdapter.submitList(ArrayList(it)) }
        viewModel.loadCities()
    }

    override fun initListener() {
        val binding = binding ?: return
        binding.input.doAfterTextChanged { text ->
            val query = text.toString().trim()
            // Clearing the box goes back to the city list with no search; any text switches
            // adapters and launches a search on each change.
            if (query.isEmpty()) {
                binding.list.adapter = cityAdapter
            } else {
                binding.list.adapter = cityListAdapter
                // The search runs in the view's lifecycle scope, so it is cancelled when the view
                // is destroyed.
                viewLifecycleOwner.lifecycleScope.launch { StartSearchCityAction(this@LocalGuideFragment, query).start() }
            }
        }
    }

    override fun onCitySelected(isSearch: Boolean, city: City?) {
        if (city == null) permissionLauncher?.launch(Manifest.permission.ACCESS_COARSE_LOCATION) else CityLocator.saveSelectedCity(city)
    }

    /** A city the search did not find is reported to the backend; ScreenEventHandler 7 shows the answer. */
    override fun onCityInfoSubmitted(locality: String, subLocality: String, postCode: String) {
        loadingDialog.value.show(childFragmentManager)
        viewLifecycleOwner.lifecycleScope.launch {
            val body = hashMapOf("city" to locality, "admin" to subLocality, "postal_code" to postCode)
            // A failed request or an unsuccessful answer counts as not sent.
            val sent = collectAll(UserServiceHolder) { it.submitCityFeedback(body).first() }.data?.isSuccess() == true
            ScreenEventHandler(this@LocalGuideFragment, 7).invoke(sent)
        }
    }

    /** The report was sent: its row is emptied. */
    fun onReportSent() {
        // The report row is taken as the search adapter's last item; if that row is not laid out
        // or is not a ReportHolder, only the toast shows.
        val list = binding?.list ?: return
        (list.findViewHolderForAdapterPosition(cityListAdapter.itemCount - 1) as? CityListAdapter.ReportHolder)?.clearInputs()
        ViewUtils.showToast(R.string.App_Common_Action_Success)
    }
}
