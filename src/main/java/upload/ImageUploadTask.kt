package upload

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import api.ApiClient
import api.UserServiceHolder
import app.gcs.upload.UploadFilesCoroutine
import app.gcs.upload.UrlPathUtil
import com.gallatra.android.novanews.network.req.GcsFileTokenListItemReq
import com.gallatra.android.novanews.network.req.GcsFileTokenReq
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import request.collectAll

/**
 * Uploads local images: asks the backend for an upload token and a stored path for each file (a
 * file already stored, by its content key, is not sent again), uploads the others with that token
 * through UploadFilesCoroutine, and answers each file's absolute path with its url ("" when its
 * upload failed).
 */
class ImageUploadTask(
    private val files: List<File>,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
) {
    suspend fun execute(): HashMap<String, String> {
        val result = HashMap<String, String>()
        val keys = files.associateWith { fileKey(it) }
        val request = GcsFileTokenReq(1, files.map { GcsFileTokenListItemReq(keys.getValue(it), it.name, IMAGE_FILE) })
        val answer = collectAll(UserServiceHolder) { it.getFileToken(request) }.response?.takeIf { it.isSuccess() }?.data
        files.forEach { result[it.absolutePath] = "" }
        answer ?: return result
        UrlPathUtil.authToken = answer.token
        val base = System.getProperty(ApiClient.BASE_URL_PROPERTY).orEmpty()
        val stored = answer.list.associateBy { it.fileKey }
        val toUpload = ArrayList<Triple<File, String, String>>()
        files.forEach { file ->
            val item = stored[keys.getValue(file)] ?: return@forEach
            if (item.exist == 1) result[file.absolutePath] = UrlPathUtil.joinPath(base, item.path)
            else toUpload.add(Triple(file, item.path, item.path))
        }
        // Each file goes to its own stored path: its folder as the remote directory, its name as the name
        toUpload.groupBy { it.second.substringBeforeLast('/', "") }.forEach { (dir, group) ->
            val uploaded = withContext(uploadThread) {
                with(UploadFilesCoroutine(group.map { Triple(it.first, it.second, it.second.substringAfterLast('/')) }, dir)) { uploadAll() }
            }
            uploaded.forEach { (path, pair) -> if (pair.second.isNotEmpty()) result[path] = UrlPathUtil.joinPath(base, pair.first) }
        }
        return result
    }

    private fun fileKey(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val IMAGE_FILE = 1

        /** UploadFilesCoroutine keeps its answers in a plain HashMap: its uploads start and end on one thread (they still run at once). */
        @OptIn(ExperimentalCoroutinesApi::class)
        private val uploadThread = Dispatchers.IO.limitedParallelism(1)
    }
}
