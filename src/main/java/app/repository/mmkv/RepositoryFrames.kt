@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.repository.mmkv

import api.NewsApi
import api.UserServiceHolder
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.weather.data.WeatherBackgroundRsp
import com.gallatra.android.novanews.weather.data.WeatherDetailRsp
import com.gallatra.android.novanews.weather.req.WeatherReq
import json.GsonProvider
import request.collectAll
import java.util.Calendar
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/*
 * The repositories' suspend functions as their frames (the *Continuation classes beside) call them:
 * with the caller's continuation on the first call, which runs the function's work on a new frame
 * and answers its result, or COROUTINE_SUSPENDED until the work resumes the frame; the frame then
 * calls again with itself, its label's sign bit set, and the call hands on what the work gave.
 */

/** Calls [call] with the continuation of the suspend function that runs this. */
internal suspend fun onFrame(call: (Continuation<Any?>) -> Any?): Any? = suspendCoroutineUninterceptedOrReturn(call)

private fun runOnFrame(resumed: Boolean, result: Any?, frame: () -> ContinuationImpl, work: suspend () -> Any?): Any? =
    if (resumed) Result<Any?>(result).getOrThrow() else work.startCoroutineUninterceptedOrReturn(frame())

/** The city's stored detail while it is under half an hour old, else the backend's. */
fun WeatherRepositoryCompanion.loadWeather(cityId: String?, cityName: String?, countryCode: String?, lat: Double?, lon: Double?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetWeatherContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetWeatherContinuation(this, continuation as ContinuationImpl?) }) {
        val cached = getCachedDetail(cityId!!)
        if (cached != null && System.currentTimeMillis() - mmkv.decodeLong(KEY_DETAIL_TIME + cityId) < CACHE_MS) cached
        else onFrame { fetchWeatherDetail(cityId, cityName, countryCode, lat, lon, it) }
    }
}

/** The city's detail from the backend, then stored; the stored one when the request fails. */
fun WeatherRepositoryCompanion.fetchWeatherDetail(cityId: String?, cityName: String?, countryCode: String?, lat: Double?, lon: Double?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? RequestWeatherContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { RequestWeatherContinuation(this, continuation as ContinuationImpl?) }) {
        val req = WeatherReq(cityId!!, cityName ?: "", countryCode ?: "", lat ?: 0.0, lon ?: 0.0)
        val detail = collectAll(UserServiceHolder) { it.getWeatherDetail(req) }.data?.takeIf { it.isSuccess() }?.data
        if (detail == null) getCachedDetail(cityId) else detail.also {
            mmkv.encode(KEY_DETAIL + cityId, GsonProvider.getGson().toJson(it))
            mmkv.encode(KEY_DETAIL_TIME + cityId, System.currentTimeMillis())
        }
    }
}

fun WeatherRepositoryCompanion.getCurrentWeather(cityId: String?, cityName: String?, countryCode: String?, lat: Double?, lon: Double?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetCurrentWeatherContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetCurrentWeatherContinuation(this, continuation as ContinuationImpl?) }) {
        fetchWeatherDetail(cityId!!, cityName, countryCode, lat, lon)?.current
    }
}

fun WeatherRepositoryCompanion.getNextWeather(city: City?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetNextWeatherContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetNextWeatherContinuation(this, continuation as ContinuationImpl?) }) {
        upcoming(detailOf(city!!))
    }
}

fun WeatherRepositoryCompanion.getUpcomingHourly(city: City?, from: String?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetPushNextWeatherContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetPushNextWeatherContinuation(this, continuation as ContinuationImpl?) }) {
        upcoming(detailOf(city!!))
    }
}

/** The rest of today's hours. */
fun WeatherRepositoryCompanion.getTodayHourly(city: City?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetPushTodayWeatherContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetPushTodayWeatherContinuation(this, continuation as ContinuationImpl?) }) {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        ArrayList(upcoming(detailOf(city!!)).filter {
            Calendar.getInstance().apply { timeInMillis = it.dt * 1000 }.get(Calendar.DAY_OF_YEAR) == today
        })
    }
}

/** The days from today on. */
fun WeatherRepositoryCompanion.getTodayForecast(city: City?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetTodayWeatherContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetTodayWeatherContinuation(this, continuation as ContinuationImpl?) }) {
        ArrayList(detailOf(city!!)?.daily.orEmpty())
    }
}

fun WeatherRepositoryCompanion.getTodayForecastAt(cityId: String?, cityName: String?, lat: Double?, lon: Double?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetTodayWeatherAltContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetTodayWeatherAltContinuation(this, continuation as ContinuationImpl?) }) {
        ArrayList(fetchWeatherDetail(cityId!!, cityName, null, lat, lon)?.daily.orEmpty())
    }
}

fun WeatherRepositoryCompanion.getHourlyForecastAt(cityId: String?, cityName: String?, lat: Double?, lon: Double?, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetNextWeatherAltContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetNextWeatherAltContinuation(this, continuation as ContinuationImpl?) }) {
        upcoming(fetchWeatherDetail(cityId!!, cityName, null, lat, lon))
    }
}

/** The background picture of a weather description by day or by night, from the kept list. */
fun WeatherRepositoryCompanion.getBackgroundUrl(desc: String?, isNight: Boolean, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? GetWeatherBackgroundContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { GetWeatherBackgroundContinuation(this, continuation as ContinuationImpl?) }) work@{
        val backgrounds = try {
            GsonProvider.getGson().fromJson(mmkv.decodeString(KEY_BACKGROUNDS), WeatherBackgroundRsp::class.java)
        } catch (e: Exception) {
            null
        } ?: onFrame { requestWeatherBackground(it) } as WeatherBackgroundRsp? ?: return@work null
        val item = backgrounds.list?.firstOrNull { it.desc.equals(desc, ignoreCase = true) } ?: return@work null
        (if (isNight) item.nightUrl else item.dayUrl).ifEmpty { null }
    }
}

/** The backgrounds' list from the backend, kept once it comes. */
fun WeatherRepositoryCompanion.requestWeatherBackground(continuation: Continuation<Any?>): Any? {
    val frame = continuation as? RequestWeatherBackgroundContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { RequestWeatherBackgroundContinuation(this, continuation as ContinuationImpl?) }) {
        collectAll(UserServiceHolder, RequestWeatherBackgroundLambda(2, null) as suspend (NewsApi) -> BaseResponse<WeatherBackgroundRsp>)
            .data?.takeIf { it.isSuccess() }?.data?.also { mmkv.encode(KEY_BACKGROUNDS, GsonProvider.getGson().toJson(it)) }
    }
}

/** The media categories: the stored ones, loaded from the backend when there are none, or always with [force]. */
fun HistoryTodayRepository.getNewsMediaCategoryList(force: Boolean, continuation: Continuation<Any?>): Any? {
    val frame = continuation as? NewsMediaCategoryListContinuation
    return runOnFrame(frame != null && frame.label < 0, frame?.result, { NewsMediaCategoryListContinuation(this, continuation as ContinuationImpl?) }) {
        loadCategories(force)
    }
}
