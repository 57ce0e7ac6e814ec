/*
 * Clears the app cache on the IO dispatcher, waits one second, then signals completion through the
 * view model.
 */
package app.home

import app.resources.CacheClearBlock
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CleanCacheTask(private val viewModel: MeViewModel) {
    
    suspend operator fun invoke() {
        val application = NewsApplication.appContext as NewsApplication
        withContext(Dispatchers.IO, CacheClearBlock(viewModel.cacheSize, application))
        delay(1000)
        // postValue is used because this may resume off the main thread, and LiveData only allows
        // setValue on the main thread.
        viewModel.cacheCleaned.postValue(true)
    }
}
