package app.resources

import androidx.lifecycle.MutableLiveData
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.CoroutineScope

/** Clears the app's cache folders (images, shared pictures, web files) and posts the size left to [cacheSize]. */
class CacheClearBlock(private val cacheSize: MutableLiveData<Long>, private val application: NewsApplication) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dirs = listOfNotNull(application.cacheDir, application.externalCacheDir)
        dirs.forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
        cacheSize.postValue(dirs.sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } })
    }
}
