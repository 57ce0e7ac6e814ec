package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.News
import serialization.JsonField

/**
 * news is nullable, so callers must handle a response that carries no news.
 */
data class VideoInfoRsp (
    @JsonField("info")
    val news: News?
)
