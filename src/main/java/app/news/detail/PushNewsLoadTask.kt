package app.news.detail

import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import kotlinx.coroutines.CoroutineScope

/** A news opened from its push (CallbackDispatcher2 12, openAction 3): the stored news is marked read. */
class PushNewsLoadTask(private val activity: NewsDetailActivity, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val news = activity.news ?: return
        DbNewsRepository().markRead(news.newsId)
    }
}
