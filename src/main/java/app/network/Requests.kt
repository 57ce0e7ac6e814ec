package app.network

import com.gallatra.android.novanews.network.rsp.BaseResponse
import http.RequestDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import result.ApiException
import retry.RetryPolicy

/** The flow a NewsApi method returns, started on the IO dispatcher when it is collected. */
fun <S, T> fetchFlow(adService: RequestDispatcher<S>, request: (S) -> Flow<T>): Flow<T> =
    flow { emitAll(request(adService.service)) }.flowOn(Dispatchers.IO)

@JvmName("fetchFlowOn")
fun <S, T> RequestDispatcher<S>.fetchFlow(fetcher: (S) -> Flow<T>): Flow<T> = fetchFlow(this, fetcher)

/** A suspend request as a flow of its one answer. */
fun <S, T> requestFlow(dispatcher: RequestDispatcher<S>, block: suspend (S) -> T): Flow<T> =
    flow { emit(block(dispatcher.service)) }.flowOn(Dispatchers.IO)

@JvmName("requestFlowOn")
fun <S, T> RequestDispatcher<S>.requestFlow(block: suspend (S) -> T): Flow<T> = requestFlow(this, block)

/**
 * Collects an answer flow: the data of a successful answer (null for BaseResponse<Void>) goes to onSuccess; a failure, after the
 * policy's retries, or an answer with an error code goes to onError. Failures the policy's filter
 * picks are rethrown.
 */
suspend fun <T> fetchOnce(
    flow: Flow<BaseResponse<T>>,
    retryPolicy: RetryPolicy? = null,
    onError: ((Throwable) -> Any?)? = null,
    onSuccess: suspend (T) -> Unit,
): Unit = collectAnswers(flow, retryPolicy, onError, onSuccess)

private suspend fun <T> collectAnswers(
    flow: Flow<BaseResponse<T>>,
    retryPolicy: RetryPolicy?,
    onError: ((Throwable) -> Any?)?,
    onSuccess: suspend (T) -> Unit,
) {
    val policy = retryPolicy ?: RetryPolicy()
    flow.retryWhen { e, attempt -> policy.shouldRetry(e, attempt) }
        .catch { e ->
            if (policy.isFiltered(e)) throw e
            onError?.invoke(e)
        }
        .collect { response ->
            // A successful answer without data (BaseResponse<Void>) still succeeds, with null.
            @Suppress("UNCHECKED_CAST")
            if (response.isSuccess()) onSuccess(response.data as T) else onError?.invoke(ApiException(response.code, response.message))
        }
}

/** The same, with the dispatcher first (a subject's posts). */
suspend fun <S, T> fetchOnce(
    dispatcher: RequestDispatcher<S>,
    flow: Flow<BaseResponse<T>>,
    onSuccess: suspend (T) -> Unit,
) = collectAnswers(flow, null, null, onSuccess)

@JvmName("fetchOnceOn")
suspend fun <S, T> RequestDispatcher<S>.fetchOnce(
    flow: Flow<BaseResponse<T>>,
    retryPolicy: RetryPolicy? = null,
    onError: ((Throwable) -> Any?)? = null,
    onSuccess: suspend (T) -> Unit,
) = collectAnswers(flow, retryPolicy, onError, onSuccess)

/** Runs one call on [service] on the IO dispatcher; its answer or its failure comes back in an ApiResult. */
suspend fun <S, T> executeCall(service: S, block: suspend S.() -> T): result.ApiResult<T> =
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        try {
            result.ApiResult(service.block(), null)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            result.ApiResult(null, e)
        }
    }
