/*
 * Loads one news item by id from the repository and posts it on newsByIdLive as a one-shot event,
 * null included. If the item's media row exists, its follow status is copied onto the item first.
 */
package app.news.detail

import app.model.reaction.OneShotEvent

class NewsByIdLoader(
    private val newsId: Long,
    private val viewModel: NewsDetailViewModel
) {
    suspend fun load() {
        val repo = viewModel.repository
        val newsById = repo.getNewsById(newsId)
        if (newsById != null) {
            val rowById = repo.getNewsMediaById(newsById.mediaId)
            // If there is no media row, followed keeps whatever value the loaded item already had.
            if (rowById != null) {
                newsById.followed = rowById.followStatus
            }
        }
        viewModel.newsByIdLive.postValue(OneShotEvent(newsById))
    }
}
