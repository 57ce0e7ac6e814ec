package app.repository.mmkv

import api.NewsApi
import com.gallatra.android.novanews.weather.req.WeatherReq
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * NewsApi's requests as the repository's compiled request lambdas call them, with the lambda itself
 * as the continuation: the answer, or COROUTINE_SUSPENDED until the request resumes the lambda.
 */

fun NewsApi.getHistoryTodayNews(map: HashMap<String, Int>, continuation: Continuation<Any?>): Any? =
    suspend { getHistoryTodayNews(map) }.startCoroutineUninterceptedOrReturn(continuation)

fun NewsApi.getMediaCategories(continuation: Continuation<Any?>): Any? =
    suspend { getMediaCategories() }.startCoroutineUninterceptedOrReturn(continuation)

fun NewsApi.getWeatherAlerts(req: WeatherReq, continuation: Continuation<Any?>): Any? =
    suspend { getWeatherAlerts(req) }.startCoroutineUninterceptedOrReturn(continuation)

/** The weather backgrounds' request (NewsApi.getWeatherBackgrounds). */
fun NewsApi.weatherBackgrounds(continuation: Continuation<Any?>): Any? =
    suspend { getWeatherBackgrounds() }.startCoroutineUninterceptedOrReturn(continuation)
