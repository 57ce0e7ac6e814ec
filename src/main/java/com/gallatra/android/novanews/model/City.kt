package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** A place the app can run for: its country (iso), position, names and the backend's city id. */
data class City(
    val id: String = "",
    val iso: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    @SerializedName("city_name") val cityName: String = "",
    @SerializedName("state_name") val stateName: String = "",
    @SerializedName("city_name_ascii") val cityNameAscii: String = "",
    @SerializedName("state_name_ascii") val stateNameAscii: String = "",
    @SerializedName("admin_code") val adminCode: String = "",
    @SerializedName("postal_code") val postalCode: String = "",
    @SerializedName("service_city_id") val serviceCityId: String = "",
) {
    val displayCityName: String
        get() = cityName.ifEmpty { stateName }

    val fullDisplayName: String
        get() = listOf(cityName, stateName).filter { it.isNotEmpty() }.distinct().joinToString(", ")

    /** The same place: the same city id and name. */
    fun isSameCity(other: City?): Boolean = other != null && id == other.id && cityName == other.cityName
}
