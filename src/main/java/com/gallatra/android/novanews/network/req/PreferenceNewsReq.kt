package com.gallatra.android.novanews.network.req

import com.google.gson.annotations.SerializedName

/** Asks for a page of one preferred category's news: the page cursor is the last page's token ("" for the first). */
data class PreferenceNewsReq(
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("token") val token: String,
)
