package com.gallatra.android.novanews.network.rsp

import hh.b_2

/**
 * 专题
 */
data class TopicInfoResp(
    @b_2("special_id")
    val specialId: Long = 0,
    @b_2("name")
    val name: String? = null,
    @b_2("tag_list")
    val tagList: List<TopicTagInfo> = listOf()
)
