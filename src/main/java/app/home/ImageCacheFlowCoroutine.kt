package app.home

import kotlinx.coroutines.flow.FlowCollector

// Body of the catch { } lambda of the image cache flow in MeViewModel.getNewsCache: falls back to a size of 0
internal suspend fun FlowCollector<Long>.imageCacheFlowCoroutine() {
    // An upstream failure reports the image cache size as 0 instead of propagating.
    emit(0L)
}
