package com.gallatra.android.novanews.ui.home.en

import android.view.View
import api.NewsApi
import app.home.UiClickDispatcher
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.ChildInfoDetail

/** The US missing children; a row opens the child's page (ChildDetailActivity). */
class MissingChildFragment : SafetyWarningListFragment<ChildInfoDetail>() {
    override suspend fun request(api: NewsApi, params: HashMap<String, Any>) = api.getUsMissingChildrenList(params)
    override fun toRow(item: ChildInfoDetail): NewsModel = NewsModel.ChildDetail(item)
    override fun showRows(rows: List<NewsModel>) = UiClickDispatcher(this, 7).invoke(rows)

    fun hideLoading() {
        binding?.progressView?.visibility = View.GONE
        showContent()
    }

    fun showError() = showNetworkError()
}
