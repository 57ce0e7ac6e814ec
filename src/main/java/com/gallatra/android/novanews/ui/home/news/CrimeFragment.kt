package com.gallatra.android.novanews.ui.home.news

import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.location.CityLocator
import app.ui.binding.SafetyMapBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.BaseBindingFragment
import kotlinx.coroutines.launch
import ui.callbacks.CrimeReportRepository

/**
 * The crime report of a city (by its service id, "key_city_id"; the current city when it is that
 * one): the reports of the period and their count per crime category, as the local crime card opens it.
 */
class CrimeFragment : BaseBindingFragment<SafetyMapBinding>() {

    override fun createViewBinding(): SafetyMapBinding = SafetyMapBinding.inflate(layoutInflater)

    override fun loadData() {
        val cityId = arguments?.getString(KEY_CITY_ID).orEmpty()
        val current = CityLocator.getCurrentCity()
        val city = if (cityId.isEmpty() || cityId == current.serviceCityId) current else City(serviceCityId = cityId)
        binding?.titleBar?.tvCity?.text = city.displayCityName
        viewLifecycleOwner.lifecycleScope.launch {
            val resp = CrimeReportRepository.querySafetyReportAndNews(city, 1, 1, 0, "all") ?: return@launch
            val binding = binding ?: return@launch
            binding.tvTotal.text = "${getString(R.string.App_Map_Report_Sum)}: ${resp.count1}"
            binding.categoryList.removeAllViews()
            resp.list.forEach { report ->
                binding.categoryList.addView(TextView(requireContext()).apply { text = "${report.count} ${report.topCategory}" })
            }
        }
    }

    companion object {
        const val KEY_CITY_ID = "key_city_id"

        fun newInstance(cityId: String): CrimeFragment = CrimeFragment().apply { arguments = bundleOf(KEY_CITY_ID to cityId) }
    }
}
