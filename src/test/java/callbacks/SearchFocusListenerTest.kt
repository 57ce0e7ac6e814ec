/*
 * Opens the search screen against a local backend and checks that the word the hint carousel shows
 * becomes the field's hint on focus, and is searched for when the field is left empty. The backend
 * is started with the cached service cleared before each test, and stopped after it.
 */
package callbacks

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import app.news2.NewsHotKeyRepository
import backend.NewsBackend
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFocusListenerTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun theFocusedFieldHintsTheRecommendedWordThatTheCarouselShows() {
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup().visible().get()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds for the hot words to load, running main-looper work between
        // checks.
        while (NewsHotKeyRepository.searchWords.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The carousel turns to the loaded words on its next tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val word = page.binding.tipsView.getCurWord()
        // The carousel's word must be one of these four words.
        assertTrue(word in listOf("park", "storm", "earthquake", "festival"))
        page.binding.etKey.requestFocus()
        assertEquals(word, page.binding.etKey.hint.toString())
        // With the field empty, the search action falls back to the hinted word, which becomes the
        // view model's keyword.
        page.binding.etKey.setText("")
        page.binding.etKey.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals(word, page.viewModel.keyword.value)
    }
}
