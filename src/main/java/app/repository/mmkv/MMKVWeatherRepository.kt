package app.repository.mmkv

import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.weather.data.WeatherDetailRsp
import com.gallatra.android.novanews.weather.data.WeatherInfo
import com.tencent.mmkv.MMKV
import json.GsonProvider

/** The name the repository's compiled frames give it. */
typealias WeatherRepositoryCompanion = MMKVWeatherRepository

/**
 * The weather of a place from the backend (/api/weather/v2/detail), kept in MMKV per city: a
 * detail younger than half an hour is used as it is, and when a request fails the stored one
 * stands in. Screens, widgets and pushes all read it here. Each function runs on its frame
 * (RepositoryFrames.kt).
 */
@Suppress("UNCHECKED_CAST")
object MMKVWeatherRepository {
    internal const val KEY_DETAIL = "key_weather_detail_"
    internal const val KEY_DETAIL_TIME = "key_weather_detail_time_"
    internal const val KEY_BACKGROUNDS = "key_weather_backgrounds"
    internal const val CACHE_MS = 30 * 60 * 1000L

    internal val mmkv: MMKV get() = MMKV.defaultMMKV()

    /** The stored detail of a city, null before its first load. */
    fun getCachedDetail(cityId: String): WeatherDetailRsp? = try {
        GsonProvider.getGson().fromJson(mmkv.decodeString(KEY_DETAIL + cityId), WeatherDetailRsp::class.java)
    } catch (e: Exception) {
        null
    }

    /** The city's detail, from the store while it is under half an hour old, unless [force]. */
    suspend fun fetchWeatherDetail(cityId: String, cityName: String?, countryCode: String?, lat: Double?, lon: Double?, force: Boolean = false): WeatherDetailRsp? =
        onFrame {
            if (force) fetchWeatherDetail(cityId, cityName, countryCode, lat, lon, it)
            else loadWeather(cityId, cityName, countryCode, lat, lon, it)
        } as WeatherDetailRsp?

    suspend fun detailOf(city: City, force: Boolean = false) =
        fetchWeatherDetail(city.serviceCityId, city.cityNameAscii.ifEmpty { city.cityName }, city.iso, city.lat, city.lng, force)

    /** The hours from the current one on. */
    internal fun upcoming(detail: WeatherDetailRsp?): ArrayList<WeatherInfo> {
        val hourStart = System.currentTimeMillis() / 3_600_000 * 3_600
        return ArrayList(detail?.hourly.orEmpty().filter { it.dt >= hourStart })
    }

    suspend fun getLocalCurrentWeather(city: City): WeatherInfo? = getCurrentWeather(city, "")

    /** [from] names who asks (the push passes "FCM"); the answer is the same for all. */
    suspend fun getCurrentWeather(city: City, from: String): WeatherInfo? = onFrame {
        getCurrentWeather(city.serviceCityId, city.cityNameAscii.ifEmpty { city.cityName }, city.iso, city.lat, city.lng, it)
    } as WeatherInfo?

    suspend fun getHourlyForecast(city: City): ArrayList<WeatherInfo> = onFrame { getNextWeather(city, it) } as ArrayList<WeatherInfo>

    suspend fun getUpcomingHourly(city: City, from: String): ArrayList<WeatherInfo> =
        onFrame { getUpcomingHourly(city, from, it) } as ArrayList<WeatherInfo>

    /** The rest of today's hours. */
    suspend fun getTodayHourly(city: City): ArrayList<WeatherInfo> = onFrame { getTodayHourly(city, it) } as ArrayList<WeatherInfo>

    suspend fun getCurrentWeatherAt(cityId: String, cityName: String?, lat: Double?, lon: Double?): WeatherInfo? =
        onFrame { getCurrentWeather(cityId, cityName, null, lat, lon, it) } as WeatherInfo?

    /** The days from today on. */
    suspend fun getTodayForecastAt(cityId: String, cityName: String?, lat: Double?, lon: Double?): ArrayList<WeatherInfo> =
        onFrame { getTodayForecastAt(cityId, cityName, lat, lon, it) } as ArrayList<WeatherInfo>

    suspend fun getHourlyForecastAt(cityId: String, cityName: String?, lat: Double?, lon: Double?): ArrayList<WeatherInfo> =
        onFrame { getHourlyForecastAt(cityId, cityName, lat, lon, it) } as ArrayList<WeatherInfo>

    /**
     * The background picture of a weather description, by day or by night; the list is asked for
     * once and then kept. Null when there is none.
     */
    suspend fun getBackgroundUrl(desc: String, isNight: Boolean): String? = onFrame { getBackgroundUrl(desc, isNight, it) } as String?
}
