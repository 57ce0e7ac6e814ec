package com.gallatra.android.novanews.weather.data

import android.content.Context

import com.google.gson.annotations.SerializedName

import kotlin.math.roundToInt

import com.gallatra.android.novanews.R

/**
 * Temperatures are stored in Fahrenheit. When weatherUnitF is 0 they are shown as is, otherwise
 * they are converted to Celsius.
 */
data class WeatherMain(
        val temp: Float = 0f,
        @SerializedName("temp_min") var tempMin: Float = 0f,
        @SerializedName("temp_max") var tempMax: Float = 0f,

        @SerializedName("dewpoint") val dewPoint: Float?,
        val pressure: Float?,
        val humidity: Float?,
        val aqi: Int?) {

    /**
     * Worked example: 50f gives (50 - 32) * 5 / 9.0 = 10.0 before formatDouble.
     */
    private fun changeFToC(tmp: Float): String = ((tmp - 32) * 5 / 9.0).roundToInt().toString()
    fun getDewPointDes() = if (WeatherConst.weatherUnitF == 0)
        dewPoint?.roundToInt().toString() else changeFToC(dewPoint ?: 0f)

    fun getHumidityDes(context: Context): String? {
        // A missing humidity yields null rather than a blank label.
        humidity ?: return null
        // toInt truncates toward zero, so 64.8 is shown as "64%".
        return context.getString(R.string.Weather_Humidity, "${humidity.toInt()}%")
    }

    fun getMaxTempDes() = if (WeatherConst.weatherUnitF == 0) tempMax.roundToInt().toString() else changeFToC(tempMax)
    fun getMaxTempWithUnit() = getMaxTempDes() + WeatherConst.getUnit()

    fun getMinTempDes() = if (WeatherConst.weatherUnitF == 0) tempMin.roundToInt().toString() else changeFToC(tempMin)
    fun getMinTempWithUnit() = getMinTempDes() + WeatherConst.getUnit()

    fun getRangTempDes() =
            if (WeatherConst.weatherUnitF == 0) {
                tempMax.roundToInt().toString() + "\u2109" + "/" + tempMin.roundToInt().toString() + "\u2109"
            } else {
                changeFToC(tempMax) + "\u2103" + "/" + changeFToC(tempMin) + "\u2103"
            }

    fun getRangTempDesOneUnit() =
            if (WeatherConst.weatherUnitF == 0) {
                // A single unit sign follows both values, e.g. "75/60℉".
                tempMax.roundToInt().toString() + "/" + tempMin.roundToInt().toString() + "\u2109"
            } else {
                changeFToC(tempMax) + "/" + changeFToC(tempMin) + "\u2103"
            }

    fun getTempDes() = if (WeatherConst.weatherUnitF == 0) temp.roundToInt().toString() else changeFToC(temp)
    fun getTempWithUnit() = getTempDes() + WeatherConst.getUnit()

    /** The temperatures as the feed's weather rows read them. */
    val tempDes: String @JvmName("tempDesText") get() = getTempDes()
    val maxTempDes: String @JvmName("maxTempDesText") get() = getMaxTempDes()
    val minTempDes: String @JvmName("minTempDesText") get() = getMinTempDes()
    /**
     * Returns null when aqi is absent. Levels outside 1..5 fall back to the Normal label.
     */
    fun getAqi(context: Context) =
            aqi?.run {
                when (this) {
                    1 -> context.getString(R.string.Weather_Aqi_Well)
                    2 -> context.getString(R.string.Weather_Aqi_Normal)
                    3 -> context.getString(R.string.Weather_Aqi_Middle)
                    4 -> context.getString(R.string.Weather_Aqi_Poor)
                    5 -> context.getString(R.string.Weather_Aqi_Very_Poor)
                    else -> context.getString(R.string.Weather_Aqi_Normal)
                }
            }
}
