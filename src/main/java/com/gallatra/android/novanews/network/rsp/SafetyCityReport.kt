package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** One crime category's count in a safety report; changeFlag is 1 for a rise, -1 for a fall. */
data class SafetyCityReport(
    @SerializedName("top_category_key") val topCategoryKey: String,
    @SerializedName("top_category") val topCategory: String,
    val count: Int,
    @SerializedName("change_flag") val changeFlag: Int,
    @SerializedName("news_info") val newsInfo: com.gallatra.android.novanews.model.News? = null, // the category's top news, which its row opens (ClickRouter 4)
)
