/*
 * Checks that an AdTaskRunnable posted to the rate button, after three stars are picked, shows the
 * rate content and leaves the dialog's click count equal to its feedback step.
 */
package app.ads

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdTaskRunnableTest {

    @Test
    fun thePostedRateTaskRunsTheRateButtonsWorkInTheDialogsCoroutine() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RateDialogFragment().also { it.show(activity.supportFragmentManager) }
        // Idling commits the fragment transaction, so the dialog's binding exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = dialog.binding!!
        binding.ivStar3.performClick()

        // The task is posted rather than called directly, so it runs on the main looper like a
        // view's task; the next idle executes it.
        binding.rateButton.post(AdTaskRunnable(10, dialog, binding))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, binding.rateContent.visibility)
        assertEquals(dialog.feedbackStep, dialog.clickCount)
    }
}
