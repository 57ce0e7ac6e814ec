package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * The reader's notification interests (api/user/v3/pushByCategory/get): the category groups, their
 * categories, and the ids of the categories whose news the reader gets no notices of.
 */
class GetPushByCategoryResp(
    @SerializedName("top_category_list") val topCategories: List<NewsTopCategory>? = null,
    @SerializedName("category_list") val categories: List<NewsCategory>? = null,
    @SerializedName("close_category_ids") val closedCategoryIds: List<Int>? = null,
)
