/*
 * Gives Gson the List<WeatherReq> type, which erasure would otherwise lose at runtime.
 */
package app.repository.mmkv

import com.gallatra.android.novanews.weather.req.WeatherReq
import com.google.gson.reflect.TypeToken

class WeatherReqListTypeToken : TypeToken<List<WeatherReq>>()
