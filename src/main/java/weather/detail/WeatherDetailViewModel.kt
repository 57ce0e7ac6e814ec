/*
 * Holds LiveData for a city's current weather, daily and hourly forecasts, a selected news item
 * and recommended news, all posted from coroutines on Dispatchers.IO in viewModelScope.
 * loadRecommendNews fetches a page through ViewActionHandler 6, stores each item in
 * followRepository and reads it back, filters the items and records the next page token.
 * requestWeather reads three weather views from MMKVWeatherRepository in turn. load runs
 * requestWeather only when a city id is given.
 */
package weather.detail

import app.network.fetchFlow

import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import app.action.ViewActionHandler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.fetchOnce
import app.home.MediaFollowViewModel
import app.repository.mmkv.MMKVWeatherRepository
import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.weather.data.WeatherInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeatherDetailViewModel : MediaFollowViewModel() {
    val currentWeather = MutableLiveData<WeatherInfo>()

    val weatherForecast = MutableLiveData<List<WeatherInfo>>()

    val hourlyWeather = MutableLiveData<List<WeatherInfo>>()

    val selectedNews = MutableLiveData<News>()

    val recommendNews = MutableLiveData<List<News>>()
    /**
     * Stays empty until a page with a non-null list arrives, and is overwritten only by such
     * pages.
     */
    var pageToken = ""


    fun loadRecommendNews(cityId: String) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            @Suppress("UNCHECKED_CAST")
            val pagerFlow = fetchFlow(
                UserServiceHolder.instance,
                ViewActionHandler(6, this@WeatherDetailViewModel, cityId)
                    as (api.NewsApi) -> kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<com.gallatra.android.novanews.network.req.PageResponse<News>>>
            )
            UserServiceHolder.fetchOnce(pagerFlow,onSuccess={it.let { pageResponse ->
                val newsList = mutableListOf<News>()
                pageResponse.list?.let {
                    for (content in it) {
                        // The id is reset before the insert, and the item is then re-read by that
                        // id, so the list holds the stored version; items not found after the
                        // insert are dropped.
                        content.resetNewsId()
                        followRepository.insertUpdateNews(content)
                        followRepository.getNewsByNewsId(content.newsId)
                            ?.let { it ->
                                newsList.add(it)
                            }
                    }
                    pageToken = pageResponse.token
                }
                val tailoredList = mutableListOf<News>()
                newsList.map {
                    // An item is dropped only when it is both filtered and history news; for
                    // example, a filtered item that is not history news is kept.
                    if (NewsFilter.isFiltered(it) && it.isHistoryNews()) {
                        // filtered history news are left out
                    } else
                        tailoredList.add(it)
                }
                // Posted even when empty, which replaces any earlier list.
                recommendNews.postValue(tailoredList)
            } } )
        }



    }

    fun requestWeather(cityId: String, cityName: String?, lat: Double?, lon: Double?) {
        viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {


            val realtimeResponse =
                MMKVWeatherRepository.getCurrentWeatherAt(cityId, cityName, lat, lon)
            // A null result leaves the previous current weather in place.
            realtimeResponse?.let {
                currentWeather.postValue(it)
            }

            val forecastResponse =
                MMKVWeatherRepository.getTodayForecastAt(cityId, cityName, lat, lon) as ArrayList<WeatherInfo>
            // An empty forecast keeps the earlier value, but the hourly list below is posted even
            // when empty.
            if (forecastResponse.isNotEmpty()) {
                weatherForecast.postValue(forecastResponse)
            }


            val hourlyResponse =
                MMKVWeatherRepository.getHourlyForecastAt(cityId, cityName, lat, lon) as ArrayList<WeatherInfo>
            hourlyWeather.postValue(hourlyResponse)
        }
    }

    /** The next page's token of the recommend news, as ViewActionHandler 6 reads it. */
    val token: String get() = pageToken

    /** The weather of the city asked for again (ActionDispatcher2 9, after the unit changed). */
    fun load(cityName: String, lat: Double?, lon: Double?, cityId: String?) {
        // A null cityId does nothing.
        cityId?.let { requestWeather(it, cityName, lat, lon) }
    }
}
