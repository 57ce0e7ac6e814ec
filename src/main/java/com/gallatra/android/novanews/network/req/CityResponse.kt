package com.gallatra.android.novanews.network.req

/** A list answer: one page of items and the token that asks for the next page. */
data class CityResponse<T>(val list: ArrayList<T> = ArrayList(), val token: String = "")
