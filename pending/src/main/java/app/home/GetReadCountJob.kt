/*
 * Collects the search DAO's count flow and posts each emitted value to the view model's
 * noticeCount LiveData.
 */
package app.home

import kotlinx.coroutines.flow.collectLatest

class GetReadCountJob(val viewModel: MeViewModel) {
    suspend fun run() {
        val readCountFlow = viewModel.db.getSearchDao().countFlow()
        readCountFlow.collectLatest { readCount ->
            viewModel.noticeCount.postValue(readCount)
        }
    }
}
