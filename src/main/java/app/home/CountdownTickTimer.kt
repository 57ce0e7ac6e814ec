/*
 * Counts down in one-second ticks, writing the remaining time as formatted text into the binding
 * on each tick and calling the fragment back once time runs out; nothing happens until start() is
 * called.
 */
package app.home

import android.os.CountDownTimer
import app.ui.binding.CountdownBinding
import app.util2.DateUtils
import com.gallatra.android.novanews.ui.home.MainLocalFragment

class CountdownTickTimer(
    millisInFuture: Long,
    private val binding: CountdownBinding,
    private val fragment: MainLocalFragment
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val formatted = DateUtils.formatDuration(millisUntilFinished)
        binding.countdownText.setText(formatted)
    }

    override fun onFinish() {
        fragment.onCountdownFinished()
    }
}
