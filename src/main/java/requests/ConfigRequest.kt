/*
 * Wraps the config call as a function of the API, so a caller can hand it to code that supplies
 * the NewsApi.
 */
package requests

import api.NewsApi
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.CommonConfig
import kotlinx.coroutines.flow.Flow

/** The app config request of AppConfigFetchContinuation's daily fetch. */
class ConfigRequest(val arity: Int) : (NewsApi) -> Flow<BaseResponse<CommonConfig>> {
    override fun invoke(api: NewsApi): Flow<BaseResponse<CommonConfig>> = api.getCommonConfig()
}
