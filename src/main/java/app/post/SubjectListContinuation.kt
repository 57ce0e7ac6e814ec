/*
 * Fetches page 1 of subjects from the user service and posts a Triple to the view model's
 * subjectListResult.
 */
package app.post

import request.collectAll

import api.UserServiceHolder

internal class SubjectListContinuation(private val viewModel: PostViewModel) {

    suspend operator fun invoke() {
        val params = hashMapOf<String, String>().also {
            it["page_no"] = "1"
        }

        val result = collectAll(UserServiceHolder.instance) { api ->
            api.getUgcSubjects(params)
        }

        val pageResponse = result.response?.data

        // page_no is always "1", so currentPage is 1, and the flag is true unless the response
        // exists with nextPage equal to 1.
        val currentPage = params["page_no"]?.toInt() ?: 1
        viewModel.subjectListResult.postValue(Triple(
            pageResponse == null || currentPage != pageResponse.nextPage,
            pageResponse?.list ?: emptyList(),
            currentPage))
    }
}
