/*
 * Finds the Glide disk cache directory inside the app cache directory, creating it when missing,
 * and emits its computed size.
 */
package app.home

import android.util.Log
import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

internal suspend fun MeViewModel.emitGlideCacheSize(
    collector: FlowCollector<Long>,
) {
    val context = NewsApplication.appContext
    val cacheDir: File? = context.cacheDir
    var file: File? = null
    if (cacheDir != null) {
        val dir = File(cacheDir, "image_manager_disk_cache")
        // mkdirs runs only when the path isn't already a directory; if that fails, file stays
        // null.
        if (dir.isDirectory || dir.mkdirs()) {
            file = dir
        }
    } else if (Log.isLoggable("Glide", 6)) {
        Log.e("Glide", "default disk cache dir is null")
    }
    // Without a usable Glide cache directory the size is reported as 0
    if (file == null) {
        collector.emit(0L)
    } else {
        collector.emit(MeViewModel.computeSize(file))
    }
}
