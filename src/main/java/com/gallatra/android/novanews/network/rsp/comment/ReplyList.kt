/*
 * Holds one Gson-mapped page of replies under one parent Comment, plus the response's next_page_no
 * value.
 */
package com.gallatra.android.novanews.network.rsp.comment

import com.google.gson.annotations.SerializedName

data class ReplyList(

    @SerializedName("comment")
    var comment: Comment,

    @SerializedName("list")
    var list: List<ReplyComment>,

    @SerializedName("next_page_no")
    val nextPageNo: Int
)
