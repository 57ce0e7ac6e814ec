package app.ads.session

import app.request.collectRequest
import com.gallatra.android.novanews.network.rsp.BaseResponse
import http.RequestDispatcher
import kotlinx.coroutines.flow.Flow

/** Collects a request's answer flow as ElectionPostViewModel names it: [onSuccess] gets the data of a successful answer. */
suspend fun <T> RequestDispatcher<*>.collectResult(flow: Flow<BaseResponse<T>>, onSuccess: suspend (T) -> Unit) =
    collectRequest(flow, onSuccess)
