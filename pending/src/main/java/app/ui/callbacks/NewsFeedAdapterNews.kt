package app.ui.callbacks

import app.adapter.NewsFeedAdapter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel

/**
 * Shows [news] as feed rows, then runs [commitCallback] (LambdaDispatcher 3, the earthquake's news).
 * An extension rather than a member, so that a list that fits both (CallbackDispatcher3's
 * List<Nothing>) takes the adapter's own submitList.
 */
fun NewsFeedAdapter.submitList(news: List<News>, commitCallback: Runnable?) =
    submitList(news.map { NewsModel.CommonNewsItem(it) }, commitCallback)
