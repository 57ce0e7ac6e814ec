package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News

/** The answer to a news detail request. */
data class NewsInfoRsp(val news: News? = null)
