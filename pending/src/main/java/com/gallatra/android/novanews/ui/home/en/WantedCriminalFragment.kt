package com.gallatra.android.novanews.ui.home.en

import androidx.fragment.app.viewModels
import app.dispatch5.CallbackDispatcher
import app.raldevik.RaldeVikViewModel
import com.gallatra.android.novanews.ui.base.NewsListFragment

/** The US wanted persons (RaldeVikViewModel's wanted pages); a pull starts again from the first page. */
class WantedCriminalFragment : NewsListFragment() {
    val viewModel: RaldeVikViewModel by viewModels()
    val criminalAdapter get() = adapter

    override fun reloadFirstPage() { viewModel.cancelLoading(); viewModel.loadWantedWarrant() }
    override fun loadNextPage() = viewModel.loadWantedWarrant()
    override fun observeData() = viewModel.newsLiveData.observe(viewLifecycleOwner) { CallbackDispatcher(this, 22).invoke(it) }

    fun showNoNetwork() = showNetworkError()
}
