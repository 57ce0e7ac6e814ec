/*
 * Uploads two temporary files through ImageUploadTask to a local NewsBackend and checks that each
 * answered URL points at the bytes the server stored, that a second run gives the same URL for the
 * same file, and that a path never uploaded holds nothing.
 */
package upload

import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.RuntimeEnvironment
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageUploadTaskTest {

    @Test
    fun imagesAreUploadedWithTheFileTokenAndAnsweredByUrl() = runBlocking {
        val backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // A directory named by nanoTime keeps runs from sharing files.
        val dir = File(System.getProperty("java.io.tmpdir"), "uploads-" + System.nanoTime()).apply { mkdirs() }
        val first = File(dir, "first.jpg").apply { writeText("first image") }
        val second = File(dir, "second.jpg").apply { writeText("second image") }
        try {
            val task = ImageUploadTask(listOf(first, second), RuntimeEnvironment.getApplication(), ProcessLifecycleOwner.get())
            val urls = task.execute()

            // The map is keyed by absolute path; stripping the base URL leaves the stored path,
            // and the backend keys uploads by the request path with its leading slash.
            val firstPath = urls.getValue(first.absolutePath).removePrefix(backend.baseUrl)
            val secondPath = urls.getValue(second.absolutePath).removePrefix(backend.baseUrl)
            assertArrayEquals("first image".toByteArray(), backend.uploaded("/$firstPath"))
            assertArrayEquals("second image".toByteArray(), backend.uploaded("/$secondPath"))
            // The same picture again is found stored under its content key, and answered with the same url
            assertEquals(urls.getValue(first.absolutePath), task.execute().getValue(first.absolutePath))
            assertNull(backend.uploaded("/files/none.jpg"))
        } finally {
            // Runs even when an assertion fails, so the server's port and the temp files are
            // freed.
            backend.stop()
            dir.deleteRecursively()
        }
    }
}
