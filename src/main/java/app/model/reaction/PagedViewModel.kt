/*
 * Is a base ViewModel for paged lists: subclasses implement loadData, and applyPageResponse
 * updates the token and page numbers after each response. resetPaging clears items and paging
 * state, then reloads.
 */
package app.model.reaction

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallatra.android.novanews.network.req.PageResponse
import kotlinx.coroutines.Job

abstract class PagedViewModel<T> : ViewModel() {
    val pageLiveData = MutableLiveData<List<T>>()
    val items = ArrayList<T>()

    var pageToken: String = ""
    var nextPage = 1
    var hasNextPage = true
    var isLoading = false

    val pageParamName: String = "page_no"

    var loadingJob: Job? = null


    abstract fun loadData()


    fun resetPaging() {
        isLoading = false
        pageToken = ""
        hasNextPage = true
        nextPage = 1
        items.clear()
        // The previous job is cancelled before loadData starts a new one.
        loadingJob?.cancel()
        loadData()
    }


    /**
     * isLoading is recomputed from the job, so a finished or cancelled job reads as not loading.
     */
    fun refreshLoadingState(): Boolean {
        isLoading = loadingJob?.isActive == true
        return isLoading
    }

    fun applyPageResponse(pageRsp: PageResponse<T>) {
        pageToken = pageRsp.token
        // && binds tighter than ||: with nextPage 1, a response that reports no next page but
        // gives nextPage 2 still sets true, while nextPage 0 sets false.
        hasNextPage = pageRsp.hasNext() || nextPage != pageRsp.nextPage && pageRsp.nextPage != 0
        nextPage = pageRsp.nextPage
    }

    /** The list's load state for its page to show; errorState when a page failed (CallbackDispatcher3 3, 9). */
    val loadState = MutableLiveData<Int>()
    val errorState = -1
}
