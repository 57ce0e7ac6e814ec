/*
 * Shows one news category's first page of news, taken from the category id in the intent. init
 * builds a category holding only that id and starts loadNews at once. It then looks up the full
 * category from the repository in a coroutine, which sets the title and runs
 * SetTitleRightTextCoroutine. Pull to refresh calls loadNews again, and each save result is passed
 * to EventDispatcher.
 */
package com.gallatra.android.novanews.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.action.ResultProvider
import app.adapter.NewsFeedAdapter
import app.callbacks.ChangeFollowCategoryCoroutine
import app.callbacks.PreferenceViewModel
import app.home.EventDispatcher
import app.home.SetTitleRightTextCoroutine
import app.network.fetchOnce
import app.news.detail.NewsNavigator
import app.ui.binding.PreferenceBinding
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.req.PreferenceNewsReq
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.ui.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One news category's news, under a title bar whose right button follows the
 * category (or lets it go): the choice is saved with the reader's categories.
 */
class PreferenceActivity : BaseActivity<PreferenceBinding>() {

    val viewModel: PreferenceViewModel by viewModels()
    /**
     * Gives the same activity-scoped view model as viewModel, read only on its first use.
     */
    val menuLazy: Lazy<PreferenceViewModel> = lazy { viewModel }

    /** The follow button's click (LambdaDispatcher 13: onPreferenceClick). */
    val clickListener: Lazy<(View) -> Any?> = lazy { ResultProvider(this, 14).invoke() as (View) -> Any? }

    /**
     * Holds only the id until init's lookup puts the repository's matching entry in its place.
     */
    var category = NewsCategory(0, 0, emptyList())
    var newsAdapter: NewsFeedAdapter? = null

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?): PreferenceBinding = PreferenceBinding.inflate(layoutInflater)

    fun binding(): PreferenceBinding = binding

    override fun init() {
        // A missing extra gives 0, so the news request and the lookup both use category 0.
        val id = intent.getIntExtra(KEY_CATEGORY_ID, 0)
        category = NewsCategory(id, 0, emptyList())
        // The first callback opens a detail page, tagged "Preference", only for items whose data
        // is a News; the second callback ignores every event.
        newsAdapter = NewsFeedAdapter(this, { _, data, _ -> (data as? News)?.let { NewsNavigator.openNewsDetail(this, it, "Preference") } }, { _, _, _ -> })
        binding.recyclerView.adapter = newsAdapter
        viewModel.saveResult.observe(this) { EventDispatcher(this, 3).invoke(it) }
        lifecycleScope.launch {
            // Takes the first category whose id matches; if none matches, the id-only placeholder
            // stays, and so does its name in the title.
            viewModel.repository.loadCategories(false).firstOrNull { it.id == id }?.let { category = it }
            binding.title.text = category.name
            // Runs only after the lookup, so it sees the resolved category rather than the
            // placeholder.
            SetTitleRightTextCoroutine(this@PreferenceActivity).run()
        }
        // Starts without waiting for the lookup, because the request needs only category.id, which
        // is already set from the intent.
        loadNews()
    }

    override fun bindViews() {
        binding.actionBack.setOnClickListener { finish() }
        binding.refreshLayout.setOnRefreshListener { loadNews() }
    }

    /** The category's first page of news. */
    fun loadNews() {
        binding.refreshLayout.isRefreshing = true
        lifecycleScope.launch {
            val req = PreferenceNewsReq(category.id, "")
            // Both the error path and the success path stop the spinner. On success the whole list
            // is replaced, so every load shows a fresh first page, and a null page list shows as
            // empty.
            fetchOnce(UserServiceHolder.service.getCategoryNews(req), onError = { binding.refreshLayout.isRefreshing = false }) { page ->
                binding.refreshLayout.isRefreshing = false
                newsAdapter?.submitList(page.list.orEmpty().map { NewsModel.CommonNewsItem(it) })
            }
        }
    }

    /** Follows the category, or lets it go; the button waits for the save. */
    suspend fun onPreferenceClick(view: View) {
        // Disabled before the save starts, so further taps do nothing while it runs.
        binding.saveButton.isEnabled = false
        ChangeFollowCategoryCoroutine.changeFollowNewsCategory(viewModel, category)
    }

    /** Saved: the page's news again, as the reader's categories now stand. */
    inner class SaveCoroutine : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = loadNews()
    }

    /**
     * Puts the id under KEY_CATEGORY_ID, the key init reads back.
     */
    object Launcher {
        @JvmStatic
        fun start(context: Context, categoryId: Int) =
            context.startActivity(Intent(context, PreferenceActivity::class.java).putExtra(KEY_CATEGORY_ID, categoryId))
    }

    companion object {
        @JvmField
        val CLASS_INIT = 0
        const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"

        /**
         * Hands off to Launcher, so both entry points build the same intent.
         */
        @JvmStatic
        fun start(context: Context, categoryId: Int) = Launcher.start(context, categoryId)
    }
}
