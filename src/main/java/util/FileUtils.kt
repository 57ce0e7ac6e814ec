package util

import java.io.File

/** File helpers of the post screen and the camera. */
object FileUtils {
    /** Creates the file (and its folders) if it is missing; false when it can't be made. */
    fun createFile(file: File): Boolean = file.exists() || (file.parentFile?.let { it.exists() || it.mkdirs() } != false && file.createNewFile())

    /** Deletes a file, or a folder with everything in it. */
    fun delete(file: File): Boolean = !file.exists() || file.deleteRecursively()
}
