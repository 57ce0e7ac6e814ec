package com.gallatra.android.novanews.ui.election

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.election.holder.ElectionSummaryHolder
import app.home.click.ClickActionHandler
import app.ui.NoNetworkView
import app.ui.binding.ElectionCandidateMoreBinding
import app.ui.fragmentactions.FragmentActionHandler
import app.util2.NetworkUtil
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** All the election's candidates, each followed from its row; offline, the no-network view. */
class ElectionCandidateMoreActivity : BaseActivity<ElectionCandidateMoreBinding>() {

    /** The candidates' card, laid in the page. */
    val summaryHolder by lazy { FragmentActionHandler(this, 14).invoke() as ElectionSummaryHolder }
    val noNetworkView by lazy { NoNetworkView(this) }

    override fun createBinding(contentContainer: ViewGroup?) = ElectionCandidateMoreBinding.inflate(layoutInflater, contentContainer, false)

    override fun init() {
        setTitle(getString(R.string.App_Candidate))
        ClickActionHandler(this).invoke(NetworkUtil.isNetworkAvailable(this))
    }

    override fun bindViews() {}

    /** Reads the candidates from the backend and shows them. */
    suspend fun loadElectionCandidates() {
        val candidates = ElectionViewModel.loadCandidates()
        withContext(Dispatchers.Main) { summaryHolder.bindCandidates(candidates) }
    }
}
