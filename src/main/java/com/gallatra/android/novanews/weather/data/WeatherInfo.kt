package com.gallatra.android.novanews.weather.data

import android.content.Context
import com.gallatra.android.novanews.R
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The weather at one time of a place (now, an hour or a day of the forecast), as the backend's
 * weather detail gives it: dt in seconds, pop as a fraction, visibility in metres.
 */
data class WeatherInfo(
    val dt: Long = 0,
    val main: WeatherMain? = null,
    val weather: WeatherCondition? = null,
    val wind: WeatherWind? = null,
    val pop: Float? = null,
    val uvi: Float? = null,
    val visibility: Int? = null,
    @SerializedName("air_components") val airComponents: AirComponents? = null,
    @SerializedName("is_night") val isNight: Boolean = false,
) {
    /** The icon of the weather code (the moon for a clear night). */
    val resId: Int
        get() {
            val code = weather?.code ?: ""
            return when {
                code.contains("storm") || code == CODE_TORNADO || code == CODE_SQUALL -> R.drawable.ic_weather_storm
                code.contains("snow") || code.contains("flurries") || code.contains("ice") -> R.drawable.ic_weather_snow
                code.contains("rain") || code.contains("drizzle") || code.contains("showers") -> R.drawable.ic_weather_rain
                code.contains("fog") || code == CODE_DUST || code == CODE_ASH || code == CODE_SAND -> R.drawable.ic_weather_fog
                code.contains("cloud") || code == CODE_DREARY || code == CODE_WINDY -> R.drawable.ic_weather_cloud
                isNight -> R.drawable.ic_weather_moon
                else -> R.drawable.ic_weather_sun
            }
        }

    val bigResId: Int get() = resId

    val bgHeadResId: Int get() = if (isNight) R.drawable.bg_weather_head_night else R.drawable.bg_weather_head_day

    fun isNightBackgroundFromNet(): Boolean = isNight

    private fun calendar(): Calendar = Calendar.getInstance().apply { timeInMillis = dt * 1000 }

    val showWeekDayResId: Int
        get() = when (calendar().get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> R.string.App_Mon
            Calendar.TUESDAY -> R.string.App_Tue
            Calendar.WEDNESDAY -> R.string.App_Wed
            Calendar.THURSDAY -> R.string.App_Thu
            Calendar.FRIDAY -> R.string.App_Fri
            Calendar.SATURDAY -> R.string.App_Sat
            else -> R.string.App_Sun
        }

    val dayOfMonth: Int get() = calendar().get(Calendar.DAY_OF_MONTH)

    /** The chance of rain in percent, e.g. "30". */
    val rainProbability: String get() = ((pop ?: 0f) * 100).roundToInt().toString()

    val visibilityKm: String get() = String.format(Locale.US, "%.1f", (visibility ?: 0) / 1000f)

    val showUvi: String get() = (uvi ?: 0f).roundToInt().toString()

    private val uviLevel: Int
        get() = (uvi ?: 0f).roundToInt().let { if (it <= 2) 0 else if (it <= 5) 1 else if (it <= 7) 2 else if (it <= 10) 3 else 4 }

    fun getUviUnit(context: Context): String = context.getString(
        when (uviLevel) {
            0 -> R.string.Weather_Uvi_Low
            1 -> R.string.Weather_Uvi_Moderate
            2 -> R.string.Weather_Uvi_High
            3 -> R.string.Weather_Uvi_Very_High
            else -> R.string.Weather_Uvi_Extreme
        }
    )

    val uviUnitColorInt: Int
        get() = when (uviLevel) {
            0 -> 0xFF4CAF50.toInt()
            1 -> 0xFFFFC107.toInt()
            2 -> 0xFFFF9800.toInt()
            3 -> 0xFFF44336.toInt()
            else -> 0xFF9C27B0.toInt()
        }
}

/** The kind of weather: one of the codes of WeatherType.kt and the backend's words for it. */
data class WeatherCondition(val code: String = "", val description: String = "") {
    fun getMainDesc(context: Context): String = description.ifEmpty { code }
}

/** The air's pollutants; pm2_5 in µg/m³. */
data class AirComponents(@SerializedName("pm2_5") val pm25: Float = 0f) {

    /** The US air quality index of the PM2.5 concentration (EPA breakpoints), 0 to 500. */
    fun changePmToAqi(): Double {
        val c = pm25.toDouble().coerceIn(0.0, 500.4)
        val table = arrayOf(
            doubleArrayOf(0.0, 12.0, 0.0, 50.0), doubleArrayOf(12.1, 35.4, 51.0, 100.0),
            doubleArrayOf(35.5, 55.4, 101.0, 150.0), doubleArrayOf(55.5, 150.4, 151.0, 200.0),
            doubleArrayOf(150.5, 250.4, 201.0, 300.0), doubleArrayOf(250.5, 500.4, 301.0, 500.0),
        )
        val row = table.firstOrNull { c <= it[1] } ?: table.last()
        return (row[3] - row[2]) / (row[1] - row[0]) * (c.coerceAtLeast(row[0]) - row[0]) + row[2]
    }
}
