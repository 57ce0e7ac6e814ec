package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * A newer app version: its name, text and whether the update is forced; the page it is had from
 * (a direct link, else a store link, else this app's store page), the app package and splash class
 * it names, the popup's style and type that its click is reported under, and how it is offered.
 */
data class UpdateVersion(
    @SerializedName("version_code") val versionCode: Int = 0,
    @SerializedName("version_name") val versionName: String = "",
    val content: String = "",
    val force: Int = 0,
    @SerializedName("direct_url") val directUrl: String = "",
    @SerializedName("download_url") val downloadUrl: String = "",
    private val pkg: String = "",
    private val scn: String? = null,
    @SerializedName("event_style") val eventStyle: String = "",
    @SerializedName("event_type") val eventType: String = "",
    /** 1: through Play's in-app update; 2: the app's own update dialog; else no update shown. */
    @SerializedName("update_method") private val updateMethod: Int = 0,
    /** 1: Play's immediate (blocking) update, else its flexible one. */
    @SerializedName("force_update") private val forceUpdate: Int = 0,
) {
    fun getPkg(): String = pkg
    fun getScn(): String? = scn
    fun getUpdateMethod(): Int = updateMethod
    fun getForceUpdate(): Int = forceUpdate

    /** Neither forced nor immediate: one that the app's own check may let pass. */
    fun isNonForceAndIgnore(): Boolean = !isFullForce() && forceUpdate != 1

    /** A forced update: its popup cannot be closed, and it is kept until the app is updated. */
    fun isFullForce(): Boolean = force != 0
}
