package com.gallatra.android.novanews.ui.election

import android.view.ViewGroup
import api.UserServiceHolder
import app.election.holder.ElectionSummaryHolder
import app.home.click.ClickActionHandler
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.NoNetworkView
import app.ui.binding.ElectionCandidateMoreBinding
import app.ui.fragmentactions.FragmentActionHandler
import app.util2.NetworkUtil
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Every candidate of the election by party (the H2h card's "more"); offline it offers a retry. */
class ElectionCandidateMoreActivity : BaseActivity<ElectionCandidateMoreBinding>() {
    val noNetworkView by lazy { NoNetworkView(this).also { it.setOnRetryClickListener { load() } } }
    var holder: ElectionSummaryHolder? = null

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = ElectionCandidateMoreBinding.inflate(layoutInflater)

    override fun init() {
        binding.tvTitle.setText(R.string.App_Candidate)
        ViewUtils.setClickListener(binding.ivBack) { finish() }
    }

    override fun bindViews() {
        load()
    }

    fun load() {
        ClickActionHandler(this).invoke(NetworkUtil.isNetworkAvailable(this))
    }

    /** The candidates from the backend into the summary (kept by ElectionViewModel for the follow state). */
    suspend fun loadElectionCandidates() {
        fetchOnce(UserServiceHolder.fetchFlow { it.getUsaCandidates() }) { resp ->
            val list = resp.list.orEmpty()
            synchronized(ElectionViewModel.candidates) { ElectionViewModel.candidates.clear(); ElectionViewModel.candidates.addAll(list) }
            withContext(Dispatchers.Main) {
                noNetworkView.visibility = android.view.View.GONE
                val summary = holder ?: (FragmentActionHandler(this@ElectionCandidateMoreActivity, 14).invoke() as ElectionSummaryHolder).also { holder = it }
                summary.bindCandidates(ArrayList(list))
            }
        }
    }
}
