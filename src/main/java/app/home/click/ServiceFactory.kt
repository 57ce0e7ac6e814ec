package app.home.click

import api.UserServiceHolder
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.first

/** The election discussion's requests as ElectionPostViewModel calls them. */
object ServiceFactory {
    /**
     * One page of the discussion posts of [supportPart] after [token]: the first page (no token)
     * asks with refresh_mode 1, the next ones with 0, as ClickHandler 9 and ClickActionLambda 14 build them.
     */
    suspend fun postElectionDiscussNewsList(supportPart: String, token: String = ""): BaseResponse<PageResponse<News>> {
        val map = HashMap<String, Any>()
        map["token"] = token
        map["support_part"] = supportPart
        map["refresh_mode"] = if (token.isEmpty()) 1 else 0
        return UserServiceHolder.service.searchElectionNews(map).first()
    }
}
