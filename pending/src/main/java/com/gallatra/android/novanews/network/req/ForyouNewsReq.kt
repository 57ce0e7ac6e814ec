package com.gallatra.android.novanews.network.req

import hh.b_2

/**
 * Destructuring follows the declared order: city, refreshMode, then token.
 */
data class ForyouNewsReq(
    val city: String,
    @field:b_2("refresh_mode") val refreshMode: Int,
    val token: String
)
