/*
 * Shows a screen of desktop widget previews, each with a button that asks DeskWidgetHelper to pin
 * that widget type and sets widgetShown. init fills the previews. The trends and safety map
 * previews get fixed sample text and images. The weather and news previews are filled in
 * lifecycleScope coroutines from MMKVWeatherRepository and the local news database, and show a
 * no-data or no-network panel, or are hidden, when nothing is stored. onResume later reads
 * widgetShown and, once DeskWidgetHelper reports an added widget, passes ActionType.DESK_WIDGET to
 * updateTaskItem.
 */
package com.gallatra.android.novanews.ui.deskwidget

import app.adapter.WeatherForecastAdapter as WidgetNewsAdapter
import app.util2.DateUtils
import app.util2.EventTracker
import analytics.dpToPx
import analytics.setDebouncedClickListener
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import app.util2.NetworkUtil
import androidx.lifecycle.lifecycleScope
import app.model.reaction.DialogQueueActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.ui.dialog.AddWeatherWidgetTipDialog
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.weather.data.WeatherInfo
import com.gallatra.android.novanews.weather.data.rangTempDesOneUnit
import com.gallatra.android.novanews.weather.data.tempDes
import app.repository.db.DbNewsRepository as NewsRepository
import app.ui.binding.DeskWidgetQuickAddBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.location.CityLocator
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.task.ActionType
import app.task.updateTaskItem
import app.util2.ViewUtils
import app.repository.mmkv.MMKVWeatherRepository

/**
 * Overrides the createBinding, bindViews and init hooks of DialogQueueActivity, which also
 * supplies binding and mToolbarBinding; the order in which the hooks run is set by that base
 * class.
 */
