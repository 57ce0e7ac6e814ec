package com.gallatra.android.novanews.ui.news.top

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.TopNewsModel
import kotlinx.coroutines.CoroutineScope

/** Shows the loaded hot news in the fragment's list, ranked from 0 (the first three get their badges); the refresh ends. */
class TopNewsFragmentCoroutine(private val fragment: TopNewsFragment, private val newsList: List<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.binding?.refreshLayout?.isRefreshing = false
        fragment.adapter.submitList(newsList.filterIsInstance<News>().mapIndexed { index, news -> TopNewsModel.TopNews(news, index) })
    }
}
