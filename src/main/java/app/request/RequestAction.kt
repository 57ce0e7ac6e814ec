package app.request

import api.NewsApi
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.network.req.InitType
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.first

/**
 * A request on the API client; [kind] 19 (the only one called) enters the app again with
 * [initType], which after a logout answers the new guest session.
 */
class RequestAction(private val initType: InitType, private val kind: Int) : suspend (NewsApi) -> BaseResponse<AuthModel> {
    override suspend fun invoke(api: NewsApi): BaseResponse<AuthModel> = api.initAppEnter(initType).first()
}
