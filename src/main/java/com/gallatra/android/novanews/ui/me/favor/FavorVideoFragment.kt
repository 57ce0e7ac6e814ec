package com.gallatra.android.novanews.ui.me.favor

import androidx.fragment.app.viewModels
import api.UserCenter
import api.UserServiceHolder
import app.callbacks.ActionDispatcher2
import app.ui.EmptyStateView
import app.dispatch2.FavorVideoResultListener
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.callbacks.CallbackDispatcher3
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import favor.FavorActionRevokePop
import favor.FavorNewsFetch
import favor.FavorNewsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The reader's favourite videos in a grid; a long press offers removal, which waits a moment
 * behind an undo before it reaches the server.
 */
class FavorVideoFragment : NewsVideoListFragment() {

    private val model: FavorNewsViewModel by viewModels()
    val videoAdapter: NewsVideoAdapter get() = adapter
    var revokePop: FavorActionRevokePop? = null
    var loadJob: Job? = null
    var removedNews: News? = null
    var pendingEvent: News? = null

    fun viewModel(): FavorNewsViewModel = model

    override fun initData() = refresh()

    override fun registerEvents() {
        model.newsLiveData.observe(viewLifecycleOwner) { CallbackDispatcher3(this, 11).invoke(it) }
        requireActivity().supportFragmentManager.setFragmentResultListener("favor_dialog_request_key", this,
            FavorVideoResultListener(this, requireActivity()))
    }

    override fun onNewsClick(news: News) = VideoDetailActivity.start(requireActivity(), "Favor", news.newsId)

    override fun loadData() = model.loadNewsFeed(1)

    override fun refresh() {
        binding?.swipeRefresh?.isRefreshing = true
        model.cancelLoading()
        model.pageToken = ""
        model.initialLoad = true
        model.loadNewsFeed(1)
    }

    /** No favourite video: the empty view offers the videos tab. */
    fun showEmpty() = showEmptyView { ActionDispatcher2(this, 7).invoke(it) }

    /** [news] waits for its removal (null: none). */
    fun setPendingRemoval(news: News?) {
        pendingEvent = news ?: removedNews
    }

    /** The removal behind the undo: after the undo's time the video leaves the server's favourites. */
    class FavorVideoLoader(val fragment: FavorVideoFragment, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val news = fragment.removedNews ?: return
            fragment.pendingEvent = news
            delay(FavorNewsFragment.UNDO_MILLIS)
            fragment.pendingEvent = null
            UserServiceHolder.instance.fetchOnce(UserServiceHolder.instance.fetchFlow(FavorNewsFetch(news, 1)), null) {
                UserCenter.updateFavorCount(it.favorCount)
            }
            fragment.revokePop?.dismiss()
        }
    }

    /** No favourite video and no network (CallbackDispatcher3 11): the offline view, whose retry loads again. */
    fun showNoNetwork() = showLoading()

    /** No favourite video: the empty view, set up by [configAction] when it is first made (CallbackDispatcher3 11). */
    fun showEmpty(configAction: (EmptyStateView) -> Any?) = showEmptyView { configAction(it) }
}
