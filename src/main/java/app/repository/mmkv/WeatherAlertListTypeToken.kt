/*
 * Captures List<WeatherAlert> so Gson can deserialize alert lists generically.
 */
package app.repository.mmkv

import com.gallatra.android.novanews.weather.data.WeatherAlert
import com.google.gson.reflect.TypeToken

class WeatherAlertListTypeToken : TypeToken<List<WeatherAlert>>()
