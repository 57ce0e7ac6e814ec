package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A group of news categories (a heading of the category picker), shown by descending orderId. */
data class NewsTopCategory(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("order_id") val orderId: Int = 0,
    @SerializedName("category_top_id") val categoryTopId: Int = id,
) {
    /** The group's name for [lang] from [names], else its [name]. */
    fun getShowNameByLang(lang: String): String = names.firstOrNull { it.lang.equals(lang, true) }?.name ?: name

    /** The group's names by language; the discovery page adds a "recommend" name to a top group (ClickDispatcher 4). */
    val names: MutableList<CategoryName> = ArrayList()
}
