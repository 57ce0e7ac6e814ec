package com.gallatra.android.novanews.ui.relate

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.news.detail.GetRelateNewsCoroutine
import app.news.detail.NewsDetailViewModel
import app.news.detail.NewsNavigator
import app.ui.action.LambdaDispatcher
import app.ui.binding.RelateNewsBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.NewsFeedAdapter
import kotlinx.coroutines.launch

/**
 * The news related to one news (the host's news_id extra), loaded through the detail view model
 * (GetRelateNewsCoroutine); a loaded list is shown by LambdaDispatcher's last branch (kind 16). It
 * is pulled to refresh; a row (the feed adapter's) opens its detail.
 */
class RelateNewsFragment : BaseBindingFragment<RelateNewsBinding>() {

    val viewModel: NewsDetailViewModel by viewModels()
    var newsAdapter: NewsFeedAdapter? = null

    override fun createViewBinding() = RelateNewsBinding.inflate(layoutInflater)

    override fun initView() {
        newsAdapter = NewsFeedAdapter(requireContext(), { _, data, _ -> if (data is News) NewsNavigator.openNewsDetail(requireActivity(), data, "RelatedNews") }, { _, _, _ -> }, "RelatedNews")
        binding?.list?.layoutManager = LinearLayoutManager(requireContext())
        binding?.list?.adapter = newsAdapter
        binding?.refreshLayout?.setOnRefreshListener { loadData() }
        viewModel.relateNews.observe(viewLifecycleOwner) { LambdaDispatcher(this, 16).invoke(it) }
    }

    override fun loadData() {
        val newsId = activity?.intent?.getLongExtra(RelateNewsActivity.EXTRA_NEWS_ID, 0L) ?: 0L
        lifecycleScope.launch { GetRelateNewsCoroutine(newsId, viewModel, false).run() }
    }

    fun showContent() = showState(0)

    fun showEmpty() = showState(R.string.App_News_NoneData)

    fun showNetworkError() = showState(R.string.App_No_NetWork)

    /** The list, or instead of it the line that says why there is none (text 0: the list). */
    private fun showState(text: Int) {
        val binding = binding ?: return
        binding.list.visibility = if (text == 0) View.VISIBLE else View.GONE
        binding.tvState.visibility = if (text == 0) View.GONE else View.VISIBLE
        if (text != 0) binding.tvState.setText(text)
    }
}
