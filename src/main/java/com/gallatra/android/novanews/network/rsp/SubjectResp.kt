package com.gallatra.android.novanews.network.rsp

import com.google.gson.annotations.SerializedName

/** A subject (hashtag) that posts are filed under. */
data class SubjectResp(
    @SerializedName("subject_id") val subjectId: Long = 0,
    @SerializedName("subject_name") val subjectName: String = "",
)
