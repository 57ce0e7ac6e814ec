/*
 * Emits 0 as the cache size, ignoring the given error.
 */
package app.home

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun MeViewModel.emitEmptyGlideCacheSize(
    collector: FlowCollector<Long>,
    ignored: Throwable,
) {
    collector.emit(0L)
}
