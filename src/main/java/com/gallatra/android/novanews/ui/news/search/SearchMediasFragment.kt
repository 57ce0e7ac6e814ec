package com.gallatra.android.novanews.ui.news.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import app.ui.SearchEmptyView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.SearchListFragmentBinding
import callbacks.SearchViewModel
import app.adapter.MediaListAdapter
import callback.DiscoveryFollowListener
import com.gallatra.android.novanews.ui.BaseBindingFragment

/**
 * The media tab of the search page: the sources whose name has the page's word; a row opens the source's
 * page (DiscoveryFollowListener 1), its follow button follows it.
 */
class SearchMediasFragment : BaseBindingFragment<SearchListFragmentBinding>() {

    val searchViewModel: SearchViewModel by activityViewModels()
    val viewModel get() = searchViewModel
    var searchKey = ""
    var openedSettings = false
    val mAdapter by lazy { MediaListAdapter(requireContext(), DiscoveryFollowListener(this, 1)) }

    /** The no-network view, once the page shows one (SwitchClickListener 0 hides it on a retry). */
    var noNetworkView: View? = null
    /** A search that waits for the network, run when it is back (ActionDispatcher2 18). */
    var pendingRefresh = false

    fun viewModel() = searchViewModel

    fun refresh() = searchViewModel.searchMedia(true)

    /** Offline or back (UiActionHandler 23): the no-network view shows, and the search waits for the network. */
    fun setNoNetwork(offline: Boolean) {
        pendingRefresh = offline
        noNetworkView?.visibility = if (offline) View.VISIBLE else View.GONE
    }

    override fun createViewBinding() = SearchListFragmentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = mAdapter
        binding.swipeRefresh.setOnRefreshListener { searchViewModel.searchMedia(true) }
        searchViewModel.keyword.observe(viewLifecycleOwner) {
            searchKey = it
            if (it.isNotEmpty()) searchViewModel.searchMedia(true)
        }
        searchViewModel.resultLiveData.observe(viewLifecycleOwner) { app.ui.callbacks.CallbackDispatcher3(this, 23).invoke(it) }
        eventbus.EventBusHolder.getBus().subscribe(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main.immediate, false, app.callbacks.ActionDispatcher2(this, 18)::invoke)
    }

    /** A search that found no media hides the list ([show]), one that found some shows it again (CallbackDispatcher3 23). */
    fun showEmpty(show: Boolean) {
        binding?.recyclerView?.visibility = if (show) View.GONE else View.VISIBLE
    }

    /** What loads the list's next page, as its end (FragmentActionHandler 10) asks for it. */
    fun presenter(): SearchViewModel = searchViewModel

    /** The page's search box, if it shows one (LambdaDispatcher's last kind empties it after a successful action). */
    val searchInput: SearchEmptyView?
        get() = (activity?.window?.decorView as? ViewGroup)?.descendants?.filterIsInstance<SearchEmptyView>()?.firstOrNull()
}
