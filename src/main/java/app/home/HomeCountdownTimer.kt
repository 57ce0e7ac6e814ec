/*
 * Counts down from the given milliseconds in one-second ticks. Each tick writes the remaining
 * time, formatted by DateUtils, into the header's countdown text, and the fragment is notified
 * when the countdown ends.
 */
package app.home

import android.os.CountDownTimer
import app.ui.binding.HeaderBinding
import app.util2.DateUtils
import com.gallatra.android.novanews.ui.home.HomeDailyFragment

class HomeCountdownTimer(
    millis: Long,
    private val binding: HeaderBinding,
    private val fragment: HomeDailyFragment
) : CountDownTimer(millis, 1000) {

    override fun onFinish() {
       fragment.onCountdownFinished()
    }

    override fun onTick(arg: Long) {
        binding.countdownText.text = DateUtils.formatDuration(arg)
    }
}
