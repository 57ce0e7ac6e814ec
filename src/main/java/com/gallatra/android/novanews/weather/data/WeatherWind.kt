/*
 * Turns a wind reading into one display line. The direction in degrees becomes a compass label
 * plus a whole-degree figure, and the speed is converted to knots. Either part may be absent, and
 * the returned text contains only the parts that are present.
 */
package com.gallatra.android.novanews.weather.data

import android.content.Context

import com.gallatra.android.novanews.R

data class WeatherWind(
        var speed: Float?,
        val deg: Float?
) {
    fun getWindDes(context: Context): String {
        var direction = ""
        val directionDegree: String = if (deg != null) {
            direction = when {
                // North wraps across zero: it takes 337.5 up to 360 and anything below 22.5,
                // including negative values, and degrees of 360 or more also land here.
                deg < 22.5F || deg >= 337.5F -> context.getString(R.string.Weather_N)
                // Each sector is 45° wide and centred on a compass point, e.g. 100 falls in E.
                deg >= 22.5F && deg < 67.5F -> context.getString(R.string.Weather_NE)
                deg >= 67.5F && deg < 112.5F -> context.getString(R.string.Weather_E)
                deg >= 112.5F && deg < 157.5F -> context.getString(R.string.Weather_SE)
                deg >= 157.5F && deg < 202.5F -> context.getString(R.string.Weather_S)
                deg >= 202.5F && deg < 247.5F -> context.getString(R.string.Weather_SW)
                deg >= 247.5F && deg < 292.5F -> context.getString(R.string.Weather_W)
                deg >= 292.5F && deg < 337.5F -> context.getString(R.string.Weather_NW)
                else -> context.getString(R.string.Weather_N)
            }
            "${deg.toInt()}\u00b0"
        } else {
            ""
        }


        // 1.943844 is the metres-per-second to knots factor, and the result is truncated, e.g. 5
        // gives 9.72, so "9".
        val speedInKts = speed?.run { ((this * 1.943844).toInt().toString()) } ?: ""

        // directionDegree is empty only when deg is null, and when speed is also missing the
        // result is an empty string.
        return if (directionDegree == "") {
            if (speedInKts == "") {
                return ""
            } else {
                context.getString(R.string.Weather_Winds_Desc, speedInKts)
            }
        } else {
            if (speedInKts == "") {
                context.getString(R.string.Weather_Winds_Degree_Desc, directionDegree, direction)
            } else {
                context.getString(R.string.Weather_Winds_Degree_Desc, directionDegree, direction) + " " +
                        context.getString(R.string.Weather_Winds_Desc, speedInKts)
            }
        }
    }
}
