package app.gcs.upload

import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadFilesCoroutineTest {

    @Test
    fun eachFileIsUploadedUnderTheRemoteDirectory() = runBlocking {
        val backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        val dir = File(System.getProperty("java.io.tmpdir"), "uploads-" + System.nanoTime()).apply { mkdirs() }
        val first = File(dir, "first.jpg").apply { writeText("first image") }
        val second = File(dir, "second.jpg").apply { writeText("second image") }
        try {
            val upload = UploadFilesCoroutine(listOf(Triple(first, "a", "p1.jpg"), Triple(second, "b", "p2.jpg")), "photos/7")
            val result = coroutineScope { with(upload) { uploadAll() } }

            assertEquals(Pair("a", "photos/7/p1.jpg"), result[first.absolutePath])
            assertEquals(Pair("b", "photos/7/p2.jpg"), result[second.absolutePath])
            assertArrayEquals("first image".toByteArray(), backend.uploaded("/photos/7/p1.jpg"))
            assertArrayEquals("second image".toByteArray(), backend.uploaded("/photos/7/p2.jpg"))
        } finally {
            backend.stop()
            dir.deleteRecursively()
        }
    }
}
