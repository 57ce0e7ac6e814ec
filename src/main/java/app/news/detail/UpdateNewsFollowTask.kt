package app.news.detail

import com.gallatra.android.novanews.model.News

/**
 * A loaded news' follow state: whether the reader follows its source, as the stored source says.
 * from and subFrom name the page the news was opened from.
 */
class UpdateNewsFollowTask(
    private val news: News,
    private val viewModel: NewsDetailViewModel,
    private val from: String?,
    private val subFrom: String?,
) {
    suspend fun run() {
        val media = viewModel.repository.getNewsMediaById(news.mediaId) ?: return
        news.followed = media.followStatus
    }
}
