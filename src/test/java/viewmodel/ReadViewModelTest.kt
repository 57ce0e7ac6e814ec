/*
 * Fills the local database with read and unread news, then checks that ReadViewModel lists the
 * read ones by latest read time, keeps videos in their own list, and updates the list after a
 * delete.
 */
package viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadViewModelTest {
    private lateinit var db: NewsDb

    @Before
    fun setUp() {
        db = NewsDb.getInstance(RuntimeEnvironment.getApplication())
        db.clearAllTables()
    }

    /**
     * Saves one news; with readAt null it is never marked read, so the history should leave it
     * out.
     */
    private fun read(newsId: Long, readAt: Long?, objType: Int = ObjTypeEnum.New.type) = runBlocking {
        val dao = db.getLocalNewsDao()
        dao.saveNews(News().apply { this.newsId = newsId; title = "n$newsId"; publishTime = 1000; this.objType = objType })
        if (readAt != null) {
            dao.updateNewsRead(newsId)
            dao.updateReadTime(newsId, readAt)
        }
    }

    /** Runs the main looper until [data] holds a value other than [old]. */
    private fun <T> awaitChange(data: LiveData<T>, old: T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // Comparing with old stops a value left from before the action from counting as the
            // change.
            data.value?.takeIf { it != old }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no new value")
    }

    @Test
    fun historyListsReadNewsLastReadFirstWithVideosApartAndDeletes() {
        read(1, readAt = 100)
        read(2, readAt = 300)
        read(3, readAt = null)
        read(4, readAt = 200, objType = ObjTypeEnum.Video.type)

        val model = ReadViewModel()
        model.load()
        // Read times 300 and 100 give [2, 1]; 3 is unread and 4 is a video.
        assertEquals(listOf(2L, 1L), awaitChange(model.newsData, null).map { it.newsId })
        assertEquals(listOf(4L), awaitChange(model.videoData, null).map { it.newsId })

        // Kept so the wait below returns the list after the delete, not this one.
        val before = model.newsData.value
        model.delete(listOf(2L))
        assertEquals(listOf(1L), awaitChange(model.newsData, before).map { it.newsId })
    }
}
