package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News

import hh.b_2

/**
 * ugc 详情
 */
data class UgcDetailInfoRsp(
    @b_2("content_info")
    val news: News?,
    @b_2("black_type")
    val blackType: Int?,
    @b_2("black_end_time")
    val blackEndTime: Long?
)
