/*
 * Gson response for an added comment; all three fields are nullable, so absent JSON keys stay
 * null.
 */
package com.gallatra.android.novanews.network.rsp.comment

import com.google.gson.annotations.SerializedName

data class AddComment(
        @SerializedName("comment")
        val comment: Comment?, 
        @SerializedName("black_type")
        val blackType: Int?, 
        @SerializedName("black_end_time")
        val blackEndTime: Long?
)
