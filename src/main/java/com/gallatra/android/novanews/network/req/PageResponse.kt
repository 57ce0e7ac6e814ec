package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** One page of a list; token (or nextPage) asks for the next one, an empty token means the end. */
data class PageResponse<T>(
    val list: ArrayList<T> = ArrayList(),
    val token: String = "",
    @SerializedName("next_page") val nextPage: Int = 0,
    val count: Int = 0,
) {
    fun hasNext(): Boolean = token.isNotEmpty()
}
