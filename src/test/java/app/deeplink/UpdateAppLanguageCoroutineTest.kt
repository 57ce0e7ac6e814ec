/*
 * Calls updateAppLanguageCoroutine twice on one NewGuideInterestViewModel: first with the backend
 * running, then after stopping it. After each call it checks the value held by appLanguage.
 */
package app.deeplink

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guide's language change: stored on the backend, the new language is posted; with no backend, "". */
@RunWith(RobolectricTestRunner::class)
class UpdateAppLanguageCoroutineTest {
    @Test
    fun postsTheLanguageTheBackendTookOrEmptyWhenItIsDown() {
        // start() returns the backend, so it can be chained into the val.
        val backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        val viewModel = NewGuideInterestViewModel()

        runBlocking { updateAppLanguageCoroutine(viewModel, "fr") }
        // The value is posted to the main thread, so the looper must be idled before it can be
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("fr", viewModel.appLanguage.value)

        // With the backend stopped, the second call fails, so "de" is not kept and "" replaces the
        // earlier "fr".
        backend.stop()
        runBlocking { updateAppLanguageCoroutine(viewModel, "de") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", viewModel.appLanguage.value)
    }
}
