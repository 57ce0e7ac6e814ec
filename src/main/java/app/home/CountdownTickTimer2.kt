/*
 * Counts down for the given duration with one-second ticks, writing each formatted remaining time
 * into the header's countdown text and calling the fragment's onCountdownFinish when it ends.
 */
package app.home

import android.os.CountDownTimer
import app.util2.DateUtils
import app.ui.binding.HeaderBinding
import com.gallatra.android.novanews.ui.home.MainWorldFragment

/**
 * countDownInterval is passed as CountDownTimer's total duration, while the tick interval is fixed
 * at 1000 ms.
 */
class CountdownTickTimer2(countDownInterval: Long, val binding: HeaderBinding, val target: MainWorldFragment) : CountDownTimer(countDownInterval, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val formattedTime = DateUtils.formatDuration(millisUntilFinished)
        binding.countdownText.text = formattedTime
    }
    override fun onFinish() {
        target.onCountdownFinish()
    }
}
