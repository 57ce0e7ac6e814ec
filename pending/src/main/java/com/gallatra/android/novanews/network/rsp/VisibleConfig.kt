package com.gallatra.android.novanews.network.rsp

import serialization.JsonField

/**
 * Both fields are non-null; langLimit holds one Int per String key.
 */
data class VisibleConfig(
    @JsonField("default_limit")
    val defaultLimit: Int,
    @JsonField("lang_limit")
    val langLimit: Map<String, Int>
)
