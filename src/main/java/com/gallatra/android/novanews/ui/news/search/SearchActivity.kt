package com.gallatra.android.novanews.ui.news.search

import kotlinx.coroutines.CoroutineScope
import com.gallatra.android.novanews.core.eventbus.FollowTagEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import android.view.ViewGroup
import app.adapter.SearchHistoryAdapter
import app.dispatch4.ActionEventHandler
import app.adapter.TopNewsAdapter
import app.callbacks.CityFollowCallback
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.model.TopNewsModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import api.UserServiceHolder
import app.news.detail.NewsNavigator
import app.ui.binding.ActivitySearchBinding
import callbacks.SearchViewModel
import callbacks.InitRecommendSearchKeyCoroutine
import callbacks.SearchFocusListener
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import request.collectAll
import callbacks.AddSearchHistoryCoroutine
import callbacks.SearchEditorActionListener
import callbacks.SearchKeyListener
import app.ui.callbacks.CallbackDispatcher2

/**
 * The search page: a search field over the search history and the hot news; a search shows its
 * results in tabs (news, videos, media, posts), which search again whenever the word changes. A stored
 * word is searched again through CityFollowCallback's search kind.
 */
class SearchActivity : DialogQueueActivity<ActivitySearchBinding>() {

    val viewModel: SearchViewModel by viewModels()

    /** Where the page was opened from: 1 the home page, 3 a tag, 5 a hot keyword. */
    var searchFrom = 1
    val handler = Handler(Looper.getMainLooper())
    val messageWhat = 1
    /** The stored words, as CallbackDispatcher2 19 refills them. */
    val mSearchHistoryAdapter = SearchHistoryAdapter(CityFollowCallback(this, 1))
    val topNewsAdapter by lazy { TopNewsAdapter(this, { _, data, _ -> if (data is News) NewsNavigator.openNewsDetail(this, data, "Search") }, { _, _, _ -> }) }

    fun requireBinding() = binding

    fun searchViewModel() = viewModel

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = ActivitySearchBinding.inflate(layoutInflater)

    override fun bindViews() {}

    override fun init() {
        searchFrom = intent.getIntExtra(EXTRA_FROM, 1)
        binding.ivBack.setOnClickListener { finish() }
        binding.rvHistory.adapter = mSearchHistoryAdapter
        binding.rvTopNews.adapter = topNewsAdapter
        binding.etKey.setOnEditorActionListener(SearchEditorActionListener(this))
        binding.etKey.setOnKeyListener(SearchKeyListener(this))
        binding.clearButton.setOnClickListener(app.ui.callbacks.ClickHandler(this, 4))
        binding.etKey.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                refreshSearchHistory()
                binding.clyHistory.visibility = View.VISIBLE
                binding.topNewsLl.visibility = View.GONE
            }
        }
        viewModel.history.observe(this) { CallbackDispatcher2(this, 19).invoke(it) }
        // A searched word is stored and reported (CallbackDispatcher3 22, which nothing registered).
        viewModel.keyword.observe(this) { app.ui.callbacks.CallbackDispatcher3(this, 22).invoke(it) }
        // A tag followed elsewhere runs its search again (ActionCallback 25, which nothing registered).
        eventbus.EventBusHolder.getBus().observe(this, com.gallatra.android.novanews.core.eventbus.FollowTagEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main, false, app.callbacks.ActionCallback(this, 25))
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 4
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> SearchNewsFragment()
                1 -> SearchVideoFragment()
                2 -> SearchMediasFragment()
                else -> SearchContentFragment()
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ActionEventHandler(this, 0)).attach()
        loadTopNews()
        intent.getStringExtra(EXTRA_KEY)?.takeIf { it.isNotEmpty() }?.let { search(it, false) }
        // The field's focus shows the history under the carousel's word; the carousel loads the recommended words.
        binding.etKey.onFocusChangeListener = SearchFocusListener(this)
        lifecycleScope.launch { InitRecommendSearchKeyCoroutine(this@SearchActivity)() }
    }

    override fun onDestroy() {
        binding.tipsView.detach()
        super.onDestroy()
    }

    /** Reads the stored search history into the list. */
    fun refreshSearchHistory() {
        lifecycleScope.launch { AddSearchHistoryCoroutine(viewModel, "")() }
    }

    /** The hot news under the search field (api/news/v2/getHotNews). */
    fun loadTopNews() {
        lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.getHotNews(hashMapOf("from" to "Search")) }.data
            topNewsAdapter.submitList(answer?.takeIf { it.isSuccess() }?.data?.list.orEmpty().mapIndexed { index, news -> TopNewsModel.SearchTopNews(news, index) })
        }
    }

    /** Searches content: the result tabs take the place of the history and hot news. */
    fun search(content: String, fromHistory: Boolean) {
        if (fromHistory || binding.etKey.text.toString() != content) binding.etKey.setText(content)
        binding.etKey.clearFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binding.etKey.windowToken, 0)
        binding.llyResult.visibility = View.VISIBLE
        binding.clyHistory.visibility = View.GONE
        binding.topNewsLl.visibility = View.GONE
        binding.flyHotKey.visibility = View.GONE
        viewModel.keyword.value = content
    }

    /** An empty field searches the word its hint shows, unless the hint is the default one. */
    fun searchByHint(hint: String, fromHistory: Boolean) {
        if (hint.isNotEmpty() && hint != getString(R.string.App_News_Search)) search(hint, fromHistory)
    }

    /** A tag followed or unfollowed (ActionCallback 25): a search for that word runs again, so its results show the new state. */
    class FollowTagCoroutine(val activity: SearchActivity, val event: FollowTagEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (activity.viewModel.keyword.value == event.tag) activity.viewModel.keyword.value = event.tag
        }
    }

    companion object {
        const val EXTRA_FROM = "search_from"
        const val EXTRA_KEY = "search_key"

        fun launch(context: Context?) = start(context)

        /** Opens the search page; a key is searched at once. */
        fun start(context: Context?, from: Int = 1, key: String? = null) {
            context ?: return
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra(EXTRA_FROM, from).putExtra(EXTRA_KEY, key))
        }

        /** The same, as the news and daily tabs' search bars call it (ViewClickHandler 12, 15). */
        fun openSearchActivity(context: Context?) = start(context)
    }

    /** The page's lists loaded again (CallbackDispatcher 20): the stored searches and the hot news. */
    class SearchLoader(val activity: SearchActivity, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.refreshSearchHistory()
            activity.loadTopNews()
        }
    }

    /** The page's opener, as the feeds' tag clicks (FeedItemClickHandler, ModuleClickHandler) name it. */
    object Launcher {
        fun start(context: Context?, from: Int, key: String?) = SearchActivity.start(context, from, key)
    }
}
