/*
 * Refreshes a news detail view model for continued reading: it loads an election candidate when
 * the d_2 check passes, then editor-choice news and shorts video, and finally clears the pages and
 * posts an empty list to newsLive.
 */
package app.news.detail

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.editorchoice.EditorChoiceReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ContinueReadNewsTask(
    private val scope: CoroutineScope,
    private val news: News,
    private val viewModel: NewsDetailViewModel,
) {

    suspend fun run() {
        val viewModel = viewModel
        val newsId = this.news.newsId
        // The candidate is fetched only while still null, so repeat runs skip that call.
        if (com.google.gson.internal.d_2.t() && viewModel.electionCandidate == null) {
            val newsId = news.newsId
            viewModel.electionCandidate = viewModel.getElection(newsId)
        }
        viewModel.editorChoiceNews = EditorChoiceReq.getEditorChoiceNews()
        val asyncVideo = scope.async {
            viewModel.shortsVideo = viewModel.fetchShortsVideo()
        }
        // Waiting here keeps the page reset from starting before shortsVideo is set.
        asyncVideo.join()
        viewModel.pages.clear()
        viewModel.newsLive.postValue(emptyList())
    }

}
