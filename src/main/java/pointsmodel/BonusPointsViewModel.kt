package pointsmodel

import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import app.model.reaction.PagedViewModel
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.network.rsp.BonusPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/** The points details, a page at a time; the entries loaded so far are posted after each page (also after a failed one). */
class BonusPointsViewModel : PagedViewModel<BonusPoint>() {
    override fun loadData() {
        if (refreshLoadingState()) return
        loadingJob = viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            val body = hashMapOf<String, Any>(pageParamName to nextPage)
            val page = collectAll(UserServiceHolder) { it.getPointsList(body).first() }.response?.data
            if (page != null) {
                applyPageResponse(page)
                page.list?.let { items += it }
            }
            pageLiveData.postValue(items)
        }
    }
}
