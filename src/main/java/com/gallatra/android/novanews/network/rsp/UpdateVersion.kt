package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A newer app version: its name, text and whether the update is forced. */
data class UpdateVersion(
    @SerializedName("version_code") val versionCode: Int = 0,
    @SerializedName("version_name") val versionName: String = "",
    val content: String = "",
    val force: Int = 0,
)
