package app.util2

import com.facebook.bolts.Continuation
import com.facebook.bolts.Task

/** Runs [onEnd] when the task it continues has ended. */
class OnEndCallback(private val onEnd: () -> Unit) : Continuation<Void?, Unit> {
    override fun then(task: Task<Void?>) = onEnd()
}
