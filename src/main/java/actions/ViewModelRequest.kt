package actions

import api.NewsApi
import com.gallatra.android.novanews.model.reading.ReadActivityInfo
import com.gallatra.android.novanews.network.rsp.BaseResponse

/**
 * A request of the news detail's view model ([target]) by [kind]. Kind 12 (DeferredAction 6): the
 * reading event running now, toward which a history news read counts.
 */
class ViewModelRequest(val target: Any?, val kind: Int) : suspend (NewsApi) -> BaseResponse<ReadActivityInfo> {
    override suspend fun invoke(api: NewsApi): BaseResponse<ReadActivityInfo> = api.getCurlActivity(HashMap())
}
