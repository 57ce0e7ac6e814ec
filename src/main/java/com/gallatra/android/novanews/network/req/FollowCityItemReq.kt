package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** A city to follow or unfollow. */
data class FollowCityItemReq(@SerializedName("city_id") val cityId: String)
