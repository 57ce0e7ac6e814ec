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
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import kotlinx.coroutines.launch

/**
 * The local tab before a city is chosen: the located city and the country's cities, or the
 * search's results. The first city chosen ends the guide (CityLocator posts LocalGuideFinishEvent).
 */
class LocalGuideFragment : BaseBindingFragment<LocalGuideBinding>(), CityListAdapter.CitySelectListener {

    val viewModel: CitySearchViewModel by viewModels()
    val cityAdapter = CityListAdapter(false, this, false)
    val cityListAdapter = CityListAdapter(true, this, true)
    val loadingDialog = lazy { LoadingDialogFragment() }

    private var permissionLauncher: ActivityResultLauncher<String>? = null

    override fun createViewBinding(): LocalGuideBinding = LocalGuideBinding.inflate(layoutInflater)

    override fun initView() {
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { CityLocator.startLocation(requireActivity()) }
        binding?.list?.adapter = cityAdapter
        viewModel.cities.observe(viewLifecycleOwner) { cityAdapter.submitList(ArrayList(it)) }
        viewModel.loadCities()
    }

    override fun initListener() {
        val binding = binding ?: return
        binding.input.doAfterTextChanged { text ->
            val query = text.toString().trim()
            if (query.isEmpty()) {
                binding.list.adapter = cityAdapter
            } else {
                binding.list.adapter = cityListAdapter
                viewLifecycleOwner.lifecycleScope.launch { StartSearchCityAction(this@LocalGuideFragment, query).start() }
            }
        }
    }

    override fun onCitySelected(isSearch: Boolean, city: City?) {
        if (city == null) permissionLauncher?.launch(Manifest.permission.ACCESS_COARSE_LOCATION) else CityLocator.saveSelectedCity(city)
    }

    override fun onCityInfoSubmitted(locality: String, subLocality: String, postCode: String) {}
}
