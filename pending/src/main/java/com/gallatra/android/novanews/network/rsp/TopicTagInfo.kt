package com.gallatra.android.novanews.network.rsp

import hh.b_2

/**
 * 专题关联的标签
 */
data class TopicTagInfo(
    @b_2("name")
    val name: String = "",
    @b_2("icon")
    val icon: String = ""
)
