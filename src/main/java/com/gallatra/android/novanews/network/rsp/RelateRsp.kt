package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News

/** News related to a news. */
data class RelateRsp(val list: List<News>? = null)
