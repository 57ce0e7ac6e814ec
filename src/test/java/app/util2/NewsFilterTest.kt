/*
 * Drives NewsFilter's block and report of a comment writer on a real activity, and checks the
 * result on the event bus and in the fragment manager. The block test registers a bus observer and
 * idles the main looper before acting, so the registration is in place when the event is posted.
 * The report test points the API client at a local backend and clears the cached service so the
 * new base URL is used. It then stops the backend to reach the failure path.
 */
package app.util2

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A comment menu's report and block of its writer, as NewsFilter carries them out. */
@RunWith(RobolectricTestRunner::class)
class NewsFilterTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Polls for up to ten seconds and runs queued main-looper work between checks, because the
     * report's coroutine in lifecycleScope, and the dialog or toast it shows, only advance when
     * the paused main looper is idled.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun blockedUserIsKeptAndTheOpenListsAreTold() {
        val told = mutableListOf<Long>()
        // Non-sticky, from CREATED, on the immediate main dispatcher, so only a BlockUserEvent
        // posted after this registration is collected.
        EventBusHolder.get().observeEvent(activity, BlockUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            told.add((it as BlockUserEvent).userId)
        }
        shadowOf(Looper.getMainLooper()).idle()

        NewsFilter.blockUser(activity.supportFragmentManager, activity, 42L, "ReplyList")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(NewsFilter.isBlockedUser(42L))
        assertEquals(listOf(42L), told)
    }

    @Test
    fun reportedUserReachesTheBackendOrTheReaderHearsItFailed() {
        val backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // With no cached service, the next request builds one against the base URL set just above.
        UserServiceHolder.cachedService = null
        val fm = activity.supportFragmentManager
        NewsFilter.reportUser(42L, fm, activity.lifecycleScope, "ReplyList")
        // A successful report is shown as the single-button dialog, added under its class name as
        // the tag.
        waitFor { fm.findFragmentByTag(CommonSingleBtnDialog::class.java.name) != null }
        assertTrue(fm.findFragmentByTag(CommonSingleBtnDialog::class.java.name) is CommonSingleBtnDialog)

        // With the backend stopped, the second report's request fails, and the reader sees the
        // failure toast instead of the dialog.
        backend.stop()
        NewsFilter.reportUser(43L, fm, activity.lifecycleScope, "ReplyList")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Report failed, please try again", ShadowToast.getTextOfLatestToast())
    }
}
