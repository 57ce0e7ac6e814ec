/*
 * Shows a live countdown in the header, reformatting the remaining time on each one-second tick,
 * and hands control to the fragment's onCountdownFinish when time runs out.
 */
package app.post

import app.util2.DateUtils
import android.os.CountDownTimer
import app.ui.binding.HeaderBinding
import com.gallatra.android.novanews.ui.post.PostFeedFragment

class PostCountdownTimer(
    remainingTime: Long,
    private val binding: HeaderBinding,
    private val fragment: PostFeedFragment
) : CountDownTimer(remainingTime, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val timeLeft = DateUtils.formatDuration(millisUntilFinished)
        binding.countdownText.setText(timeLeft)
    }

    override fun onFinish() {
        fragment.onCountdownFinish()
    }
}
