package com.gallatra.android.novanews.ui.election

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.ui.action.DispatchingUiCallback
import com.gallatra.android.novanews.ui.base.NewsListFragment

/** One candidate's page: the candidate's detail and follow button, then the candidate's news. */
class ElectionSingleCandidateFragment : NewsListFragment() {
    val viewModel: ElectionViewModel by viewModels()
    val candidateId: Int get() = arguments?.getInt(KEY_ID) ?: 0

    override fun reloadFirstPage() = viewModel.loadCandidate(candidateId, true)
    override fun loadNextPage() = viewModel.loadCandidate(candidateId, false)
    override fun observeData() = viewModel.rows.observe(viewLifecycleOwner) { DispatchingUiCallback(this, 1).invoke(it) }

    fun showNoNetwork() = showNetworkError()

    companion object {
        const val KEY_ID = "people_id"

        fun newInstance(id: Int) = ElectionSingleCandidateFragment().apply { arguments = Bundle().apply { putInt(KEY_ID, id) } }
    }
}
