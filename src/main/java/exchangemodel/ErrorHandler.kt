package exchangemodel

import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import app.model.reaction.PagedViewModel
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.network.rsp.ExchangeRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/** The redeem records, a page at a time; the records loaded so far are posted after each page (also after a failed one). */
class ErrorHandler : PagedViewModel<ExchangeRecord>() {
    override fun loadData() {
        if (refreshLoadingState()) return
        loadingJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            val body = hashMapOf<String, Any>(pageParamName to nextPage)
            val page = collectAll(UserServiceHolder) { it.getPointsExchangeHistory(body).first() }.response?.data
            if (page != null) {
                applyPageResponse(page)
                page.list?.let { items += it }
            }
            pageLiveData.postValue(items)
        }
    }

    /** The records' live data and the records loaded so far, as the failure branch posts them (UiActionHandler 8). */
    val liveData get() = pageLiveData
    val value get() = items
}
