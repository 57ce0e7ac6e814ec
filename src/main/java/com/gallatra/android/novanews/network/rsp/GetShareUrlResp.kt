package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The short link to share. */
data class GetShareUrlResp(@SerializedName("share_url") val shareUrl: String = "")
