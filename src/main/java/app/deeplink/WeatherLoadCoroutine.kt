/*
 * Reads the cached current weather for the located city from MMKV and posts it, possibly null, to
 * weatherInfo through postValue, which permits calling from the IO dispatcher.
 */
package app.deeplink

import app.location.CityLocator
import app.repository.mmkv.MMKVWeatherRepository
import com.gallatra.android.novanews.weather.data.WeatherInfo

/**
 * Coroutine pour le chargement des données météo.
 */
class WeatherLoadCoroutine(
    private val viewModel: SplashViewModel
) {
    suspend operator fun invoke() {
        val city = CityLocator.getCurrentCity()
        val weather: WeatherInfo? = MMKVWeatherRepository.getLocalCurrentWeather(city)
        viewModel.weatherInfo.postValue(weather)
    }
}
