/*
 * Loads pages of subjects from the user service for the paging library, numbering pages from 1,
 * and drops subjects whose id was already seen. The seen ids and the duplicates live in the view
 * model and are shared across loads. Loading page 1 clears both, so each refresh starts the check
 * again.
 */
package app.post

import request.collectAll

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.UserServiceHolder
import com.gallatra.android.novanews.network.rsp.SubjectResp

internal class SubjectPagingSource(private val viewModel: PostViewModel) : PagingSource<Int, SubjectResp>() {

    /**
     * Returning null makes every refresh start from the default key, which load turns into page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, SubjectResp>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SubjectResp> {
        return try {
            // A null key marks the first load, treated as page 1.
            val currentPage = params.key ?: 1

            if (currentPage == 1) {
                viewModel.seenSubjectIds.clear()
                viewModel.duplicateSubjects.clear()
            }

            val result = collectAll(UserServiceHolder.instance) { api ->
                api.getUgcSubjects(hashMapOf("page_no" to currentPage.toString()))
            }
            val data = result.response?.data
            // With no nextPage in the response, this falls back to currentPage, which makes
            // nextKey null below.
            val nextPage = result.response?.data?.nextPage ?: currentPage
            val subjects = if (result.error == null && data != null) data.list as ArrayList<SubjectResp> else arrayListOf()
            val prevKey = if (currentPage > 1) currentPage - 1 else null
            // The next key is currentPage + 1, not the server's nextPage. For example, page 3 with
            // nextPage 4 and some items gives key 4, while nextPage 3 or an empty list ends
            // paging.
            val nextKey = if (nextPage != currentPage && subjects.isNotEmpty()) currentPage + 1 else null
            subjects.forEach {
                // An id seen on an earlier page, or earlier on this page, sends the subject to
                // duplicateSubjects. Otherwise its id is recorded.
                if (viewModel.seenSubjectIds.contains(it.subjectId)) {
                    //有重复的
                    viewModel.duplicateSubjects.add(it)
                } else {
                    viewModel.seenSubjectIds.add(it.subjectId)
                }
            }
            subjects.removeAll(cp.z_2.h0(viewModel.duplicateSubjects))
            // Cleared so this page's duplicates do not carry into the next load.
            viewModel.duplicateSubjects.clear()

            LoadResult.Page(data = subjects, prevKey = prevKey, nextKey = nextKey)
        } catch (e: Exception) {
            // Any exception becomes an error result for the paging library instead of escaping
            // load.
            LoadResult.Error(e)
        }
    }
}
