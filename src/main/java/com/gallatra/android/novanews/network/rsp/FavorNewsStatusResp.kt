package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** Whether the user keeps a news item in the collection (1) or not (0). */
class FavorNewsStatusResp(@SerializedName("is_favor") val isFavor: Int = 0)
