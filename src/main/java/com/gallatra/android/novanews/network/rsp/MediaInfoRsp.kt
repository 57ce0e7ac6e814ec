package com.gallatra.android.novanews.network.rsp

import com.gallatra.android.novanews.model.NewsMediaV2
import com.google.gson.annotations.SerializedName

/** A news source's page header (api/media/info): the source with its follow state. */
class MediaInfoRsp(@SerializedName("media_info") val mediaInfo: NewsMediaV2? = null)
