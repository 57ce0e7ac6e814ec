package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News

/** An election discussion post with its full content. */
data class ElectionDetailInfoRsp(val news: News? = null)
