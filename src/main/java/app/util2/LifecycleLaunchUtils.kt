package app.util2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

/**
 * Closes a popup with its page: [onClose] runs once, on the main thread, when [lifecycle] is next
 * paused or destroyed. The scope is the page's own, which ends with it.
 */
fun CoroutineScope.launchWithLifecycle(lifecycle: Lifecycle, onClose: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this)
                onClose()
            }
        }
    })
}

fun CoroutineScope.launchWhenResumedWithAutoClose(lifecycle: Lifecycle, onClose: () -> Unit) =
    launchWithLifecycle(lifecycle, onClose)

/** The same, under the names the popups call it by. */
object LifecycleLaunchUtils {
    @JvmStatic
    fun launchWithLifecycle(scope: CoroutineScope, lifecycle: Lifecycle, onClose: () -> Unit) =
        scope.launchWithLifecycle(lifecycle, onClose)

    @JvmStatic
    fun launchOnLifecycle(scope: CoroutineScope, lifecycle: Lifecycle, onClose: () -> Unit) =
        scope.launchWithLifecycle(lifecycle, onClose)
}

/** Logs a caught failure under this tag. */
fun String.logExceptionDebug(error: Throwable?) = Logger2.logError(this, error)
