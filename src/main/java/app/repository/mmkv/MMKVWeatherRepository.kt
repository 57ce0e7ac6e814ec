package app.repository.mmkv

import api.NewsApi
import api.UserServiceHolder
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.weather.data.WeatherBackgroundRsp
import com.gallatra.android.novanews.weather.data.WeatherDetailRsp
import com.gallatra.android.novanews.weather.data.WeatherInfo
import com.gallatra.android.novanews.weather.req.WeatherReq
import com.tencent.mmkv.MMKV
import json.GsonProvider
import request.collectAll
import java.util.Calendar

/**
 * The weather of a place from the backend (/api/weather/v2/detail), kept in MMKV per city: a
 * detail younger than half an hour is used as it is, and when a request fails the stored one
 * stands in. Screens, widgets and pushes all read it here.
 */
@Suppress("UNCHECKED_CAST")
object MMKVWeatherRepository {
    private const val KEY_DETAIL = "key_weather_detail_"
    private const val KEY_DETAIL_TIME = "key_weather_detail_time_"
    private const val KEY_BACKGROUNDS = "key_weather_backgrounds"
    private const val CACHE_MS = 30 * 60 * 1000L

    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    /** The stored detail of a city, null before its first load. */
    fun getCachedDetail(cityId: String): WeatherDetailRsp? = try {
        GsonProvider.getGson().fromJson(mmkv.decodeString(KEY_DETAIL + cityId), WeatherDetailRsp::class.java)
    } catch (e: Exception) {
        null
    }

    /** The city's detail, from the store while it is under half an hour old, unless [force]. */
    suspend fun fetchWeatherDetail(cityId: String, cityName: String?, countryCode: String?, lat: Double?, lon: Double?, force: Boolean = false): WeatherDetailRsp? {
        val cached = getCachedDetail(cityId)
        if (!force && cached != null && System.currentTimeMillis() - mmkv.decodeLong(KEY_DETAIL_TIME + cityId) < CACHE_MS) {
            return cached
        }
        val req = WeatherReq(cityId, cityName ?: "", countryCode ?: "", lat ?: 0.0, lon ?: 0.0)
        val result = collectAll(UserServiceHolder) { it.getWeatherDetail(req) }
        val detail = result.data?.takeIf { it.isSuccess() }?.data ?: return cached
        mmkv.encode(KEY_DETAIL + cityId, GsonProvider.getGson().toJson(detail))
        mmkv.encode(KEY_DETAIL_TIME + cityId, System.currentTimeMillis())
        return detail
    }

    suspend fun detailOf(city: City, force: Boolean = false) =
        fetchWeatherDetail(city.serviceCityId, city.cityNameAscii.ifEmpty { city.cityName }, city.iso, city.lat, city.lng, force)

    /** The hours from the current one on. */
    private fun upcoming(detail: WeatherDetailRsp?): ArrayList<WeatherInfo> {
        val hourStart = System.currentTimeMillis() / 3_600_000 * 3_600
        return ArrayList(detail?.hourly.orEmpty().filter { it.dt >= hourStart })
    }

    suspend fun getLocalCurrentWeather(city: City): WeatherInfo? = detailOf(city)?.current

    /** [from] names who asks (the push passes "FCM"); the answer is the same for all. */
    suspend fun getCurrentWeather(city: City, from: String): WeatherInfo? = detailOf(city)?.current

    suspend fun getHourlyForecast(city: City): ArrayList<WeatherInfo> = upcoming(detailOf(city))

    suspend fun getUpcomingHourly(city: City, from: String): ArrayList<WeatherInfo> = upcoming(detailOf(city))

    /** The rest of today's hours. */
    suspend fun getTodayHourly(city: City): ArrayList<WeatherInfo> {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        return ArrayList(upcoming(detailOf(city)).filter {
            Calendar.getInstance().apply { timeInMillis = it.dt * 1000 }.get(Calendar.DAY_OF_YEAR) == today
        })
    }

    suspend fun getCurrentWeatherAt(cityId: String, cityName: String?, lat: Double?, lon: Double?): WeatherInfo? =
        fetchWeatherDetail(cityId, cityName, null, lat, lon)?.current

    /** The days from today on. */
    suspend fun getTodayForecastAt(cityId: String, cityName: String?, lat: Double?, lon: Double?): ArrayList<WeatherInfo> =
        ArrayList(fetchWeatherDetail(cityId, cityName, null, lat, lon)?.daily.orEmpty())

    suspend fun getHourlyForecastAt(cityId: String, cityName: String?, lat: Double?, lon: Double?): ArrayList<WeatherInfo> =
        upcoming(fetchWeatherDetail(cityId, cityName, null, lat, lon))

    /**
     * The background picture of a weather description, by day or by night; the list is asked for
     * once and then kept. Null when there is none.
     */
    suspend fun getBackgroundUrl(desc: String, isNight: Boolean): String? {
        var backgrounds = try {
            GsonProvider.getGson().fromJson(mmkv.decodeString(KEY_BACKGROUNDS), WeatherBackgroundRsp::class.java)
        } catch (e: Exception) {
            null
        }
        if (backgrounds == null) {
            backgrounds = collectAll(UserServiceHolder, RequestWeatherBackgroundLambda(2, null) as suspend (NewsApi) -> BaseResponse<WeatherBackgroundRsp>).data?.takeIf { it.isSuccess() }?.data
                ?: return null
            mmkv.encode(KEY_BACKGROUNDS, GsonProvider.getGson().toJson(backgrounds))
        }
        val item = backgrounds.list?.firstOrNull { it.desc.equals(desc, ignoreCase = true) } ?: return null
        return (if (isNight) item.nightUrl else item.dayUrl).ifEmpty { null }
    }
}
