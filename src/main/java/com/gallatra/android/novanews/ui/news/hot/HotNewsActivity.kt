package com.gallatra.android.novanews.ui.news.hot

import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.actions2.ClickEventHandler
import app.adapter.TopNewsAdapter
import app.model.reaction.DialogQueueActivity
import app.ui.fragmentactions.FeedItemClickHandler
import app.ui.binding.ActivityNewsListBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.TopNewsModel
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The hot news list (api/news/v2/getHotNews), ranked; the news it was opened from (location) goes
 * first, ranked from 0 (the first three get their badges). Its rows are TopNewsAdapter's: a tap
 * opens the news (FeedItemClickHandler), a failed cover loads the small image (ClickEventHandler).
 * It stands on DialogQueueActivity, which counts it among the pages that show the dialog queue.
 */
class HotNewsActivity : DialogQueueActivity<ActivityNewsListBinding>() {

    var waitingNetwork = false
    val newsAdapter by lazy { TopNewsAdapter(this, FeedItemClickHandler(this, 1), ClickEventHandler(this, 2)) }
    val topNewsAdapter get() = newsAdapter

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = ActivityNewsListBinding.inflate(layoutInflater)

    override fun init() {}

    override fun bindViews() {
        binding.tvTitle.setText(R.string.App_Top_News1)
        binding.ivBack.setOnClickListener { finish() }
        binding.rvList.adapter = newsAdapter
        binding.swipeRefresh.setOnRefreshListener(app.dispatch4.ActionEventHandler(this, 2)) // the list anew from its first page
        // A block drops the blocked sources' rows (dispatch5.CallbackDispatcher 0; a blocked source: UiActionHandler 23), a VIP change loads the list again (ActionCallback 23); nothing registered them.
        val bus = eventbus.EventBusHolder.getBus()
        bus.observe(this, com.gallatra.android.novanews.core.eventbus.BlockUserEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main, false, app.dispatch5.CallbackDispatcher(this, 0))
        bus.observe(this, com.gallatra.android.novanews.core.eventbus.BlockMediaEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main, false, app.dispatch.UiActionHandler(this, 23))
        bus.observe(this, com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main, false, app.callbacks.ActionCallback(this, 23))
        // Guessed: the network back after a failed load loads the list (app.ui.callbacks.ActionDispatcher2 26)
        bus.observe(this, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main, false, app.ui.callbacks.ActionDispatcher2(this, 26))
        loadNews(true)
    }

    /** Loads the ranked list again; a failure keeps what is shown and waits for the network. */
    fun loadNews(refresh: Boolean) {
        binding.swipeRefresh.isRefreshing = refresh
        val map = hashMapOf<String, Any>("from" to intent.getStringExtra(EXTRA_FROM).orEmpty(), "news_id" to intent.getLongExtra(EXTRA_LOCATION, -1L))
        lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.getHotNews(map) }.data
            binding.swipeRefresh.isRefreshing = false
            val list = answer?.takeIf { it.isSuccess() }?.data?.list
            waitingNetwork = list == null
            if (list != null) newsAdapter.submitList(list.mapIndexed { index, news -> TopNewsModel.TopNews(news, index) })
        }
    }

    /** The reader's VIP state changed (ActionCallback 23): the list again, as the new state shows it. */
    class RefreshPowerCoroutine(val activity: HotNewsActivity, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = activity.loadNews(true)
    }

    companion object {
        const val EXTRA_FROM = "from"
        const val EXTRA_LOCATION = "location"

        /** Opens the hot list from a page (from); newsId, if not -1, is the news to put first. */
        fun start(context: Context, from: String, newsId: Long) {
            context.startActivity(Intent(context, HotNewsActivity::class.java).putExtra(EXTRA_FROM, from).putExtra(EXTRA_LOCATION, newsId))
        }
    }

    /** The list's loading as the network handler asks for it (ActionDispatcher2 26: the network is back). */
    val viewModel get() = Loader(this)

    class Loader(private val activity: HotNewsActivity) {
        fun refresh(showRefresh: Boolean) = activity.loadNews(showRefresh)

        /** The same load as the retry (ActionEventHandler) names it. */
        fun loadNews(refresh: Boolean) = activity.loadNews(refresh)
    }

    /** The page's opener, as the for-you feed's clicks (FeedItemClickHandler) name it. */
    object Launcher {
        fun start(context: Context?, from: String, newsId: Long) {
            if (context != null) HotNewsActivity.start(context, from, newsId)
        }
    }

    /** The rows' clicks reported so far, so each news is reported once; a reload starts over (ActionEventHandler's retry). */
    var clickReporter: ClickReporter? = null

    class ClickReporter {
        val reported = HashSet<Long>()
        fun reset() = reported.clear()
    }
}
