/*
 * Calls logout on the user service once through fetchOnce, with a retry policy that uses a
 * cancellation filter; on success the view model's logout state becomes true.
 */
package app.home

import app.network.fetchFlow
import app.network.fetchOnce

import api.UserServiceHolder
import retry.ExceptionFilter
import retry.RetryPolicy
import app.ui.AdClickMetricsAdapter
import java.util.concurrent.CancellationException

class DelAccountTask(private val viewModel: MeViewModel) {
    suspend operator fun invoke() {
        val deregisterFlow = fetchFlow(UserServiceHolder) {
            it.logout()
        }
        UserServiceHolder.fetchOnce(
            deregisterFlow,
            RetryPolicy(true, CancellationFilter()),
            AdClickMetricsAdapter(viewModel, 10),
            DelAccountCompleteTask(viewModel)
        )
    }

    class DelAccountCompleteTask(private val viewModel: MeViewModel)
        : suspend (Void?) -> Unit {
        override suspend fun invoke(result: Void?) {
            viewModel.emitLogoutState(true)
        }
    }

    /**
     * Matches only java.util.concurrent.CancellationException, which on the JVM is also the type
     * behind coroutine cancellation.
     */
    class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean = e is CancellationException
    }
}
