package com.gallatra.android.novanews.network.rsp.pay

import com.google.gson.annotations.SerializedName

/** The subscription products that the backend sells. */
data class ProductItemList(
    @SerializedName("list") val list: ArrayList<SubscriptionProduct>? = null
)
