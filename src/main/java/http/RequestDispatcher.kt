package http

import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import retry.RetryPolicy

/** Holds the API service S that the request helpers (collectAll, fetchFlow…) call through. */
abstract class RequestDispatcher<S> {
    abstract val service: S

    val executor: request.RequestExecutor<S> get() = request.RequestExecutor(this)

    /**
     * Collects an answer flow as app.network.fetchOnce does, under the names and argument names its
     * callers use: the Me tab's logout (MeViewModel), the notice pages (NoticeFetchJob), the notice
     * badge and settings (GetNoticeRemindJob, UpdateNoticeConfCoroutine).
     */
    suspend fun <T> fetchWithRetry(
        port: Flow<BaseResponse<T>>,
        retry: RetryPolicy? = null,
        onErrorAction: ((Throwable) -> Any?)? = null,
        onSuccessAction: suspend (T) -> Unit,
    ) = app.network.fetchOnce(port, retry, onErrorAction, onSuccessAction)

    suspend fun <T> retryCollect(
        flow: Flow<BaseResponse<T>>,
        policy: RetryPolicy? = null,
        onAction: ((Throwable) -> Any?)? = null,
        onSuccess: suspend (T) -> Unit,
    ) = app.network.fetchOnce(flow, policy, onAction, onSuccess)

    suspend fun <T> collectWithRetry(
        flow: Flow<BaseResponse<T>>,
        policy: RetryPolicy? = null,
        onError: ((Throwable) -> Any?)? = null,
        onSuccess: suspend (T) -> Unit,
    ) = app.network.fetchOnce(flow, policy, onError, onSuccess)
}
