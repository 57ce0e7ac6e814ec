/*
 * Signs in once on a fresh local NewsBackend, then checks that the bonus points view model's
 * details list holds exactly that sign-in, with the points the backend said it added.
 */
package pointsmodel

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The points details list each change of the user's points, newest first: here the day's sign-in. */
@RunWith(RobolectricTestRunner::class)
class BonusPointsViewModelTest {
    private val backend = NewsBackend()

    @Before
    fun startBackend() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theSignInShowsInThePointsDetails() {
        // addPoint is the add_point the backend answers; the backend also logs the entry as "Sign
        // in", with coins of "+" and that number.
        val added = runBlocking { UserServiceHolder.service.completeSignIn() }.data!!.addPoint
        val model = BonusPointsViewModel()
        model.resetPaging()
        val until = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds for the first page, idling the main looper every 20 ms.
        while (model.pageLiveData.value == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val entry = model.pageLiveData.value!!.single()
        assertEquals("Sign in", entry.name)
        assertEquals("+$added", entry.coins)
    }
}
