package com.gallatra.android.novanews.ui.election

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.UserServiceHolder
import com.gallatra.android.novanews.model.election.ElectionCandidate
import kotlinx.coroutines.flow.first
import request.collectAll

/**
 * The election pages' state: the page token of the list being read and whether it loads. The
 * candidates as last loaded, with their follow state, are shared by every page.
 */
class ElectionViewModel : ViewModel() {
    var token = ""
    val loading = MutableLiveData<Boolean>()

    companion object {
        val candidates = ArrayList<ElectionCandidate>()

        fun findCandidate(id: Int): ElectionCandidate? = synchronized(candidates) { candidates.firstOrNull { it.id == id } }

        /** Another page followed or unfollowed [item]: the shared copy follows it. */
        fun updateFollowState(item: ElectionCandidate) {
            findCandidate(item.id.toInt())?.isFollow = item.isFollow
        }

        /** The candidates from the backend (the kept ones when it fails). */
        suspend fun loadCandidates(): ArrayList<ElectionCandidate> {
            val list = collectAll(UserServiceHolder) { (app.repository.mmkv.DispatchFunction1(4)(it) as kotlinx.coroutines.flow.Flow<com.gallatra.android.novanews.network.rsp.BaseResponse<com.gallatra.android.novanews.network.rsp.CandidateResp>>).first() }.data?.takeIf { it.isSuccess() }?.data?.list
            synchronized(candidates) {
                if (list != null) {
                    candidates.clear()
                    candidates.addAll(list)
                }
                return ArrayList(candidates)
            }
        }
    }
}
