package request

import http.RequestDispatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.ApiResult

/** Runs one request on the IO dispatcher; its answer or its failure comes back in an ApiResult. */
suspend fun <S, T> collectAll(dispatcher: RequestDispatcher<S>, block: suspend (S) -> T): ApiResult<T> =
    withContext(Dispatchers.IO) {
        try {
            ApiResult(block(dispatcher.service), null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ApiResult(null, e)
        }
    }

@JvmName("collectAllOn")
suspend fun <S, T> RequestDispatcher<S>.collectAll(block: suspend (S) -> T): ApiResult<T> = collectAll(this, block)