class DeskWidgetQuickAddActivity : DialogQueueActivity<DeskWidgetQuickAddBinding>() {

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }

    /**
     * Each of the eight pin buttons sets this to true before its request, and within this class
     * only the isWidgetRequested setter can change it back. onResume reads it so the task check
     * runs only after a pin was requested.
     */
    var widgetShown = false
    /**
     * The repository is built on the first .value and then shared by both news coroutines;
     * Kotlin's default lazy is synchronized, so both get the same instance.
     */
    val newsRepoLazy = lazy { NewsRepository() }

    override fun createBinding(parent: ViewGroup?): DeskWidgetQuickAddBinding {
        // attachToRoot is false, so parent only supplies layout params and the base class decides
        // where the root view goes.
        return DeskWidgetQuickAddBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * The pin request's outcome is not awaited here; the flag records only that a request was
     * made, and onResume checks whether a widget was actually added.
     */
    override fun bindViews() {
        val binding = binding
        binding.tvBigTrends.setDebouncedClickListener {
            widgetShown = true
            DeskWidgetHelper.requestPinWidget(this, DeskWidgetHelper.WidgetType.BIG_TRENDS)
        }
        binding.tvBigSafetyMap.setDebouncedClickListener {
            widgetShown = true
            DeskWidgetHelper.requestPinWidget(this, DeskWidgetHelper.WidgetType.BIG_SAFETY_MAP)
        }
        binding.tvMinTrends.setDebouncedClickListener {
            widgetShown = true
            DeskWidgetHelper.requestPinWidget(this, DeskWidgetHelper.WidgetType.MIN_TRENDS)
        }
        binding.tvMinSafetyMap.setDebouncedClickListener {
            widgetShown = true
            DeskWidgetHelper.requestPinWidget(this, DeskWidgetHelper.WidgetType.MIN_SAFETY_MAP)
        }
        binding.tvMinNews.setDebouncedClickListener {
            widgetShown = true
            DeskWidgetHelper.requestPinWidget(this, DeskWidgetHelper.WidgetType.MIN_NEWS)
        }
        binding.tvMinWeather.setDebouncedClickListener {
            widgetShown = true
            DeskWidgetHelper.requestPinWidget(this, DeskWidgetHelper.WidgetType.MIN_WEATHER)
        }
        binding.tvLongNews.setDebouncedClickListener {
            widgetShown = true
            DeskWidgetHelper.requestPinWidget(this, DeskWidgetHelper.WidgetType.LONG_NEWS)
        }
        binding.tvLongWeather.setDebouncedClickListener {
            widgetShown = true
            DeskWidgetHelper.requestPinWidget(this, DeskWidgetHelper.WidgetType.LONG_WEATHER)
        }
    }

    override fun init() {
        // The right-hand toolbar menu is hidden on this screen.
        setTitle(getString(StringRes.App_Widget_Fastadd))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        val fromName = intent.getStringExtra("EX_KEY_FROM")
        // valueOf throws IllegalArgumentException if the extra is not the exact name of a
        // DeskWidgetSource constant; a missing extra gives null and skips the event.
        val source = if (fromName != null) DeskWidgetHelper.DeskWidgetSource.valueOf(fromName) else null
        if (source != null) {
            EventTracker.logEventWithTwoParams("Widget_Show", "From", source.sourceName)
        }

        val trendsTip = binding.layoutTrendsWidgetTip
        // Only the time label is live; the other trends values below are fixed sample text.
        trendsTip.tvTime.text = DateUtils.formatDate(System.currentTimeMillis())
        trendsTip.tvGoogleTrend.setText(StringRes.App_Widget_Tip5)
        trendsTip.tvApproxTraffic.text = "500K"
        trendsTip.tvSubtitle.setText(StringRes.App_Widget_Tip6)
        // CenterCrop runs before RoundedCorners, so the 4 dp corners are cut on the cropped
        // bounds.
        Glide.with(trendsTip.ivBg).load(DrawableRes.dialog_notice_permission_2)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dpToPx(4).toInt())))
            .into(trendsTip.ivBg)

        // The map preview is always taken from the night-mode resources
        val configuration = Configuration(resources.configuration)
        // Clears the night bits, then sets night-yes. For example, uiMode 0x11 (night-no plus
        // normal type) and-ed with ~0x30 gives 0x01, and or-ing 0x20 gives 0x21. Kotlin evaluates
        // the infix and/or left to right.
        configuration.uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or Configuration.UI_MODE_NIGHT_YES
        // The new context resolves resources with the changed configuration, while the activity's
        // own configuration stays untouched.
        val drawable = createConfigurationContext(configuration).resources
            .getDrawable(DrawableRes.set_your_primary_location, null)
        val safetyMapTip = binding.layoutSafetyMapWidgetTip
        safetyMapTip.ivBg.setImageDrawable(drawable)
        val currentCity = CityLocator.getCurrentCity()
        val cityName = currentCity.cityName
        // An empty city name falls back to the state name.
        val currentCityName = if (cityName.length == 0) currentCity.stateName else cityName
        safetyMapTip.tvTotal.text = getString(StringRes.App_Map_Report_Sum) + ": 187"
        val increase = getString(StringRes.App_Map_Report_increase)
        // The format arguments are the day label, the city and a fixed count padded with spaces.
        val mapReportDesc = getString(
            StringRes.App_Map_Report_Detail1,
            getString(StringRes.App_Map_Day2),
            currentCityName,
            " 187 "
        )
        val mapReportDesc2 = getString(
            StringRes.App_Map_Report_Detail2,
            getString(StringRes.App_Map_Day2),
            " 2225 ",
            increase,
            "91%"
        )
        // BoldTextBuilder gets the same literal strings, spaces included, that were put into the
        // formatted text; when changing the figures, keep both in step.
        safetyMapTip.tvDesc1.text = SafetyReportActivity.BoldTextBuilder.build(mapReportDesc, " 187 ")
        safetyMapTip.tvDesc2.text = SafetyReportActivity.BoldTextBuilder.build(mapReportDesc2, " 2225 ", "91%")

        // The small map preview builds its own night-mode configuration and drawable in the same
        // way.
        val minConfiguration = Configuration(resources.configuration)
        minConfiguration.uiMode = minConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or Configuration.UI_MODE_NIGHT_YES
        val minDrawable = createConfigurationContext(minConfiguration).resources
            .getDrawable(DrawableRes.set_your_primary_location, null)
        val minSafetyMapTip = binding.layoutMinSafetyMapWidgetTip
        minSafetyMapTip.ivBg.setImageDrawable(minDrawable)
        // The small preview shows the label and the count in separate views.
        minSafetyMapTip.tvTotal.setText(StringRes.App_Map_Report_Sum)
        minSafetyMapTip.tvTotalCount.text = "187"

        val minTrendsTip = binding.layoutMinTrendsWidgetTip
        minTrendsTip.tvGoogleTrend.setText(StringRes.App_Widget_Tip5)
        minTrendsTip.tvApproxTraffic.text = "500K"
        Glide.with(minTrendsTip.ivBg).load(DrawableRes.dialog_notice_permission_2)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dpToPx(4).toInt())))
            .into(minTrendsTip.ivBg)

        val longWeatherTip = binding.layoutLongWeatherWidgetTip
        // lifecycleScope cancels this coroutine when the activity is destroyed. The repository
        // read runs on IO, and the views are set back on the main thread.
        lifecycleScope.launch {
            val weatherInfo = withContext(Dispatchers.IO) {
                MMKVWeatherRepository.getLocalCurrentWeather(CityLocator.getCurrentCity())
            }
            val activity = this@DeskWidgetQuickAddActivity
            // With no stored weather, the preview stays visible and swaps its content for the
            // no-data panel.
            if (weatherInfo == null) {
                longWeatherTip.root.visibility = View.VISIBLE
                longWeatherTip.rlContent.visibility = View.GONE
                longWeatherTip.llNoData.visibility = View.VISIBLE
                // Network available: plain "no data", otherwise a network error
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    longWeatherTip.ivNoData.setImageResource(DrawableRes.ic_newspaper)
                    longWeatherTip.tvNoData.setText(StringRes.App_NoData)
                    return@launch
                }
                longWeatherTip.ivNoData.setImageResource(DrawableRes.ic_no_network)
                longWeatherTip.tvNoData.setText(StringRes.App_Comment_Failed_Network)
                return@launch
            }
            longWeatherTip.root.visibility = View.VISIBLE
            longWeatherTip.rlContent.visibility = View.VISIBLE
            longWeatherTip.llNoData.visibility = View.GONE
            // The icon is decoded at 104 by 105 dp, converted to pixels by ViewUtils.dp.
            val bitmap = DeskWidgetHelper.decodeBitmap(
                activity,
                weatherInfo.bigResId,
                ViewUtils.dp(104.0f),
                ViewUtils.dp(105.0f)
            )
            longWeatherTip.ivWeather.setImageBitmap(bitmap)
            val main = weatherInfo.main
            // A null main leaves the temperature views as they were inflated.
            if (main != null) {
                longWeatherTip.tvCurTemValue.text = main.tempDes
                longWeatherTip.tvCurTemUnit.text = WeatherConst.unit
                longWeatherTip.tvTemRangValue.text = main.rangTempDesOneUnit
            }
            // A missing weather entry gives an empty description.
            longWeatherTip.tvWeatherDesc.text = weatherInfo.weather?.getMainDesc(activity) ?: ""

            val forecastList = withContext(Dispatchers.IO) {
                // The cast lets removeAt be used below; it throws ClassCastException if the
                // repository returns some other List type.
                MMKVWeatherRepository.getHourlyForecast(CityLocator.getCurrentCity()) as ArrayList<WeatherInfo>
            }
            // With more than four entries the first one is dropped
            val keepFirst: Boolean
            // With 6 entries the first is removed, the remaining first four fill the slots, and
            // keepFirst is false. With 3 entries nothing is removed, keepFirst is true, and slot 3
            // gets null.
            if (forecastList.size > 4) {
                forecastList.removeAt(0)
                keepFirst = false
            } else {
                keepFirst = true
            }
            val forecastListSize = forecastList.size
            // There are always four slots; indexes past the list end pass a null forecast to the
            // binder.
            for (i in 0 until 4) {
                val forecast: WeatherInfo? = if (i < forecastListSize) forecastList[i] else null
                // Each index maps to its own set of slot views; the binder also receives the index
                // and keepFirst.
                when (i) {
                    0 -> AddWeatherWidgetTipDialog.WeatherItemBinder.bindWeatherItem(
                        activity, i, keepFirst, forecast,
                        longWeatherTip.llWeather1, longWeatherTip.tvTime1,
                        longWeatherTip.ivWeatherIcon1, longWeatherTip.tvTem1
                    )
                    1 -> AddWeatherWidgetTipDialog.WeatherItemBinder.bindWeatherItem(
                        activity, i, keepFirst, forecast,
                        longWeatherTip.llWeather2, longWeatherTip.tvTime2,
                        longWeatherTip.ivWeatherIcon2, longWeatherTip.tvTem2
                    )
                    2 -> AddWeatherWidgetTipDialog.WeatherItemBinder.bindWeatherItem(
                        activity, i, keepFirst, forecast,
                        longWeatherTip.llWeather3, longWeatherTip.tvTime3,
                        longWeatherTip.ivWeatherIcon3, longWeatherTip.tvTem3
                    )
                    3 -> AddWeatherWidgetTipDialog.WeatherItemBinder.bindWeatherItem(
                        activity, i, keepFirst, forecast,
                        longWeatherTip.llWeather4, longWeatherTip.tvTime4,
                        longWeatherTip.ivWeatherIcon4, longWeatherTip.tvTem4
                    )
                }
            }
        }

        val longNewsTip = binding.layoutLongNewsWidgetTip
        // This fills the long news preview, which falls back to up to 3 latest items.
        lifecycleScope.launch {
            val newsList = withContext(Dispatchers.IO) {
                newsRepoLazy.value.database.getLocalNewsDao().queryAllNews()
            }.toMutableList()
            // Fall back to the latest stored news
            if (newsList.isEmpty()) {
                newsList.addAll(newsRepoLazy.value.database.getLocalNewsDao().queryLatestNews(3))
            }
            val root = longNewsTip.root
            // If both queries are empty, the whole preview is hidden.
            if (newsList.isEmpty()) {
                root.visibility = View.GONE
                return@launch
            }
            root.visibility = View.VISIBLE
            // The loading tip is swapped for the list only once there is data to show.
            longNewsTip.tvLoadingTip.visibility = View.GONE
            longNewsTip.listView.visibility = View.VISIBLE
            longNewsTip.tvLocation.text = CityLocator.getCurrentCityDisplayName()
            // Weather is optional here; null leaves the icon and temperature views untouched.
            val weatherInfo = MMKVWeatherRepository.getLocalCurrentWeather(CityLocator.getCurrentCity())
            if (weatherInfo != null) {
                longNewsTip.ivWeather.setImageResource(weatherInfo.resId)
                val main = weatherInfo.main
                if (main != null) {
                    longNewsTip.tvTempValue.text = main.tempDes
                    longNewsTip.tvTempUnit.text = WeatherConst.unit
                }
            }
            // The adapter receives every item in the list.
            longNewsTip.listView.adapter = WidgetNewsAdapter(root.context, newsList)
        }

        val minWeatherTip = binding.layoutMinWeatherWidgetTip
        // This matches the long weather preview but has no hourly forecast, and it uses if/else
        // instead of early returns.
        lifecycleScope.launch {
            val weatherInfo = withContext(Dispatchers.IO) {
                MMKVWeatherRepository.getLocalCurrentWeather(CityLocator.getCurrentCity())
            }
            val activity = this@DeskWidgetQuickAddActivity
            if (weatherInfo == null) {
                minWeatherTip.root.visibility = View.VISIBLE
                minWeatherTip.rlContent.visibility = View.GONE
                minWeatherTip.llNoData.visibility = View.VISIBLE
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    minWeatherTip.ivNoData.setImageResource(DrawableRes.ic_newspaper)
                    minWeatherTip.tvNoData.setText(StringRes.App_NoData)
                } else {
                    minWeatherTip.ivNoData.setImageResource(DrawableRes.ic_no_network)
                    minWeatherTip.tvNoData.setText(StringRes.App_Comment_Failed_Network)
                }
            } else {
                minWeatherTip.root.visibility = View.VISIBLE
                minWeatherTip.rlContent.visibility = View.VISIBLE
                minWeatherTip.llNoData.visibility = View.GONE
                val bitmap = DeskWidgetHelper.decodeBitmap(
                    activity,
                    weatherInfo.bigResId,
                    ViewUtils.dp(104.0f),
                    ViewUtils.dp(105.0f)
                )
                minWeatherTip.ivWeather.setImageBitmap(bitmap)
                val main = weatherInfo.main
                if (main != null) {
                    minWeatherTip.tvCurTemValue.text = main.tempDes
                    minWeatherTip.tvCurTemUnit.text = WeatherConst.unit
                    minWeatherTip.tvTemRangValue.text = main.rangTempDesOneUnit
                }
                minWeatherTip.tvWeatherDesc.text = weatherInfo.weather?.getMainDesc(activity) ?: ""
            }
        }

        val minNewsTip = binding.layoutMinNewsWidgetTip
        lifecycleScope.launch {
            val newsList = withContext(Dispatchers.IO) {
                newsRepoLazy.value.database.getLocalNewsDao().queryAllNews()
            }.toMutableList()
            if (newsList.isEmpty()) {
                // The small news preview falls back to a single latest item.
                newsList.addAll(newsRepoLazy.value.database.getLocalNewsDao().queryLatestNews(1))
            }
            val root = minNewsTip.root
            if (newsList.isNotEmpty()) {
                root.visibility = View.VISIBLE
                // Only the first item is shown; getOrNull returns null instead of throwing.
                val news = newsList.getOrNull(0)
                val imageView = minNewsTip.ivNewsCover
                val videoImageView = minNewsTip.ivFlg
                if (news != null) {
                    // Badge for video and audio news
                    if (news.isVideoNews()) {
                        videoImageView.visibility = View.VISIBLE
                        videoImageView.setImageResource(DrawableRes.icon_video)
                    } else if (news.isVoiceNews()) {
                        videoImageView.visibility = View.VISIBLE
                        videoImageView.setImageResource(DrawableRes.ic_audio_frequency_list)
                    } else {
                        videoImageView.visibility = View.GONE
                    }
                    // If imgUrl fails, Glide loads orgImgUrl with the same placeholder. The crop
                    // and 16 dp corners apply to the primary request.
                    Glide.with(imageView).load(news.imgUrl)
                        .error(Glide.with(imageView).load(news.orgImgUrl).placeholder(ViewUtils.createDefaultPlaceholder(imageView.context)))
                        .placeholder(ViewUtils.createDefaultPlaceholder(imageView.context))
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dpToPx(16).toInt())))
                        .into(imageView)
                }
                // The title is set outside the null check, so a null item clears it.
                minNewsTip.tvNewsTitle.text = news?.title
            } else {
                root.visibility = View.GONE
            }
        }
    }

    /**
     * This runs again when the user returns from the system pin prompt. widgetShown is not cleared
     * here, so every later resume repeats the check and may call updateTaskItem again.
     */
    override fun onResume() {
        super.onResume()
        if (widgetShown) {
            if (DeskWidgetHelper.hasAddedWidget()) {
                updateTaskItem(ActionType.DESK_WIDGET, 0L)
            }
        }
    }

    /** Set once a widget's pin was asked for, as UiActionHandler 21 names it. */
    var isWidgetRequested: Boolean
        get() = widgetShown
        set(value) { widgetShown = value }
}
