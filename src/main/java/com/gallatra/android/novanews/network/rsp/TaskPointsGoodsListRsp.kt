package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** One reward that points buy (pointsGoodsList): its price in points and its days (dayType). */
data class TaskPointsGoodsListRsp(
    @SerializedName("item_id")
    val itemId: Long? = null,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("points")
    val points: Long = 0,
    @SerializedName("day_type")
    val dayType: Int? = null,
)
