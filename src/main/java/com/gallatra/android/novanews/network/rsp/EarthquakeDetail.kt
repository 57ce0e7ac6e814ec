package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * One earthquake report of Japan: timeStamp in milliseconds, intensity on the JMA scale ("1" to
 * "7", "5-", "5+", "6-", "6+"), depth in km, and the areas it was felt in.
 */
data class EarthquakeDetail(
    val id: String = "",
    @SerializedName("time_stamp") val timeStamp: Long = 0,
    val place: String = "",
    val intensity: String = "",
    val level: String = "",
    val magnitude: String = "",
    val depth: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val message: String = "",
    @SerializedName("affected_areas") val affectedAreas: List<AffectedArea> = emptyList(),
) {
    /** The newest report of a freshly loaded first page. */
    @Transient var isNew: Boolean = false

    data class AffectedArea(val level: String = "", @SerializedName("full_area_name") val fullAreaName: String = "")

    val intensityEnum: IntensityEnum get() = IntensityEnum.of(intensity)

    val placeText: String get() = place

    /** The time in Japan, e.g. "2024/01/01 16:10". */
    val timeText: String
        get() = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN)
            .apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.format(Date(timeStamp))

    val magnitudeText: String get() = if (magnitude.isEmpty()) "-" else "M$magnitude"

    val depthText: String get() = if (depth.isEmpty()) "-" else "${depth}km"

    val coordinateText: String
        get() = String.format(Locale.US, "%s%.1f, %s%.1f", if (lat >= 0) "N" else "S", Math.abs(lat), if (lon >= 0) "E" else "W", Math.abs(lon))

    val otherMessageText: String get() = message
}

/** The JMA seismic intensity scale. */
enum class IntensityEnum(val text: String) {
    UNKNOWN("-"), ONE("1"), TWO("2"), THREE("3"), FOUR("4"), FIVE_LOWER("5-"), FIVE_UPPER("5+"),
    SIX_LOWER("6-"), SIX_UPPER("6+"), SEVEN("7");

    companion object {
        fun of(intensity: String): IntensityEnum = entries.firstOrNull { it.text == intensity } ?: UNKNOWN
    }
}
