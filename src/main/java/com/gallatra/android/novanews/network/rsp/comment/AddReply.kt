/*
 * Same shape as AddComment, but carries a ReplyComment under the reply key.
 */
package com.gallatra.android.novanews.network.rsp.comment

import com.google.gson.annotations.SerializedName

data class AddReply(
        @SerializedName("reply")
        val reply: ReplyComment?, 
        @SerializedName("black_type")
        val blackType: Int?, 
        @SerializedName("black_end_time")
        val blackEndTime: Long?
)
