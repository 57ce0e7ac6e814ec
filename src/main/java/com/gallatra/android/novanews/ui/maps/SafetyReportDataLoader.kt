/*
 * Fetches a safety report for the activity's city and report type, then fills the activity's views
 * with the result: the total, a sentence comparing the two counts with a percentage change, a
 * category grid and a list of tips. The loader keeps no state of its own. Each call reads the
 * activity's binding, city, reportType, forCity, crimeTypeConfig and tipAdapter. Because loadData
 * suspends while it queries and writes views before and after that query, it has to run in a
 * coroutine that resumes on the main thread.
 */
package com.gallatra.android.novanews.ui.maps

import android.view.View
import ui.callbacks.CrimeCategoryMap2
import ui.callbacks.CrimeReportRepository
import com.gallatra.android.novanews.network.rsp.SafetyCityReport
import com.gallatra.android.novanews.R.string as StringRes

class SafetyReportDataLoader(private val activity: SafetyReportActivity) {
    suspend fun loadData() {
        val binding = activity.binding
        // clStart stays disabled from here until the query returns, so it can't be tapped while
        // the report is loading.
        binding.swipeRefresh.isRefreshing = true
        activity.coroutineScope.value.visibility = View.GONE
        binding.svContent.visibility = View.VISIBLE
        binding.layoutTop.clStart.isEnabled = false
        // The day and category arguments are fixed at 0 and "all". A null result is treated as
        // having nothing to show and takes the branch below.
        val res = CrimeReportRepository.querySafetyReportAndNews(
            city = activity.city,
            type = activity.reportType,
            context = activity.forCity,
            day = 0,
            category = "all"
        )
        binding.swipeRefresh.isRefreshing = false
        binding.layoutTop.clStart.isEnabled = true
        // When there is no result, the view held by coroutineScope.value is shown and the content
        // is hidden. The success branch sets the reverse.
        if (res == null) {
            activity.coroutineScope.value.visibility = View.VISIBLE
            binding.svContent.visibility = View.GONE
        } else {
            activity.coroutineScope.value.visibility = View.GONE
            binding.svContent.visibility = View.VISIBLE
            binding.tvTotal.text =
                "${activity.getString(StringRes.App_Map_Report_Sum)}: ${res.count1}"

            // The change is measured against count2, with the multiply done before the integer
            // divide. For example, 150 vs 100 gives 50 increase and 80 vs 100 gives 20 decrease. 1
            // vs 3 gives 200/3, which truncates to 66 decrease. When count2 is 0, the result is 0
            // if count1 is also 0 and 100 increase otherwise, so nothing is ever divided by zero.
            val per = if (res.count2 > 0) {
                if (res.count1 >= res.count2) {
                    ((res.count1 - res.count2) * 100 / res.count2) to activity.getString(
                        StringRes.App_Map_Report_increase
                    )
                } else {
                    ((res.count2 - res.count1) * 100 / res.count2) to activity.getString(
                        StringRes.App_Map_Report_decrease
                    )
                }
            } else {
                (if (res.count1 == 0) 0 else 100) to activity.getString(
                    StringRes.App_Map_Report_increase
                )
            }

            // forCity 1 shows the city name, anything else the state name
            val city = if (activity.forCity == 1) activity.city.displayCityName else activity.city.stateName
            // report type 1 has its own wording; type 2 uses the Day1 label, all others Day2
            when (activity.reportType) {
                // Type 1 uses the Detail3 and Detail4 formats, which take no day label.
                1 -> {
                    val txt1 = activity.getString(
                        StringRes.App_Map_Report_Detail3,
                        city,
                        " ${res.count1} "
                    )
                    val txt2 = activity.getString(
                        StringRes.App_Map_Report_Detail4,
                        " ${res.count2} ",
                        per.second,
                        "${per.first}%"
                    )
                    // The same padded count strings used as format arguments are passed again, so
                    // each piece handed to BoldTextBuilder appears word for word in the formatted
                    // text.
                    binding.tvDetail1.text = SafetyReportActivity.BoldTextBuilder.build(txt1, " ${res.count1} ")
                    binding.tvDetail2.text = SafetyReportActivity.BoldTextBuilder.build(txt2, " ${res.count2} ", "${per.first}%")
                }

                2 -> {
                    val txt1 = activity.getString(
                        StringRes.App_Map_Report_Detail1,
                        activity.getString(StringRes.App_Map_Day1),
                        city,
                        " ${res.count1} "
                    )
                    val txt2 = activity.getString(
                        StringRes.App_Map_Report_Detail2,
                        activity.getString(StringRes.App_Map_Day1),
                        " ${res.count2} ",
                        per.second,
                        "${per.first}%"
                    )
                    binding.tvDetail1.text = SafetyReportActivity.BoldTextBuilder.build(txt1, " ${res.count1} ")
                    binding.tvDetail2.text = SafetyReportActivity.BoldTextBuilder.build(txt2, " ${res.count2} ", "${per.first}%")
                }

                else -> {
                    val txt1 = activity.getString(
                        StringRes.App_Map_Report_Detail1,
                        activity.getString(StringRes.App_Map_Day2),
                        city,
                        " ${res.count1} "
                    )
                    val txt2 = activity.getString(
                        StringRes.App_Map_Report_Detail2,
                        activity.getString(StringRes.App_Map_Day2),
                        " ${res.count2} ",
                        per.second,
                        "${per.first}%"
                    )
                    binding.tvDetail1.text = SafetyReportActivity.BoldTextBuilder.build(txt1, " ${res.count1} ")
                    binding.tvDetail2.text = SafetyReportActivity.BoldTextBuilder.build(txt2, " ${res.count2} ", "${per.first}%")
                }
            }
            // An empty list still fills the grid with zero-count placeholders. When no config is
            // present, these come from every key in nameResIds except "all". Otherwise they come
            // from the config's topCategory values, and the list stays empty if the config's list
            // is null.
            if (res.list.isEmpty()) {
                val list = mutableListOf<SafetyCityReport>()
                if (activity.crimeTypeConfig == null) {
                    CrimeCategoryMap2.nameResIds.keys.forEach {
                        if (it != "all") {
                            list.add(SafetyCityReport(it, it, 0, 0))
                        }
                    }
                } else {
                    activity.crimeTypeConfig!!.list?.forEach {
                        list.add(SafetyCityReport(it.topCategory, it.topCategory, 0, 0))
                    }
                }
                // The grid takes forCity from the response, not from the activity.
                binding.gridView.updateData(
                    2,
                    activity.city,
                    activity.reportType,
                    res.forCity,
                    list
                )
                // Each line of the tips resource becomes one adapter item. Clearing before addAll
                // replaces the old tips instead of appending to them.
                val tips = activity.getString(StringRes.App_Crime_ReportTips_Violence)
                    .split("\n").toMutableList()
                val adapter = activity.tipAdapter
                adapter.items.clear()
                adapter.items.addAll(tips)
                adapter.notifyDataSetChanged()
            } else {
                binding.gridView.updateData(
                    2,
                    activity.city,
                    activity.reportType,
                    res.forCity,
                    res.list
                )
                // This branch runs only when the list is not empty, so maxBy cannot throw. When
                // counts tie, the first category with the highest count wins.
                val topReport = res.list.maxBy {
                    it.count
                }
                // Any key not listed here falls back to the violence tips, which are the same tips
                // the empty-list branch shows.
                val tips = when (topReport.topCategoryKey) {
                    "Violent Crime" -> activity.getString(StringRes.App_Crime_ReportTips_Violence)
                    "Property Crime" -> activity.getString(StringRes.App_Crime_ReportTips_PropertyCrime)
                    "Public Safety" -> activity.getString(StringRes.App_Crime_ReportTips_PublicSafety)
                    "Drugs And Cybercrime" -> activity.getString(StringRes.App_Crime_ReportTips_DrugandCyber)
                    "Social Order" -> activity.getString(StringRes.App_Crime_ReportTips_AganistPublicOrder)
                    "Other Crime" -> activity.getString(StringRes.App_Crime_ReportTips_OtherCrimes)
                    else -> activity.getString(StringRes.App_Crime_ReportTips_Violence)
                }.split("\n").toMutableList()
                val adapter = activity.tipAdapter
                adapter.items.clear()
                adapter.items.addAll(tips)
                adapter.notifyDataSetChanged()
            }
        }
    }

}
