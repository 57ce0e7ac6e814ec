package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName
import java.util.Locale

/** A city the user follows: the backend's city id, its name (and by language), when it was followed. */
data class FollowCityListItem(
    val id: String = "",
    val name: String = "",
    val names: HashMap<String, String>? = null,
    @SerializedName("follow_time") var time: Long = 0,
) {
    /** When it was followed, as the city setting stamps it. */
    var followTime: Long
        get() = time
        set(value) { time = value }

    /** Offered to the user rather than followed. */
    @Transient var isRecommend: Boolean = false

    /** The name in the app's language, else the default name. */
    val showName: String get() = names?.get(Locale.getDefault().language)?.takeIf { it.isNotEmpty() } ?: name

    val fullDisplayName: String get() = showName

    fun isSameCity(id: String?, name: String): Boolean = this.id == id && this.name == name
}
