package com.gallatra.android.novanews.ui.home.en

import android.view.View
import androidx.fragment.app.viewModels
import app.home.UiClickDispatcher
import app.raldevik.RaldeVikViewModel
import com.gallatra.android.novanews.ui.base.NewsListFragment

/** The US missing children (RaldeVikViewModel's pages); a row opens the child's page (ChildDetailActivity). */
class MissingChildFragment : NewsListFragment() {
    val viewModel: RaldeVikViewModel by viewModels()

    override fun reloadFirstPage() { viewModel.cancelLoading(); viewModel.loadMissingChild() }
    override fun loadNextPage() = viewModel.loadMissingChild()
    override fun observeData() = viewModel.newsLiveData.observe(viewLifecycleOwner) { UiClickDispatcher(this, 7).invoke(it) }

    fun hideLoading() {
        binding?.progressView?.visibility = View.GONE
        showContent()
    }

    fun showError() = showNetworkError()
}
