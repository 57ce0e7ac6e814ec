/*
 * Hourly forecast point; rainChance and humidity default to zero until set after construction.
 */
package app.weather.model

data class HourWeatherPoint(
    val time: String,
    val weatherRes: Int,
    val temperature: Int,
) {
    var rainChance: Float = 0f
    var humidity: Float = .0f
}
