/*
 * Gson model of a default limit plus overrides keyed by string from lang_limit.
 */
package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

data class VisibleConfig(
    @SerializedName("default_limit")
    val defaultLimit: Int,
    @SerializedName("lang_limit")
    val langLimit: Map<String, Int>
)
