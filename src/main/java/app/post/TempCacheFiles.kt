package app.post

import android.app.Application
import java.io.File

object TempCacheFiles {
    // Only builds the path; neither the directory nor the file is created here.
    fun newCacheFile(context: Application, fileName: String): File {
        val dir = File("${context.cacheDir.absolutePath}${File.separator}temp_post_cache")
        // The timestamp prefix keeps repeated names apart, except for two calls within one
        // millisecond.
        return File(dir, "${System.currentTimeMillis()}_$fileName")
    }
}
