/*
 * Emits the computed size of the temp_share_image path under the app cache directory.
 */
package app.home

import com.gallatra.android.novanews.NewsApplication
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

internal suspend fun MeViewModel.emitTempShareImageSize(
    collector: FlowCollector<Long>,
) {
    val context = NewsApplication.appContext
    // Unlike the Glide cache path, nothing is created here, so a missing path goes straight to
    // computeSize.
    val path = context.cacheDir.absolutePath + File.separator + "temp_share_image"
    val file = File(path)
    val size = MeViewModel.computeSize(file)
    collector.emit(size)
}
