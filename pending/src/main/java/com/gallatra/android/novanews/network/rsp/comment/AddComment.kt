package com.gallatra.android.novanews.network.rsp.comment

import serialization.JsonField

/**
 * Every field is nullable, so the comment and the black fields may each be absent.
 */
data class AddComment(
        @JsonField("comment")
        val comment: Comment?, 
        @JsonField("black_type")
        val blackType: Int?, 
        @JsonField("black_end_time")
        val blackEndTime: Long?
)
