package com.gallatra.android.novanews.ui.maps

import app.util2.ViewUtils
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.model.News
import android.os.Bundle
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import app.callback.DispatchListener
import app.dispatch.CallbackDispatcher
import app.dispatch.UiActionHandler
import app.location.CityLocator
import app.model.reaction.DialogQueueActivity
import app.ui.callbacks.ActionDispatcher2
import app.ui.listeners.ActionRouter
import app.ui.listeners.ClickRouter
import androidx.lifecycle.lifecycleScope
import app.ui.binding.SafetyMapBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.req.CrimeTypeConfig
import com.gallatra.android.novanews.network.rsp.QuerySafetyReportAndNewsResp
import json.JsonUtils
import kotlinx.coroutines.launch
import ui.callbacks.CrimeReportRepository

/**
 * The safety map of a city ("KEY_CITY"): its reports of the period (reportType) and their count
 * per crime category, the most first (a row opens the category's event news, ActionRouter 5). The
 * arrow picks the category shown (ActionDispatcher2 12); the total opens the full report (UiActionHandler 10).
 */
class SafetyMapActivity : DialogQueueActivity<SafetyMapBinding>() {
    var city = City()
    /** The city shown, as the city picker's result reads it (ResultCallback 5). */
    var currentCity: City
        get() = city
        set(value) { city = value }
    var from = ""
    var reportType = 1
    var forCity = 1
    var queryResp: QuerySafetyReportAndNewsResp? = null

    /** The city of the map, as the dispatchers name it. */
    val location: City get() = city

    /** The report page the map shows (its event news open on the same page). */
    var currentPage = 0

    /** The crime types that the backend configures (null until loaded: the app's own types). */
    var crimeConfig: CrimeTypeConfig? = null

    /** Set while the notification tip is up: the map waits for it to close. */
    var waitingNoticeTipDismiss = false

    /** The rows of the crime categories shown. */
    val categoryItems = ArrayList<CategoryItem>()

    /** The map has its own title bar: the city, and back. */
    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = SafetyMapBinding.inflate(layoutInflater)

    override fun init() {
        from = intent.getStringExtra("from").orEmpty()
        city = JsonUtils.fromJson(intent.getStringExtra("KEY_CITY"), City::class.java) ?: CityLocator.getCurrentCity()
        reportType = intent.getIntExtra("KEY_REPORT_TYPE", 1)
        forCity = intent.getIntExtra("KEY_FOR_CITY", 1)
        binding.titleBar.tvCity.text = city.displayCityName
        reloadData()
    }

    override fun bindViews() {
        binding.titleBar.ivBack.setOnClickListener { CallbackDispatcher(this, 14).invoke(it) }
        binding.arrowImage.setOnClickListener { ActionDispatcher2(this, 12).invoke(it) }
        binding.tvTotal.setOnClickListener { UiActionHandler(this, 10).invoke(it) }
        binding.swipeRefresh.setOnRefreshListener(DispatchListener(this, 0))
    }

    /** The page pulled down (DispatchListener): the reports again. */
    fun refreshMap() = reloadData()

    /** The city could not be located (ActionDispatcher 6): the reader is told so. */
    fun showLocationError(error: Throwable) = ViewUtils.showToast(getString(R.string.App_Location_Failed))

    fun reloadData() {
        lifecycleScope.launch {
            val resp = CrimeReportRepository.querySafetyReportAndNews(city, reportType, forCity, 0, category)
            binding.swipeRefresh.isRefreshing = false
            resp ?: return@launch
            queryResp = resp
            binding.tvTotal.text = "${getString(R.string.App_Map_Report_Sum)}: ${resp.count1}"
            binding.categoryList.removeAllViews()
            categoryItems.clear()
            resp.list.forEach { report ->
                val row = layoutInflater.inflate(R.layout.item_crime_top_category, binding.categoryList, false)
                val item = CategoryItem(ViewBinding { row }, CategoryReport(report.topCategoryKey, report.topCategory, report.count, report.newsInfo))
                row.findViewById<TextView>(R.id.tv_title)!!.text = "${report.count} ${report.topCategory}"
                row.findViewById<View>(R.id.tv_title)!!.setOnClickListener { ClickRouter(4, item, this@SafetyMapActivity).invoke(it) }
                row.findViewById<View>(R.id.tv_more)!!.setOnClickListener { ActionRouter(5, item, this@SafetyMapActivity).invoke(it) }
                categoryItems.add(item)
                binding.categoryList.addView(row)
            }
        }
    }

    /** Told when the notification tip over the map closes after the reader dismissed it. */
    fun interface DismissCallback {
        fun dismissed()
    }

    companion object {
        @JvmField
        val FLAGS = 0
    }

    /** The map page's helper that SwitchFunction0 9 makes for it; nothing else names it yet. */
    inner class SafetyMapHelper

    /** The crime category the map shows ("all", or a category key of CrimeCategoryMap2). */
    var category = "all"

    /** A category picked in the category list (CrimeCategoryCallback): the map shows its reports. */
    fun selectCategory(key: String) {
        category = key
        reloadData()
    }

    /** The map's widget entry (LambdaDispatcher 13): a tap asks the launcher to pin the safety map's desk widget. */
    val mapClickHandler = MapWidgetClick()

    inner class MapWidgetClick {
        /** [from] names the widget's source (DeskWidgetSource, "CrimeMap"). */
        fun handle(from: String) = DeskWidgetHelper.addWidget(this@SafetyMapActivity, DeskWidgetHelper.DeskWidgetSource.valueOf(from))
    }

    // A crime category's row (ClickRouter 4 opens its top news, ActionRouter 5 its event news)
    class CategoryItem(val binding: ViewBinding, var category: CategoryReport? = null)

    /** One crime category of the period: its key, its name as the backend gives it, its count and top news. */
    class CategoryReport(val categoryKey: String, val category: String, val count: Int, val newsInfo: News? = null)

    /** The full report page, opened with the map's city and period (UiActionHandler 10); the map reloads when a report was sent. */
    val reportLauncher = registerForActivityResult(object : androidx.activity.result.contract.ActivityResultContract<Bundle, Boolean>() {
        override fun createIntent(context: android.content.Context, input: Bundle) =
            android.content.Intent().setClassName(context, "com.gallatra.android.novanews.ui.maps.SafetyReportActivity").putExtras(input)

        override fun parseResult(resultCode: Int, intent: android.content.Intent?) = resultCode == RESULT_OK
    }) { sent -> if (sent) reloadData() }
}
