/*
 * Saves an empty search history and sends the same empty list to the view model.
 */
package callbacks

import app.util.KeyValueStore

class ClearSearchHistoryCoroutine (val viewModel: SearchViewModel) {
  suspend operator fun invoke() {
    val searchHistories = arrayListOf<String>()
    //MMKV
    KeyValueStore.putArray("key_cache_search_history_list", searchHistories)
    viewModel.history.value = searchHistories
  }
}
