/*
 * Pages through the reader's favourite news with a fragment-scoped FavorNewsViewModel. Each result
 * arrives through newsLiveData and goes to CallbackDispatcher 11, which picks among showContent,
 * showEmpty and showNoNetwork. A pull to refresh or a retry resets paging through reload, and
 * scrolling to the bottom asks for the next page. A removal is settled by FavorNewsLoader, which
 * shares removedNews and pendingEvent with the fragment. Dialog results come back through the
 * activity's fragment manager.
 */
package com.gallatra.android.novanews.ui.me.favor

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import api.UserCenter
import api.UserServiceHolder
import app.actions.ActionSupplier
import app.adapter.NewsFeedAdapter
import app.dispatch2.FavorNewsResultListener
import app.network.fetchFlow
import app.network.fetchOnce
import app.news.detail.NewsNavigator
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import app.ui.binding.FavorNewsBinding
import app.ui.callbacks.CallbackDispatcher
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import favor.FavorActionRevokePop
import favor.FavorNewsFetch
import favor.FavorNewsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The reader's favourite news, page by page; a long press offers removal, which waits a moment
 * behind an undo before it reaches the server.
 */
class FavorNewsFragment : BaseBindingFragment<FavorNewsBinding>() {

    /**
     * Scoped to this fragment, so the list state survives configuration changes but not the
     * fragment.
     */
    private val model: FavorNewsViewModel by viewModels()
    var newsAdapter: NewsFeedAdapter? = null
    val adapter: NewsFeedAdapter? get() = newsAdapter
    var favorDialog: FavorNewsDialogFragment? = null
    var revokePop: FavorActionRevokePop? = null
    var emptyView: EmptyStateView? = null
    var noNetworkView: NoNetworkView? = null

    /** The removal waiting behind its undo, the news removed, and its news for the re-favour report. */
    var loadJob: Job? = null
    var removedNews: News? = null
    var pendingEvent: News? = null

    fun viewModel(): FavorNewsViewModel = model

    override fun createBinding(): FavorNewsBinding = FavorNewsBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        // Taps open the news; the second callback is a no-op; "Favor" tags the source.
        newsAdapter = NewsFeedAdapter(requireContext(), { view, data, _ -> onItemClick(view, data) }, { _, _, _ -> }, "Favor")
        binding.recyclerView.adapter = newsAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling downward (dy > 0) while the list can no longer scroll down means the
                // last row is showing, so the next page is requested. Every scroll event at the
                // bottom requests again.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) model.loadNewsFeed(0)
            }
        })
        binding.refreshLayout.setOnRefreshListener { reload() }
        model.newsLiveData.observe(viewLifecycleOwner) { CallbackDispatcher(this, 11).invoke(it) }
        // Registered on the activity's fragment manager, so the dialog must set its result there.
        // The listener is cleared when the view's lifecycle is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener("favor_dialog_request_news_key", viewLifecycleOwner,
            FavorNewsResultListener(this, requireActivity()))
    }

    override fun loadData() = reload()

    /** The favourites from their first page. */
    fun reload() {
        // Cancels the load in flight, clears the page token and marks an initial load, then
        // fetches. Each reload therefore restarts from an empty token.
        binding?.refreshLayout?.isRefreshing = true
        model.cancelLoading()
        model.pageToken = ""
        model.initialLoad = true
        model.loadNewsFeed(0)
    }

    private fun onItemClick(view: View, data: Any?) {
        // Accepts either a CommonSmallItem wrapping a news or a bare News; any other item is
        // ignored.
        val news = (data as? NewsModel.CommonSmallItem)?.news ?: data as? News ?: return
        NewsNavigator.openNewsDetail(requireActivity(), news, "Favor")
    }

    /** [news] waits for its removal (null: none). */
    fun setPendingRemoval(news: News?) {
        pendingEvent = news ?: removedNews
    }

    /**
     * The overlay views stay null until first needed, hence the safe calls.
     */
    fun showContent() {
        emptyView?.visibility = View.GONE
        noNetworkView?.visibility = View.GONE
        binding?.recyclerView?.visibility = View.VISIBLE
    }

    fun showEmpty() {
        // The empty view is built and attached to the root only on the first call. Later calls
        // reuse the cached instance and only change visibility.
        val view = emptyView ?: EmptyStateView(requireContext()).also {
            emptyView = it
            it.attachTo(binding?.root)
            it.showAction(R.string.App_News_NoneData, R.drawable.icon_line_add, R.drawable.no_news) { ActionSupplier(this, 5).invoke() }
        }
        view.visibility = View.VISIBLE
        binding?.recyclerView?.visibility = View.GONE
    }

    fun showNoNetwork() {
        // Built once, like the empty view; its retry restarts from the first page.
        val view = noNetworkView ?: NoNetworkView(requireContext()).also {
            noNetworkView = it
            it.attachTo(binding?.root)
            it.setOnRetryClickListener { reload() }
        }
        view.visibility = View.VISIBLE
        binding?.recyclerView?.visibility = View.GONE
    }

    /** The removal behind the undo: after the undo's time the news leaves the server's favourites. */
    class FavorNewsLoader(val fragment: FavorNewsFragment, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // With nothing removed there is nothing to send.
            val news = fragment.removedNews ?: return
            fragment.pendingEvent = news
            // Cancelling the coroutine during this delay ends it, so nothing below runs and the
            // server is never asked.
            delay(UNDO_MILLIS)
            fragment.pendingEvent = null
            // On a response the favourite count in UserCenter is replaced by the server's value.
            UserServiceHolder.instance.fetchOnce(UserServiceHolder.instance.fetchFlow(FavorNewsFetch(news, 1)), null) {
                UserCenter.updateFavorCount(it.favorCount)
            }
            fragment.revokePop?.dismiss()
        }
    }

    companion object {
        /**
         * Shared with FavorVideoFragment as the length of the undo window.
         */
        const val UNDO_MILLIS = 3000L
    }
}
