/*
 * Waits 800 ms, then makes the activity's ripple Lottie view visible and loops it without end; the
 * rippleLottiePlayed flag keeps later calls from replaying it.
 */
package app.deeplink

import android.view.View
import com.airbnb.lottie.LottieDrawable
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.ui.binding.GuideLayoutBinding

suspend fun rippleLottieCoroutine(activity: NewGuideLocationActivity) {
    delay(800L)
    // The view and the flag are touched only on the main thread, whatever dispatcher the caller
    // uses.
    withContext(Dispatchers.Main) {
        // Starts the ripple animation only once
        if (!activity.rippleLottiePlayed) {
            activity.rippleLottiePlayed = true

            val binding = activity.binding as GuideLayoutBinding
            val lottie = binding.lottieRipple

            lottie.repeatCount = LottieDrawable.INFINITE
            lottie.visibility = View.VISIBLE
            lottie.playAnimation()
        }
    }
}
