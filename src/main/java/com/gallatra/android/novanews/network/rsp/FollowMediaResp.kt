package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** The answer to following or unfollowing a news source: how many sources the user now follows. */
class FollowMediaResp(@SerializedName("follow_count") val followCount: Int = 0)
