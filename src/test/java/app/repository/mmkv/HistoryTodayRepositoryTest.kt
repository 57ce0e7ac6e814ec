/*
 * Runs HistoryTodayRepository against a local NewsBackend under a Spanish locale. A refresh fills
 * the shared category list with localized names. A history-today lookup returns the backend's
 * news, typed, dated ten years back and written to the news database.
 */
package app.repository.mmkv

import api.ApiClient
import api.UserServiceHolder
import app.repository.db.DbNewsRepository
import backend.NewsBackend
import com.gallatra.android.novanews.model.FcmPush
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es")
class HistoryTodayRepositoryTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Clearing the cached service makes the next call build one for the new base URL; the
        // category list is shared, so it is emptied before each test.
        UserServiceHolder.cachedService = null
        HistoryTodayRepository.categories.clear()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun categoriesAreNamedInTheAppLanguageAndHistoryNewsIsStoredForItsPush() = runBlocking {
        val repository = HistoryTodayRepository()
        repository.refresh(false)
        assertEquals("Deportes", HistoryTodayRepository.categories.findCategory(4)?.name)
        assertNull(HistoryTodayRepository.categories.findCategory(99))

        val news = repository.getHistoryTodayNews(FcmPush())!!
        assertEquals(1008L, news.newsId)
        assertEquals("historyToday", news.type)
        // Only calendar years are compared: a story published in the current year minus 10 passes
        // whatever its day.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 10,
            Calendar.getInstance().apply { timeInMillis = news.publishTime }.get(Calendar.YEAR))
        assertEquals(1008L, DbNewsRepository().getNewsByNewsId(1008L)?.newsId)
    }
}
