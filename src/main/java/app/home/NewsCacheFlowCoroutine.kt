package app.home

import kotlinx.coroutines.flow.FlowCollector

// Body of the flow { } builder of the news cache flow in MeViewModel.getNewsCache
internal suspend fun FlowCollector<Long>.newsCacheFlowCoroutine(viewModel: MeViewModel) {
    val userDao = viewModel.database.getLocalNewsDao()
    val news = userDao.getNewsArray()
    val cnt = userDao.getNewsCount()
    val t = news.sumOf { it.deduceStorageSize() }
    // Guards the division below; e.g. 50 loaded news totalling 100000 with count 200 gives 400000.
    if (t == 0 || news.isEmpty()) {
        emit(0L)
    } else {
        // Scale the size of the loaded news up to the total news count
        emit((cnt.toFloat() / news.size * t).toLong())
    }
}
