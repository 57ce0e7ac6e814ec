package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * A newer app version: its name, text and whether the update is forced; the page it is had from
 * (a direct link, else a store link, else this app's store page), the app package and splash class
 * it names, and the popup's style and type that its click is reported under.
 */
data class UpdateVersion(
    @SerializedName("version_code") val versionCode: Int = 0,
    @SerializedName("version_name") val versionName: String = "",
    val content: String = "",
    val force: Int = 0,
    @SerializedName("direct_url") val directUrl: String = "",
    @SerializedName("download_url") val downloadUrl: String = "",
    val pkg: String = "",
    val scn: String? = null,
    @SerializedName("event_style") val eventStyle: String = "",
    @SerializedName("event_type") val eventType: String = "",
) {
    /** A forced update: its popup cannot be closed, and it is kept until the app is updated. */
    fun isFullForce(): Boolean = force != 0
}
