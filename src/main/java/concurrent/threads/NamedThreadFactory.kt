/*
 * A thread factory that gives every new thread the same name and the configured daemon flag.
 */
package concurrent.threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
  val name: String,
  val daemon: Boolean
) : ThreadFactory {
  override fun newThread(runnable: Runnable): Thread {
    return Thread(runnable, name).apply {
      isDaemon = daemon
    }
  }
}
