/*
 * A completion handler that passes a deferred's outcome on to a future completer. A null throwable
 * sets the future to the deferred's completed value, a CancellationException cancels the future,
 * and any other throwable fails it.
 */
package concurrent.futures.bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import coroutines.Deferred

class CompleterCallback(
  val completer: CallbackToFutureAdapter.Completer<Any>,
  val deferred: Deferred<Any>
) : Function1<Throwable?, Unit> {
  override operator fun invoke(it: Throwable?) {
    if (it == null) {
      completer.set(deferred.getCompleted())
    } else {
      if (it is CancellationException) {
        completer.setCancelled()
      } else {
        completer.setException(it)
      }
    }
  }

}
