package com.gallatra.android.novanews.network.rsp.comment

import serialization.JsonField

/**
 * Same shape as AddComment, with reply in place of comment; all fields are nullable.
 */
data class AddReply(
        @JsonField("reply")
        val reply: ReplyComment?, 
        @JsonField("black_type")
        val blackType: Int?, 
        @JsonField("black_end_time")
        val blackEndTime: Long?
)
