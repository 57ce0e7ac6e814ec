package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A place an item is about; names holds its other spellings, follow whether the reader follows it. */
data class AreaKeyWord(
    val id: String = "",
    val name: String = "",
    @SerializedName("admin_name") val adminName: String = "",
    val names: HashMap<String, String>? = null,
) {
    var follow: Boolean = false

    val showName: String
        get() = if (adminName.isEmpty() || adminName == name) name else "$name, $adminName"
}
