/*
 * Pages the international feed into a RecyclerView. Pull-to-refresh and reaching the list's end
 * both call load. FeedPageLoader keeps the rows and hasMore between requests, and each result goes
 * on to CallbackDispatcher3. The empty and no-network views are made on first need and switched
 * against the list.
 */
package com.gallatra.android.novanews.ui.home.world

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.NewsFeedAdapter
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import app.ui.binding.FavorNewsBinding
import app.ui.callbacks.CallbackDispatcher3
import app.ui.fragmentactions.FeedItemClickHandler
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.base.FeedPageLoader
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.launch

/**
 * The world tab's international relations: the backend's international news page by page (/api/news/feed/forInternational), pulled
 * to refresh and loaded further at the list's end; a loaded page is shown by CallbackDispatcher3's 8.
 */
class InternationalRelationFragment : BaseBindingFragment<FavorNewsBinding>() {

    var adapter: NewsFeedAdapter? = null
    val loader = FeedPageLoader { api, params -> api.getInternationalFeed(params) }
    var emptyView: EmptyStateView? = null
    var noNetworkView: NoNetworkView? = null
    /**
     * Set before each request and cleared in its finally, so only one request runs at a time.
     */
    var loading = false

    override fun createBinding(): FavorNewsBinding = FavorNewsBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        adapter = NewsFeedAdapter(requireContext(), { view, data, action -> if (data != null && action != null) FeedItemClickHandler(this, 0).invoke(view, data, action) },
            { view, data, _ -> if (data is News && view is ShapeableImageView) ViewUtils.loadCacheImage(view, lifecycleScope, data) }, "International")
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This fires on every scroll step at the end. It also fires after layout when the
                // list is too short to scroll, and the guards in load drop the repeats.
                if (!recyclerView.canScrollVertically(1)) load(false)
            }
        })
        // The gesture shows the spinner itself, so this skips refresh().
        binding.refreshLayout.setOnRefreshListener { load(true) }
    }

    override fun loadData() = refresh()

    fun refresh() {
        binding?.refreshLayout?.isRefreshing = true
        load(true)
    }

    fun load(refresh: Boolean) {
        // A refresh ignores hasMore, but any call made while a request runs is dropped, a pull
        // included. With refresh false and hasMore false, nothing happens.
        if (loading || (!refresh && !loader.hasMore)) return
        loading = true
        viewLifecycleOwner.lifecycleScope.launch {
            // The flag clears even when load throws, and the dispatch below is then skipped.
            val rows = try { loader.load(refresh) } finally { loading = false }
            // A null result falls back to the rows already held. After a failed refresh with 20
            // rows held, those 20 pass on; with none held, null does.
            CallbackDispatcher3(this@InternationalRelationFragment, 8).invoke(rows ?: loader.rows.takeIf { it.isNotEmpty() })
        }
    }

    fun showContent() {
        emptyView?.visibility = View.GONE
        noNetworkView?.visibility = View.GONE
        binding?.recyclerView?.visibility = View.VISIBLE
    }

    fun showEmpty() {
        // Made and attached to the binding root once, then reused.
        val view = emptyView ?: EmptyStateView(requireContext()).also { emptyView = it; it.attachTo(binding?.root) }
        view.showEmpty(R.string.App_News_NoneData, R.drawable.no_news, 0)
        view.visibility = View.VISIBLE
        noNetworkView?.visibility = View.GONE
    }

    fun showNetworkError() {
        val view = noNetworkView ?: NoNetworkView(requireContext()).also {
            noNetworkView = it
            it.attachTo(binding?.root)
            it.setOnRetryClickListener { refresh() }
        }
        view.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }

    fun showNoNetwork() = showNetworkError()

    override fun onResume() {
        super.onResume()
        EventTracker.logAnalyticsEvent("Home_International_Show")
    }
}
