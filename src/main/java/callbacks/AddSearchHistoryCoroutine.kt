/*
 * Loads the saved search history, moves the given keyword to its front, saves the result and sends
 * the list to the view model's history. Entries are read from a count key plus one numbered key
 * per entry, each holding a JSON string. A read or parse failure is reported to Crashlytics, and
 * those keys are then removed.
 */
package callbacks

import android.text.TextUtils
import api.UserCenter
import json.GsonProvider
import app.repository.mmkv.StringTypeToken
import app.util.KeyValueStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

class AddSearchHistoryCoroutine(val viewModel: SearchViewModel, val key: String) {
  suspend operator fun invoke() {
    val keyWord = key
    // read stored history; on a broken entry report it and drop the whole stored array
    var searchHistories = ArrayList<String>()
    // Declared outside the try so the crash report can include the raw value that failed to parse.
    var tempValue = ""
    try {
      // A count of zero skips the loop and leaves the list empty.
      val size = KeyValueStore.getInt("key_cache_search_history_list_array_index")
      for (i in 0 until size) {
        tempValue = KeyValueStore.getString("key_cache_search_history_list$i") ?: ""
        if (!TextUtils.isEmpty(tempValue)) {
          val gson: Gson = GsonProvider.getGson()
          // Blank values are skipped rather than parsed.
          searchHistories.add(gson.fromJson(tempValue, StringTypeToken().type))
        }
      }
    } catch (e: Throwable) {
      try {
        FirebaseCrashlytics.getInstance().setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
        FirebaseCrashlytics.getInstance().setCustomKey(
          "Data",
          "MMKV getArray key key_cache_search_history_list, tempValue $tempValue, class ${String::class}"
        )
        FirebaseCrashlytics.getInstance().recordException(e)
        // Entries parsed before the failure stay in searchHistories and are still used below.
        val mmkv: MMKV = MMKV.defaultMMKV()
        val size = KeyValueStore.getInt("key_cache_search_history_list_array_index")
        for (i in 0 until size) {
          mmkv.removeValueForKey("key_cache_search_history_list$i")
        }
        mmkv.removeValueForKey("key_cache_search_history_list_array_index")
      } catch (e1: Exception) {
        e1.toString()
      }
    }
      // An empty keyword leaves storage untouched and only republishes what was read.
      if (keyWord.isNotEmpty()) {
        val maxCount = 10
        val newSearchHistories = ArrayList<String>()
        newSearchHistories.add(keyWord)
        for (history in searchHistories) {
          // Caps the list at 10: the keyword plus up to nine older entries, so with ten stored and
          // a new keyword the last one is dropped.
          if (newSearchHistories.size >= maxCount) break
          // Skipping an earlier copy moves a repeated keyword to the front, e.g. [a, b, c] with b
          // becomes [b, a, c].
          if (history != keyWord) {
            newSearchHistories.add(history)
          }
        }
        //MMKV
        KeyValueStore.putArray("key_cache_search_history_list", newSearchHistories)
        searchHistories = newSearchHistories
      }
    viewModel.history.value = searchHistories
  }
}
