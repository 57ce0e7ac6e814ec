package com.gallatra.android.novanews.ui.home.weather

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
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

/**
 * The weather of one city: now, the day's range, humidity, wind and air. The city comes as JSON
 * ("city"), or by its backend id and name ("city_id", "city_name") from the followed cities.
 * Until the app's BaseActivity is back it is a plain AppCompatActivity.
 */
class WeatherDetailActivity : AppCompatActivity() {
    lateinit var binding: WeatherDetailBinding
    val viewModel: WeatherDetailViewModel by viewModels()
    var from = ""
    var cityId: String? = null
    var cityNameAscii: String? = null
    var lat: Double? = null
    var lng: Double? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WeatherDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        from = intent.getStringExtra("from").orEmpty()
        val city = JsonUtils.fromJson(intent.getStringExtra("city"), City::class.java)
            ?: City(cityName = intent.getStringExtra("city_name").orEmpty(), serviceCityId = intent.getStringExtra("city_id").orEmpty())
        viewModel.currentWeather.observe(this) { showWeather(it) }
        binding.unitText.text = WeatherConst.getUnit()
        binding.toggle.isChecked = UserCenter.getCurrentUser()?.weatherNotice == 1
        binding.toggle.setOnCheckedChangeListener { _, _ -> applyToggleState() }
        updateCity(city)
    }

    /** Shows the city and asks for its weather. */
    fun updateCity(city: City) {
        cityId = city.serviceCityId
        cityNameAscii = city.cityNameAscii.ifEmpty { city.cityName }
        lat = city.lat
        lng = city.lng
        binding.tvCityName.text = city.displayCityName
        refreshWeather()
    }

    /** The scroll layout pulled down (UiCallbackAdapter): the weather again. */
    fun refreshWeatherView() = refreshWeather()

    fun refreshWeather() {
        cityId?.let { viewModel.requestWeather(it, cityNameAscii, lat, lng) }
    }

    fun showWeather(weatherInfo: WeatherInfo) {
        binding.weatherHeader.setBackgroundResource(weatherInfo.bgHeadResId)
        binding.weatherIcon.setImageResource(weatherInfo.resId)
        binding.weatherDesc.text = weatherInfo.weather?.getMainDesc(this) ?: ""
        weatherInfo.main?.let { main ->
            binding.tempDesc.text = main.getTempWithUnit()
            binding.maxTemp.text = main.getMaxTempWithUnit()
            binding.minTemp.text = main.getMinTempWithUnit()
            binding.humidityDesc.text = main.getHumidityDes(this) ?: ""
            binding.aqiDesc.text = main.getAqi(this) ?: ""
        }
        binding.windDesc.text = weatherInfo.wind?.getWindDes(this) ?: ""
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

    /** The week's forecast came (CallbackDispatcher2 8): the page's weather shows again. */
    class ForecastUpdateTask(val activity: WeatherDetailActivity, val completion: Any?, val forecast: List<*>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = activity.refreshWeatherView()
    }

    /**
     * The reader blocked a news source (ActionHandler 8): its news leave the page's news. Until the
     * page's news rows are back it shows none, so there is nothing to drop yet.
     */
    class WeatherDetailCoroutine(val activity: WeatherDetailActivity, val event: BlockMediaEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {}
    }
}
