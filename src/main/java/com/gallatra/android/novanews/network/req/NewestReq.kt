package com.gallatra.android.novanews.network.req

/** Asks for the newest items before timestamp. */
data class NewestReq(val page: Int, val size: Int, val type: Int, val timestamp: Long)
