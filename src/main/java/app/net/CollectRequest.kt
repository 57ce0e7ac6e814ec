package app.net

import app.network.fetchOnce
import com.gallatra.android.novanews.network.rsp.BaseResponse
import http.RequestDispatcher
import kotlinx.coroutines.flow.Flow

/** Collects a request's answer, as VideoPagerAdapter imports it: [onSuccess] gets the data of a successful one. */
suspend fun <T> RequestDispatcher<*>.collectRequest(flow: Flow<BaseResponse<T>>, onSuccess: suspend (T) -> Unit) =
    fetchOnce(flow, onSuccess = onSuccess)
