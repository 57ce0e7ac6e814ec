package com.gallatra.android.novanews.network.rsp.comment

import json.JsonKey

/**
 * One page of replies to a comment, with the next page number.
 */
data class ReplyList(

    @JsonKey("comment")
    var comment: Comment,

    @JsonKey("list")
    var list: List<ReplyComment>,

    @JsonKey("next_page_no")
    val nextPageNo: Int
)
