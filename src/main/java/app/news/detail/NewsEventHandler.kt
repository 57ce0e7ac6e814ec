/*
 * Applies two fragment events chosen by kind. Kind 0 turns a follow event for the current news's
 * media into followed set to 1 or 0 and refreshes the adapter's follow status. Any other kind
 * takes a news from a one-shot event. A usable news becomes the fragment's news and starts detail
 * and follow loading on the IO dispatcher. Otherwise the detail is requested by the fragment's
 * newsId.
 */
package app.news.detail

import androidx.lifecycle.viewModelScope

import com.gallatra.android.novanews.core.eventbus.FollowEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment

import app.model.reaction.OneShotEvent
import app.util2.NewsCoroutineScopes as CoroutineUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 为fragment事件总线提供的事件
 */
internal class NewsEventHandler(private val fragment: BaseNewsContentFragment<*>, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val event = it as FollowEvent
                val news = fragment.news
                if (news != null && news.mediaId == event.mediaId) {
                    if (event.isFollow) {
                        news.followed = 1
                    } else {
                        news.followed = 0
                    }
                    fragment.adapter?.updateFollowStatus(news)
                }
                return Unit
            }

            else -> {
                val oneShotEvent = it as OneShotEvent<*>?
                val news = oneShotEvent?.consume() as News?
                if (news != null && news.id != 0L) {
                    // The news is stored before the tasks launch, so code reading fragment.news
                    // sees the new article.
                    fragment.news = news
                    fragment.noCover = !news.noPicModeHasCover()
                    val newsViewModel = fragment.viewModel()
                    newsViewModel.viewModelScope.launch(Dispatchers.IO + CoroutineUtils.exceptionHandler) {
                        LoadNewsDetailTask(news, newsViewModel).run()
                    }
                    if (fragment.adapter != null && fragment.from != null) {
                        news.isVideoNews()
                    }
                    news.mediaName
                    fragment.showCommentInputTextView()
                    val followViewModel = fragment.viewModel()
                    // from and subFrom are read here, before launch, so the task gets the values
                    // current when the event arrived.
                    val from = fragment.from
                    val subFrom = fragment.subFrom
                    followViewModel.viewModelScope.launch(Dispatchers.IO + CoroutineUtils.exceptionHandler) {
                        UpdateNewsFollowTask(news, followViewModel, from, subFrom).run()
                    }
                } else {
                    fragment.logTag
                    // With a newsId of 0 nothing is requested.
                    if (fragment.newsId != 0L) {
                        fragment.viewModel().getNewsDetail(
                            fragment.newsId,
                            fragment.fromType == 100016,
                            true,
                            fragment.from == "Post_Link_News"
                        )
                    }
                }
                return Unit
            }
        }
    }
}
