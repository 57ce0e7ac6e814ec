/*
 * Daily forecast entry whose temperature text follows WeatherConst.weatherUnitF.
 */
package app.weather.model

import com.gallatra.android.novanews.weather.data.WeatherConst
import utils.NumberFormatter

data class DayWeatherData(
    val time: String,
    val weatherRes: Int,
    val minTemperature: Int,
    val maxTemperature: Int,
) {
    var minTempCelsius: Double = 0.0
    var maxTempCelsius: Double = 0.0

    // 根据当前单位动态生成最高温文本
    fun getMaxTemperatureText(): String {
        // Unit flag 0 prints the stored value; otherwise it applies the Fahrenheit-to-Celsius
        // formula, e.g. 50 gives (50-32)*5 = 90, then 90/9.0 = 10.0 before NumberFormatter.
        return if (WeatherConst.weatherUnitF == 0) {
            "${maxTemperature}°"
        } else {
            "${NumberFormatter.format(((maxTemperature - 32) * 5 / 9.0))}°"
        }

    }

    // 根据当前单位动态生成最低温文本
    fun getMinTemperatureText(): String {
        return if (WeatherConst.weatherUnitF == 0) {
            "${minTemperature}°"
        } else {
            "${NumberFormatter.format(((minTemperature - 32) * 5 / 9.0))}°"
        }
    }
}
