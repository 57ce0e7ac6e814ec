/*
 * Restarts the given AnimatorSet two seconds after it ends, so the hint keeps looping until the
 * activity's stopHintAnim flag is set.
 */
package app.deeplink

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GuideAnimEndListener(
    private val activity: NewGuideLocationActivity,
    private val animSet: AnimatorSet
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // Replays the hint animation after a pause unless it has been stopped
        if (!activity.stopHintAnim) {
            // Using the activity's lifecycleScope cancels a pending restart once the activity is
            // destroyed.
            activity.lifecycleScope.launch {
                delay(2000L)
                animSet.start()
            }
        }
    }
}
