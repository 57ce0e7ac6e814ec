/*
 * Handles a failed feed load. With no network it only marks the live data as offline. Otherwise it
 * retries the same page after retryDelayMs while viewModel.feedPage, used as the retry counter, is
 * below 3, and resets the counter once 3 is reached.
 */
package app.home

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.NewsLiveData
import app.util2.NetworkUtil
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class RetryOnNetworkError(
    val viewModel: NewsViewModel,
    val page: Int,
    val retryFlag: Ref.BooleanRef,
    val liveData: NewsLiveData,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (!NetworkUtil.isNetworkAvailable(NewsApplication.appContext)) {
            liveData.setNoNetWork(true)
            return
        }
        // The counter rises inside the coroutine, so it changes only after this returns.
        if (viewModel.feedPage < 3) {
            viewModel.launchIO {
                // The failure is counted, and the page asked again after retryDelayMs.
                viewModel.feedPage++
                delay(viewModel.retryDelayMs)
                viewModel.loadLocalTopNews(page)
            }
            retryFlag.element = true
        } else {
            viewModel.feedPage = 0
        }
    }
}
