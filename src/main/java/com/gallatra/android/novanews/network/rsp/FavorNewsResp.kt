package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** After a like or a favour: how many news the user has favoured. */
data class FavorNewsResp(@SerializedName("favor_count") val favorCount: Int = 0)
