package app.home

import api.UserServiceHolder
import app.error.ExceptionFilter
import app.error.RetryPolicy
import app.ads.session.AdSessionUtils
import app.ui.AdClickMetricsAdapter
import java.util.concurrent.CancellationException

class DelAccountTask(private val viewModel: MeViewModel) {
    suspend operator fun invoke() {
        val deregisterFlow = AdSessionUtils.fetchFlow(UserServiceHolder) {
            deregister()
        }
        UserServiceHolder.callWithRetry(
            deregisterFlow,
            RetryPolicy(true, CancellationFilter()),
            AdClickMetricsAdapter(viewModel, 10),
            DelAccountCompleteTask(viewModel)
        )
    }

    /**
     * The result can only be null, so logout is always emitted with true.
     */
    class DelAccountCompleteTask(private val viewModel: MeViewModel)
        : suspend (Nothing?) -> Unit {
        override suspend fun invoke(result: Nothing?) {
            viewModel.emitLogoutState(true)
        }
    }

    /**
     * Kotlin coroutine cancellation uses this same class on the JVM, so coroutine cancellation
     * matches too.
     */
    class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean = e is CancellationException
    }
}
