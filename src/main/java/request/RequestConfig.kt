package request

import com.gallatra.android.novanews.network.rsp.BaseResponse
import http.RequestDispatcher
import result.ApiException
import result.ApiResult

/** The settings a request is made with, as the callers give them (api 3, action 14). */
data class RequestConfig(val requestApi: Int = 3, val actionType: Int = 14)

/**
 * Makes one request through a dispatcher's service: a failure, or an answer whose code is not
 * success (as an ApiException), comes back as the result's error.
 */
class RequestExecutor<S>(private val dispatcher: RequestDispatcher<S>) {
    suspend fun <T> request(config: RequestConfig, block: suspend (S) -> T): ApiResult<T> {
        val result = collectAll(dispatcher, block)
        val answer = result.response as? BaseResponse<*>
        return if (answer != null && !answer.isSuccess()) ApiResult(null, ApiException(answer.code, answer.message)) else result
    }

    suspend fun <T> execute(config: RequestConfig, block: suspend (S) -> T): ApiResult<T> = request(config, block)
}
