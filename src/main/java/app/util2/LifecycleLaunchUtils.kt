package app.util2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Closes a popup with its page: [onClose] runs once, started at once in this scope (even as it ends), when
 * [lifecycle] is next paused or destroyed. The scope is the page's own, which ends with it.
 */
fun CoroutineScope.launchWithLifecycle(lifecycle: Lifecycle, onClose: suspend CoroutineScope.() -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this)
                launch(start = CoroutineStart.UNDISPATCHED, block = onClose)
            }
        }
    })
}

fun CoroutineScope.launchWhenResumedWithAutoClose(lifecycle: Lifecycle, onClose: suspend CoroutineScope.() -> Unit) =
    launchWithLifecycle(lifecycle, onClose)

@JvmName("launchWithLifecycleIn")
fun launchWithLifecycle(scope: CoroutineScope, lifecycle: Lifecycle, onClose: suspend CoroutineScope.() -> Unit) =
    scope.launchWithLifecycle(lifecycle, onClose)

/** The same, under the names the popups call it by. */
object LifecycleLaunchUtils {
    @JvmStatic
    fun launchWithLifecycle(scope: CoroutineScope, lifecycle: Lifecycle, onClose: suspend CoroutineScope.() -> Unit) =
        scope.launchWithLifecycle(lifecycle, onClose)

    @JvmStatic
    fun launchOnLifecycle(scope: CoroutineScope, lifecycle: Lifecycle, onClose: suspend CoroutineScope.() -> Unit) =
        scope.launchWithLifecycle(lifecycle, onClose)
}

/** Logs a caught failure under this tag. */
fun String.logExceptionDebug(error: Throwable?) = Logger2.logError(this, error)
