package app.callbacks

import app.util2.NewsCoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the news categories on the IO dispatcher and posts them to the view
 * model's list; an empty first result is retried with the flag turned off.
 */
object RequestCategoriesCoroutine {

    suspend fun requestCategories(viewModel: PreferenceViewModel) {
        val ioDispatcher = Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
        withContext(ioDispatcher) {
            val repo = viewModel.repository
            val liveData = viewModel.categoryList
            // When the first load is empty, the second load's result is posted even if it is empty
            // too.
            val apiList = repo.loadCategories(true)
            if (apiList.isEmpty()) {
                liveData.postValue(repo.loadCategories(false))
            } else {
                liveData.postValue(apiList)
            }
        }
    }
}
