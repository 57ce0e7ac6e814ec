package com.gallatra.android.novanews.model

import com.google.gson.annotations.SerializedName

/** A news tag (topic) the user follows, and when he followed it (milliseconds). */
data class UserNewsTag(val tag: String = "", @SerializedName("follow_time") val followTime: Long = 0)
