package com.gallatra.android.novanews.network.req

import hh.b_2

/**
 * Both lists are non-nullable, so pass an empty list when no cities are added or removed.
 */
data class FollowCityReq(
    @field:b_2("add_list") val add_list: List<FollowCityItemReq>,
    @field:b_2("reduce_list") val reduce_list: List<FollowCityItemReq>,
)
