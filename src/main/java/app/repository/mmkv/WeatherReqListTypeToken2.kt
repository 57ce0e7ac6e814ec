/*
 * Another TypeToken that captures List<WeatherReq> for Gson deserialization.
 */
package app.repository.mmkv

import com.gallatra.android.novanews.weather.req.WeatherReq
import com.google.gson.reflect.TypeToken

class WeatherReqListTypeToken2 : TypeToken<List<WeatherReq>>()
