package com.gallatra.android.novanews.ui.news.top

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.UserServiceHolder
import app.adapter.TopNewsAdapter
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import app.ui.fragmentactions.ModuleClickHandler
import app.ui.binding.ContentScrollBinding
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.TopNewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The top news list: the backend's hot news, ranked; a row opens its detail, or goes to the host's
 * selectionListener when it set one, else to ModuleClickHandler's top-list branch. The page that
 * shows it comes in the arguments (argFromKey). Its rows are TopNewsAdapter's.
 */
class TopNewsFragment : BaseBindingFragment<ContentScrollBinding>() {

    val argFromKey = "arg_from"
    val argShowKey = "arg_show"
    val fromKey: String get() = argFromKey
    val showKey: String get() = argShowKey
    var selectionListener: ((News) -> Unit)? = null

    val adapter by lazy {
        TopNewsAdapter(requireContext(), { view, item, action ->
            val listener = selectionListener
            if (listener != null && item is News && action == ClickAction.CLICK_NEW) listener(item) else ModuleClickHandler(this, 2)(view, item, action)
        }, { view, item, action -> app.ui.fragmentactions.FeedClickHandler(this, 7).invoke(view, item, action) })
    }

    override fun createViewBinding() = ContentScrollBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.commentList.layoutManager = LinearLayoutManager(requireContext())
        binding.commentList.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { postRefresh() }
    }

    override fun loadData() = postRefresh()

    /** The page this list is shown on, as the events and the detail's from name it. */
    fun eventPage(): String = arguments?.getString(argFromKey) ?: "TopNews"

    /** Loads the ranked list again; a failure keeps what is shown. */
    fun postRefresh() {
        binding?.refreshLayout?.isRefreshing = true
        viewLifecycleOwner.lifecycleScope.launch {
            val list = collectAll(UserServiceHolder) { it.getHotNews(hashMapOf("from" to eventPage())) }.data?.takeIf { it.isSuccess() }?.data?.list
            binding?.refreshLayout?.isRefreshing = false
            if (list != null) app.ui.action.MultiEventCallback(this@TopNewsFragment, 8).invoke(list)
        }
    }

    fun refreshList() = postRefresh()
    fun refreshNews() = postRefresh()

    fun openTopNewsDetail(news: News) {
        news.isRead = 1
        NewsNavigator.openNewsDetail(requireActivity(), news, eventPage())
    }

    /** The page that shows the list, as its clicks' log (ModuleClickHandler) reads it. */
    fun fromPage(): String = eventPage()

    /** The binding, as the hot searches' set-up reads it (LazyBindingSupplier's last kind). */
    val viewBinding get() = binding
}
