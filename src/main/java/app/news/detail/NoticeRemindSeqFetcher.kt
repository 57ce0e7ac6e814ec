package app.news.detail

import api.NewsApi
import com.gallatra.android.novanews.network.req.NoticeReq
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.CheckRemindResponse
import kotlinx.coroutines.flow.Flow

/** How many notices of [noticeType] came after [lastCheckSeq], and the seq to check from next (GetNoticeRemindJob). */
class NoticeRemindSeqFetcher(val lastCheckSeq: Long, val noticeType: Int) : (NewsApi) -> Flow<BaseResponse<CheckRemindResponse>> {
    override fun invoke(api: NewsApi) = api.checkRemind(NoticeReq(noticeType, lastCheckSeq))
}
