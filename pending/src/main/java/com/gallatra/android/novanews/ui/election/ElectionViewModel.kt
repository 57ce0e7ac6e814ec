package com.gallatra.android.novanews.ui.election

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.NewsApi
import api.UserServiceHolder
import app.db.dao.CityNewsFunction
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.action.LambdaDispatcher
import app.ui.action.UiActionHandler
import app.util2.NewsFilter
import callbacks.CallbackDispatcher
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The election pages' state: the candidates and their follow state (shared by every election row),
 * and the news feed of one page, paged by token, under the rows that head it.
 */
class ElectionViewModel : ViewModel() {
    var token = ""
    var hasMore = true
    val loading = MutableLiveData(false)
    val rows = MutableLiveData<List<NewsModel>>()
    private val shown = ArrayList<NewsModel>()

    /** The election's news, under the candidates' summary (ElectionCandidateFragment). */
    fun loadCandidates(refresh: Boolean) = loadPage(refresh, { head ->
        fetchCandidates()
        val list = synchronized(candidates) { ArrayList(candidates) }
        if (list.isNotEmpty()) head.add(NewsModel.ElectionCandidateSummary(list))
    }) { UiActionHandler(this, 2).invoke(it) }

    private suspend fun fetchCandidates() = fetchOnce(UserServiceHolder.fetchFlow { it.getUsaCandidates() }) { resp ->
        synchronized(candidates) { candidates.clear(); candidates.addAll(resp.list.orEmpty()) }
    }

    /** One candidate's detail and news (ElectionSingleCandidateFragment). */
    fun loadCandidate(id: Int, refresh: Boolean) = loadPage(refresh, { head ->
        if (findCandidate(id) == null) fetchCandidates()
        fetchOnce(UserServiceHolder.fetchFlow { it.getCandidateDetail(hashMapOf<String, Any>("people_id" to id)) }) { detail ->
            findCandidate(id)?.let { head.add(NewsModel.ElectionSingleCandidateItem(it, detail)) }
        }
    }) { CityNewsFunction(id, 1, this).invoke(it) }

    /** The election's events, then the news of the schedule (ElectionScheduleFragment). */
    fun loadSchedule(refresh: Boolean) = loadPage(refresh, { head ->
        fetchOnce(UserServiceHolder.fetchFlow { it.getElectionScheduleList() }) { resp ->
            resp.list.orEmpty().forEach { head.add(NewsModel.ElectionScheduleItem(it)) }
        }
    }) { LambdaDispatcher(this, 8).invoke(it) }

    /** A row of [rows] in place of another, e.g. a schedule once subscribed. */
    fun replaceRow(old: NewsModel, new: NewsModel) {
        val index = shown.indexOf(old).takeIf { it >= 0 } ?: return
        shown[index] = new
        rows.postValue(ArrayList(shown))
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadPage(refresh: Boolean, head: suspend (ArrayList<NewsModel>) -> Unit, request: (NewsApi) -> Any?) {
        if (refresh) { token = ""; hasMore = true } else if (!hasMore || loading.value == true) return
        loading.value = true
        viewModelScope.launch {
            val heading = ArrayList<NewsModel>()
            if (refresh) head(heading)
            val flow = UserServiceHolder.fetchFlow { request(it) as Flow<BaseResponse<PageResponse<News>>> }
            fetchOnce(flow, onError = { CallbackDispatcher(this@ElectionViewModel, 11).invoke(it) }) { page ->
                if (refresh) { shown.clear(); shown.addAll(heading) }
                token = page.token
                hasMore = page.hasNext()
                shown.addAll(page.list.filter { !NewsFilter.isFiltered(it) }.map { NewsModel.CommonNewsItem(it) })
                loading.postValue(false)
            }
            if (refresh && shown.isEmpty()) shown.addAll(heading)
            rows.postValue(ArrayList(shown))
        }
    }

    companion object {
        /** The candidates last loaded, with their follow state as the rows changed it. */
        val candidates = ArrayList<ElectionCandidate>()

        fun findCandidate(id: Number): ElectionCandidate? = synchronized(candidates) { candidates.firstOrNull { it.id == id.toInt() } }

        fun updateFollowState(item: ElectionCandidate) {
            findCandidate(item.id)?.isFollow = item.isFollow
        }
    }
}
