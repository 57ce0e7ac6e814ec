/*
 * Loads pages of lottery entries of one type on the IO dispatcher, sending the current page token,
 * appending each non-empty page to the shared item list and posting that list to pageLiveData.
 */
package app.model.reaction

import request.collectAll

import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import com.gallatra.android.novanews.model.LotteryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.NewsCoroutineScopes

class LotteryListViewModel(
    private val lotteryType: Int
) : PagedViewModel<LotteryData>() {

    override fun loadData() {
        // When refreshLoadingState returns true, no request is started.
        if (refreshLoadingState()) {
            return
        }

        loadingJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            val body = HashMap<String, Any>()
            body["lottery_type"] = lotteryType
            body["token"] = pageToken

            val result = collectAll(UserServiceHolder) { api ->
                api.getBrLotteryList(body)
            }

            val response = result.data
            val pageResponse = response?.data

            // On an error or a missing page, the list is posted unchanged, so observers still get
            // a value after every request.
            if (result.error == null && pageResponse != null) {
                applyPageResponse(pageResponse)
                pageResponse.list?.takeIf { it.isNotEmpty() }?.let { newItems -> items += newItems }
                pageLiveData.postValue(items)
            } else {
                pageLiveData.postValue(items)
            }
        }
    }
}
