package com.gallatra.android.novanews.network.req

import api.NewsApi
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.VideoInfoRsp
import kotlinx.coroutines.flow.Flow

/** The full content of one short video. [kind] names the request as its callers give it (2: video detail). */
class VideoInfoRequest(private val newsId: Long, private val kind: Int) : (NewsApi) -> Flow<BaseResponse<VideoInfoRsp>> {
    override fun invoke(api: NewsApi): Flow<BaseResponse<VideoInfoRsp>> = api.getShortVideoDetail(FullNewsReq(newsId))
}
