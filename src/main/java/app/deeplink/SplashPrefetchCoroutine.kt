package app.deeplink

import app.util2.NewsCoroutineScopes
import app.task.CurrencyInfoFetcher
import app.task.pendingTasks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Seconde étape du chargement utilisateur, exécutée sur le dispatcher IO.
 */
class SplashPrefetchCoroutine {
    suspend operator fun invoke() {
        val result = pendingTasks
        // Suspends until the currency fetch task finishes on the IO dispatcher.
        withContext(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) { CurrencyInfoFetcher().fetch() }
    }
}
