package com.gallatra.android.novanews.ui.home.weather

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import actions.PushNotifyTask
import app.actions2.ClickEventHandler
import app.adapter.NewsAdapter
import app.callbacks.CallbackDispatcher
import app.model.reaction.ClickAction
import app.model.reaction.DialogQueueActivity
import app.news.detail.NewsNavigator
import app.popup.CommonToolbarPop
import app.popup.MenuAction
import app.popup.ToolbarPopMenu
import app.popup.WeatherUnitMenuHandler
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks.ActionHandler
import app.ui.callbacks.CallbackDispatcher2
import app.weather.model.DayWeatherData
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.SmallNews
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlin.math.roundToInt
import api.UserCenter
import app.ui.binding.WeatherDetailBinding
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.gallatra.android.novanews.weather.data.WeatherInfo
import json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import weather.detail.WeatherDetailViewModel
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.repository.mmkv.MMKVWeatherRepository
import app.ui.actions2.MiscClickAction
import app.weather.model.HourWeatherPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The weather of one city: now, the day's range and figures, humidity, wind and air (CallbackDispatcher
 * 10), the days' forecast (CallbackDispatcher2 8) and the city's news (NewsAdapter). The city comes
 * as JSON ("city"), or by its backend id and name ("city_id", "city_name") from the followed cities.
 */
class WeatherDetailActivity : DialogQueueActivity<WeatherDetailBinding>() {
    val viewModel: WeatherDetailViewModel by viewModels()
    var from = ""
    var cityId: String? = null
    var cityNameAscii: String? = null
    var lat: Double? = null
    var lng: Double? = null
    lateinit var newsAdapter: NewsAdapter

    /** The page has its own top: back, and the city. */
    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = WeatherDetailBinding.inflate(layoutInflater)

    override fun init() {
        from = intent.getStringExtra("from").orEmpty()
        val city = JsonUtils.fromJson(intent.getStringExtra("city"), City::class.java)
            ?: City(cityName = intent.getStringExtra("city_name").orEmpty(), serviceCityId = intent.getStringExtra("city_id").orEmpty())
        newsAdapter = NewsAdapter(this, { _, any, action ->
            if (action == ClickAction.CLICK_NEW && any is News) NewsNavigator.openNewsDetail(this, any, "Weather", "weather", 4)
        }, ClickEventHandler(this, 1))
        binding.recyclerView.adapter = newsAdapter
        viewModel.currentWeather.observe(this) { CallbackDispatcher(this, 10).invoke(it) }
        viewModel.weatherForecast.observe(this) { CallbackDispatcher2(this, 8).invoke(it) }
        viewModel.hourlyWeather.observe(this) { showHours(it) }
        viewModel.recommendNews.observe(this) { news -> newsAdapter.submitList(news.map { SmallNews.Item(it) }) }
        binding.unitText.text = WeatherConst.getUnit()
        binding.toggle.isChecked = UserCenter.getCurrentUser()?.weatherNotice == 1
        binding.toggle.setOnCheckedChangeListener { _, _ -> applyToggleState() }
        updateCity(city)
        viewModel.loadRecommendNews(city.serviceCityId)
        EventBusHolder.getBus()?.subscribe(this, BlockMediaEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            ActionHandler(this, 8).invoke(it)
        }
    }

    override fun bindViews() {
        binding.ivBack.setOnClickListener { ActionDispatcher(this, 9).invoke(it) }
        binding.tvMoreNews.setOnClickListener { PushNotifyTask(this, 7).invoke(it) }
        binding.weatherAlert.setOnClickListener { city?.let { WeatherAlertDetailActivity.start(this, it) } }
        // The unit's menu (guessed: a tap on the unit opens it): WeatherUnitMenuHandler stores the choice, ActionDispatcher2 9 redraws
        binding.unitText.setOnClickListener {
            val units = arrayListOf(ToolbarPopMenu("\u2109", menu = MenuAction.MENU_FAHRENHEIT), ToolbarPopMenu("\u2103", menu = MenuAction.MENU_CENTIGRADE))
            CommonToolbarPop(this, units, WeatherUnitMenuHandler(this, ActionDispatcher2(this, 9))).show(it)
        }
    }

    /** The city shown. */
    var city: City? = null

    /** Shows the city and asks for its weather. */
    fun updateCity(city: City) {
        this.city = city
        cityId = city.serviceCityId
        cityNameAscii = city.cityNameAscii.ifEmpty { city.cityName }
        lat = city.lat
        lng = city.lng
        binding.tvCityName.text = city.displayCityName
        refreshWeather()
    }

