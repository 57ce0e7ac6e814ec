package app.home

import kotlinx.coroutines.flow.FlowCollector

// Body of the catch { } lambda of the news cache flow in MeViewModel.getNewsCache: falls back to a size of 0
internal suspend fun FlowCollector<Long>.newsCacheFlowErrorCoroutine() {
    // Any failure while building the news cache size reports 0 instead.
    emit(0L)
}
