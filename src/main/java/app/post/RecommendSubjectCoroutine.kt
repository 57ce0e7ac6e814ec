/*
 * Fills the view model's shared subjects list from the user service's recommended UGC subjects, so
 * later calls reuse that list instead of fetching again.
 */
package app.post

import api.UserServiceHolder
import request.collectAll
import com.gallatra.android.novanews.network.rsp.SubjectResp

class RecommendSubjectCoroutine(private val viewModel: PostFeedViewModel) {
    // Returns the cached subjects, loading them once when the cache is empty.
    suspend fun run(): List<SubjectResp> {
        if (viewModel.subjects.isEmpty()) {
            val payload = collectAll(UserServiceHolder) { it.getRecommendedUgcSubjects() }
            val rsp = payload.value
            val items = rsp?.data?.list
            // A null response or null list leaves the cache empty, so the next run retries the
            // fetch.
            if (items != null) {
                viewModel.subjects.addAll(items)
            }
        }
        return viewModel.subjects
    }
}
