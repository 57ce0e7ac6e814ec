package com.gallatra.android.novanews.ui.home.en

import androidx.fragment.app.viewModels
import app.raldevik.RaldeVikViewModel
import app.ui.action.UiEventDispatcher
import com.gallatra.android.novanews.ui.base.NewsListFragment

/** The US missing persons (RaldeVikViewModel's missing person pages). */
class MissingPersonFragment : NewsListFragment() {
    val viewModel: RaldeVikViewModel by viewModels()

    override fun reloadFirstPage() { viewModel.cancelLoading(); viewModel.loadMissingPerson() }
    override fun loadNextPage() = viewModel.loadMissingPerson()
    override fun observeData() = viewModel.newsLiveData.observe(viewLifecycleOwner) { UiEventDispatcher(this, 15).invoke(it) }

    fun showNoNetwork() = showNetworkError()
}
