package com.gallatra.android.novanews.network.rsp.pay

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * One product of the subscription page as the backend lists it: its store item id, its period,
 * its price and, when discounted, the share of the original price that it costs (discountNum, in
 * percent).
 */
data class SubscriptionProduct(
    @SerializedName("item_id") val itemId: String = "",
    @SerializedName("period") val period: Int = 0,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("currency") val currency: String = "",
    @SerializedName("discount_num") val discountNum: Int = 100,
    @SerializedName("is_recommend") val isRecommend: Boolean = false,
    @SerializedName("recommend_content") val recommend: String? = null
) {
    val isWeekPeriod: Boolean get() = period == PeriodEnum.WEEK.period

    fun recommendContent(): String = recommend.orEmpty()

    fun hasDiscount(): Boolean = discountNum in 1..99

    fun showOff(): String = "${100 - discountNum}%"

    fun showProductPrice(): String = currency + String.format(Locale.US, "%.2f", price)

    fun showOriginPrice(): String = currency + String.format(Locale.US, "%.2f", price * 100 / discountNum)
}
