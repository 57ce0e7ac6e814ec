/*
 * Uploads local files to a remote directory concurrently and returns, for each file, its second
 * value and its remote path. uploadAll launches one coroutine per file in the caller's scope, and
 * a shared semaphore lets at most three upload at once. Each coroutine writes its map entry before
 * uploading and blanks the remote path on a failure other than EOFException. The result is
 * returned only after every coroutine has finished.
 */
package app.gcs.upload

import android.util.Log
import api.UserServiceHolder
import com.optimobi.ads.admanager.log.ThrowableLogHelper
import java.io.EOFException
import java.io.File
import java.net.URLConnection
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import request.collectAll

class UploadFilesCoroutine(private val files: List<Triple<File, String, String>>,private val remoteDir: String) {
    /**
     * As an extension on CoroutineScope, each launched coroutine is a child of the caller's scope.
     * The map is keyed by each file's absolute path.
     */
    suspend fun CoroutineScope.uploadAll():  HashMap<String, Pair<String, String>> {
        var list = mutableListOf<Job>()
        val result =HashMap<String, Pair<String, String>>()
        // at most three uploads run at the same time
        val semaphore = Semaphore(3)

        for (fileData in files) {
            val dp = launch {
                semaphore.acquire()
                try {
                    // The entry is written before the upload starts, so every file appears in the
                    // result even if its upload fails. For example, remoteDir "docs" and name
                    // "a.png" give "docs/a.png".
                    result.put(fileData.first.absolutePath, Pair(fileData.second, remoteDir + "/" + fileData.third))

                    val value = collectAll(UserServiceHolder.instance) {api ->
                        val fileType =
                            try {
                                URLConnection.guessContentTypeFromName(fileData.first.getName())
                            } catch (e: Throwable) {
                                null
                            }?.takeIf { it.isNotEmpty() } ?: "image/*"

                        val mediaType = fileType.toMediaTypeOrNull()

                        val filePath=  remoteDir +"/"+ fileData.third
                        val authorization = "Bearer ${UrlPathUtil.authToken}"
                        val trunk = fileData.first.asRequestBody(mediaType)
                        api.uploadFile(filePath, authorization, trunk)
                    }
                    val error = value.exception
                    // An EOFException is not treated as a failure, so that file keeps its remote
                    // path and goes to the log branch.
                    if (error != null && error !is EOFException) {
                        // an empty remote path marks the upload as failed
                        val oldPair = result[fileData.first.absolutePath]
                        if (oldPair != null) {
                            result[fileData.first.absolutePath] = Pair(oldPair.first, "")
                            ThrowableLogHelper.exception(error)
                        }
                    } else {
                        Log.d("POST_MSG", "uploadFileToGcs onCompleted ${fileData.first.absolutePath} | $remoteDir"+"/"+ "${fileData.third}")
                    }

                }finally {
                    semaphore.release()
                }
            }

            list.add(dp)
        }
        // Waits for every launched upload so that the returned map is complete.
        joinAll(*list.toTypedArray())
        list.clear()
        return result
    }


}