    /** The days' forecast, a row a day: the weekday, its weather and its highest and lowest. */
    fun showForecast(forecast: List<WeatherInfo>) {
        binding.forecastLayout.removeAllViews()
        forecast.forEach { info ->
            val main = info.main ?: return@forEach
            val day = DayWeatherData(getString(info.showWeekDayResId), info.resId, main.tempMin.roundToInt(), main.tempMax.roundToInt())
            binding.forecastLayout.addView(LinearLayout(this).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(TextView(context).apply { text = day.time }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                addView(ImageView(context).apply { setImageResource(day.weatherRes) }, LinearLayout.LayoutParams(64, 64))
                addView(TextView(context).apply { text = "${day.getMaxTemperatureText()} ${day.getMinTemperatureText()}" })
            })
        }
    }

    /** The coming hours, a column an hour: the time, its weather and its temperature. */
    fun showHours(hours: List<WeatherInfo>) {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        binding.hourChart.removeAllViews()
        hours.forEach { info ->
            val main = info.main ?: return@forEach
            val hour = HourWeatherPoint(format.format(Date(info.dt * 1000)), info.resId, main.getTempDes().toInt())
            binding.hourChart.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(16, 0, 16, 0)
                addView(TextView(context).apply { text = hour.time })
                addView(ImageView(context).apply { setImageResource(hour.weatherRes) }, LinearLayout.LayoutParams(64, 64))
                addView(TextView(context).apply { text = "${hour.temperature}°" })
            })
        }
    }

    /** The city's first alert in force, if any, on its row. */
    fun showAlerts() {
        val city = city ?: return
        lifecycleScope.launch {
            val alert = MMKVWeatherRepository.detailOf(city)?.alerts?.firstOrNull { !(MiscClickAction(1).invoke(it) as Boolean) }
            binding.weatherAlert.text = alert?.title
            binding.weatherAlert.visibility = if (alert == null) View.GONE else View.VISIBLE
        }
    }

    /** The scroll layout pulled down (UiCallbackAdapter): the weather again. */
    fun refreshWeatherView() = refreshWeather()

    fun refreshWeather() {
        cityId?.let { viewModel.requestWeather(it, cityNameAscii, lat, lng) }
        showAlerts()
    }

    /** The weather's own picture behind the header, loaded off the main thread (CallbackDispatcher 10). */
    class WeatherInfoTask(private val weatherInfo: WeatherInfo, private val activity: WeatherDetailActivity, private val completion: Any?) :
        suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
            app.adapter.holder.WeatherBackgroundLoader(weatherInfo, activity.binding.ivWeatherBg).load()
    }

    companion object {
        /** Opens the weather of city; from names the page it was opened from. */
        fun start(activity: Activity, city: City, from: String) {
            activity.startActivity(Intent(activity, WeatherDetailActivity::class.java).apply {
                putExtra("from", from)
                putExtra("city", JsonUtils.toJson(city))
            })
        }
    }

    /**
     * The weather notice switch read (CallbackDispatcher 8 turns it off first): the reader's weather
     * and bad-weather notices follow it, stored and sent as the notification settings send them.
     */
    fun applyToggleState() {
        val user = UserCenter.getCurrentUser() ?: return
        val notice = if (binding.toggle.isChecked) 1 else 0
        user.weatherNotice = notice
        user.badWeatherNotice = notice
        NewsNotificationSettingsActivity.update(user)
    }

    /** The city shown, as the unit change reloads it (ActionDispatcher2 9). */
    val cityName get() = cityNameAscii
    val cityLat get() = lat
    val cityLon get() = lng
    val cityKey get() = cityId

    /** The days' forecast came (CallbackDispatcher2 8): its rows show. */
    class ForecastUpdateTask(val activity: WeatherDetailActivity, val completion: Any?, val forecast: List<*>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = activity.showForecast(forecast.filterIsInstance<WeatherInfo>())
    }

    /** The reader blocked a news source (ActionHandler 8): its news leave the page's news. */
    class WeatherDetailCoroutine(val activity: WeatherDetailActivity, val event: BlockMediaEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) =
            activity.newsAdapter.submitList(activity.newsAdapter.currentList.filterNot { (it as? SmallNews.Item)?.news?.mediaId == event.mediaId })
    }
}
