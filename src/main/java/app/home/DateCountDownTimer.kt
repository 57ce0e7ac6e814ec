/*
 * Counts down the given milliseconds in one-second ticks. Each tick writes the remaining time,
 * formatted by DateUtils, into the header's countdown text, and the finish calls back into the
 * news fragment.
 */
package app.home

import app.util2.DateUtils
import android.os.CountDownTimer
import app.ui.binding.HeaderBinding
import com.gallatra.android.novanews.ui.home.NewsFragment

class DateCountDownTimer(
        millisInFuture: Long,
        private val binding: HeaderBinding,
        private val fragment: NewsFragment
    ) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val countdownText = DateUtils.formatDuration(millisUntilFinished)
            binding.countdownText.text = countdownText
        }

        override fun onFinish() {
            fragment.onCountdownFinished()
        }
    }
