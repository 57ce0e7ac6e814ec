package com.gallatra.android.novanews.ui.election

import android.view.View
import androidx.fragment.app.viewModels
import app.model.reaction.ClickAction
import app.ui.action.MultiEventCallback
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.ui.base.NewsListFragment

/** The election's candidates tab: the candidates by party, then the election's news. */
class ElectionCandidateFragment : NewsListFragment() {
    val viewModel: ElectionViewModel by viewModels()

    override fun reloadFirstPage() = viewModel.loadCandidates(true)
    override fun loadNextPage() = viewModel.loadCandidates(false)
    override fun observeData() = viewModel.rows.observe(viewLifecycleOwner) { MultiEventCallback(this, 9).invoke(it) }

    /** A candidate's card opens the candidate's page. */
    override fun onItemClick(view: View, any: Any, clickEnum: ClickAction): Boolean {
        if (any !is ElectionCandidate) return false
        ElectionCandidateActivity.start(requireActivity(), any.id)
        return true
    }

    fun showNoNetwork() = showNetworkError()
}
