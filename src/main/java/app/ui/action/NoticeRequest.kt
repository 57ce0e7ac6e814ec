package app.ui.action

import api.NewsApi
import app.home.NoticeViewModel
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.network.req.NoticeReq
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.NoticeResp
import kotlinx.coroutines.flow.Flow

/**
 * A page of the user's notices of [noticeType] (1: on posts, else on comments), from the sequence
 * [viewModel] loaded last (0: the newest page), as NoticeFetchJob asks for it.
 */
class NoticeRequest(val noticeType: Int, val page: Int, val viewModel: NoticeViewModel) :
    (NewsApi) -> Flow<BaseResponse<NoticeResp<Notice>>> {
    override fun invoke(api: NewsApi) = api.queryRemind(NoticeReq(noticeType, viewModel.lastLoadedId))
}
