package app.category

import app.repository.mmkv.HistoryTodayRepository
import com.gallatra.android.novanews.network.rsp.NewsCategory

/** The news categories as the feed looks them up: HistoryTodayRepository's loaded list. */
object CategoryStore {
    fun getCategoryById(id: Int): NewsCategory? = HistoryTodayRepository.categories.findCategory(id)
}
