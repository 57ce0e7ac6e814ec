package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's notices; next_sequence asks for the next (0 after the last), max_sequence
 * is the newest notice's. blackType and blackEndTime tell whether and until when the user may not
 * comment.
 */
data class NoticeResp<T>(
    val list: List<T>? = null,
    val max_sequence: Long = 0,
    val next_sequence: Long = 0,
    @SerializedName("black_type") val blackType: Int? = null,
    @SerializedName("black_end_time") val blackEndTime: Long? = null,
)
