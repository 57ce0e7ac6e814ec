/*
 * Gson request body that carries two FollowCityItemReq lists, serialized under the keys add_list
 * and reduce_list.
 */
package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

data class FollowCityReq(
    @field:SerializedName("add_list") val add_list: List<FollowCityItemReq>,
    @field:SerializedName("reduce_list") val reduce_list: List<FollowCityItemReq>,
)
