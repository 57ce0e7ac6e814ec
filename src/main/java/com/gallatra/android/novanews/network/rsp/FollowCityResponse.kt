package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The followed cities, and the cities followed before. */
class FollowCityResponse(
    val list: List<FollowCityListItem> = emptyList(),
    @SerializedName("history_list") val historyList: List<FollowCityListItem> = emptyList(),
)
