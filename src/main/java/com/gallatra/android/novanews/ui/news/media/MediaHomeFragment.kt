/*
 * Shows a media's news in pages. The list scrolling to its end asks for the next page, and a pull
 * or loadData starts again from the first. Each load sends the media id and type through
 * FeedPageLoader and hands the rows to CallbackDispatcher3 21. The empty and offline views are
 * built on first use and then reused.
 */
package com.gallatra.android.novanews.ui.news.media

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.NewsFeedAdapter
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import app.ui.binding.FavorNewsBinding
import app.ui.callbacks.CallbackDispatcher3
import app.ui.fragmentactions.FeedItemClickHandler
import app.ui.fragmentactions.FragmentActionHandler
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.base.FeedPageLoader
import kotlinx.coroutines.launch

/**
 * A media's news (its media home's news tab), page by page from /api/media/feedList; a loaded page
 * is shown by CallbackDispatcher3's 21.
 */
class MediaHomeFragment : BaseBindingFragment<FavorNewsBinding>() {

    var adapter: NewsFeedAdapter? = null
    val loader = FeedPageLoader { api, params -> api.getMediaFeed(params) }
    var emptyView: EmptyStateView? = null
    var noNetworkView: NoNetworkView? = null
    val mediaId: Int get() = arguments?.getInt("ex_media_id") ?: 0
    /**
     * Worked out again on each read from FragmentActionHandler 9; a result that is not an Int
     * throws on the cast.
     */
    val mediaType: Int get() = FragmentActionHandler(this, 9).invoke() as Int

    override fun createBinding(): FavorNewsBinding = FavorNewsBinding.inflate(layoutInflater)

    override fun initView() {
        // With no binding nothing is set up, so no adapter or listeners exist.
        val binding = binding ?: return
        // A tap is passed on only when both the row's data and its action are non-null.
        adapter = NewsFeedAdapter(requireContext(), { view, data, action -> if (data != null && action != null) FeedItemClickHandler(this, 0).invoke(view, data, action) }, { _, _, _ -> }, "MediaHome")
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only on a downward scroll once the list can go no further.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) load(false)
            }
        })
        binding.refreshLayout.setOnRefreshListener { load(true) }
    }

    override fun loadData() {
        binding?.refreshLayout?.isRefreshing = true
        load(true)
    }

    fun load(refresh: Boolean) {
        // Asking for a next page is dropped once the loader has no more; a refresh always runs.
        if (!refresh && !loader.hasMore) return
        viewLifecycleOwner.lifecycleScope.launch {
            val rows = loader.load(refresh, hashMapOf("media_id" to mediaId, "type" to mediaType))
            // When a load returns null, the handler gets the rows already held, or null if there
            // are none.
            CallbackDispatcher3(this@MediaHomeFragment, 21).invoke(rows ?: loader.rows.takeIf { it.isNotEmpty() })
        }
    }

    fun showContent() {
        emptyView?.visibility = View.GONE
        noNetworkView?.visibility = View.GONE
        binding?.recyclerView?.visibility = View.VISIBLE
    }

    fun showEmpty() {
        // Built and attached to the root only on the first call.
        val view = emptyView ?: EmptyStateView(requireContext()).also { emptyView = it; it.attachTo(binding?.root) }
        view.showEmpty(R.string.App_News_NoneData, R.drawable.no_news, 0)
        view.visibility = View.VISIBLE
        noNetworkView?.visibility = View.GONE
    }

    fun showNoNetwork() {
        val view = noNetworkView ?: NoNetworkView(requireContext()).also {
            noNetworkView = it
            it.attachTo(binding?.root)
            // Retry runs loadData, which shows the spinner and loads the first page.
            it.setOnRetryClickListener { loadData() }
        }
        view.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }
}
