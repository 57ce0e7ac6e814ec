/*
 * Sends the popup recommendation request, excluding news the user has already been shown. Shown
 * records come from indexed preference keys key_has_show_most_comment_news_list0 up to the count
 * stored under the _array_index key. They are parsed with Gson, filtered through
 * AllHeadlinesQuery(2), and sent as a list of news ids with the current news' type and id. If
 * reading fails, the error goes to Crashlytics and all indexed keys and the count are deleted. The
 * request still goes out with whatever was read before the failure.
 */
package app.popup

import android.text.TextUtils
import app.util2.PreferenceStore
import api.NewsApi
import api.UserCenter
import app.db.dao.AllHeadlinesQuery
import json.GsonProvider
import com.gallatra.android.novanews.model.News
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import app.popup.MostCommentPop.HasShowMostCommentNewsHolder.HasShowMostCommentNews

class MostCommentReportCoroutine(private val news: News?) {

    suspend fun report(api: NewsApi): Any? {
        val listExisting = MostCommentPop.hasShown
        val newList = mutableListOf<HasShowMostCommentNews>()
        // Keeps the last raw string read so the crash report shows the value that failed to parse.
        var tempValue = ""
        try {
            val localArrayListIndex =
                PreferenceStore.getInt("key_has_show_most_comment_news_list_array_index")
            tempValue = ""
            for (index in 0 until localArrayListIndex) {
                tempValue = PreferenceStore.getString("key_has_show_most_comment_news_list${index}") ?: ""
                if (!TextUtils.isEmpty(tempValue)) {
                    newList.add(
                        GsonProvider.getGson().fromJson(
                            tempValue,
                            object : TypeToken<HasShowMostCommentNews?>() {}.type
                        )
                    )
                }
            }
        } catch (throwable: Throwable) {
            // 读取失败时上报异常并清除已保存的列表
            try {
                var fatalTrack: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
                fatalTrack.setCustomKey("User", UserCenter.getCurrentUser()?.toString() ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey(
                    "Data",
                    "MMKV getArray key key_has_show_most_comment_news_list, tempValue $tempValue, class ${HasShowMostCommentNews::class}"
                )
                FirebaseCrashlytics.getInstance().recordException(throwable)
                // The count is read again and its own key is deleted last, so the loop still knows
                // how many indexed keys to remove.
                val mmkv = MMKV.defaultMMKV()
                val localArrayListIndex =
                    PreferenceStore.getInt("key_has_show_most_comment_news_list_array_index")
                for (item in 0 until localArrayListIndex) {
                    mmkv.removeValueForKey("key_has_show_most_comment_news_list${item}")
                }
                mmkv.removeValueForKey("key_has_show_most_comment_news_list_array_index")
            } catch (exception: Exception) {
                exception.toString()
            }
        }
        // Filtering works on a copy, which is saved only if AllHeadlinesQuery(2) removed something
        // and is sent either way.
        newList.toMutableList().apply {
            if (removeAll(AllHeadlinesQuery(2))) {
                PreferenceStore.putList("key_has_show_most_comment_news_list", this)
            }
        }.let { newListMutable ->
            val param =
                HashMap<String, Any>().apply {
                    // Ids are sent as strings, so id 12 becomes "12".
                    put("filter_news_list", newListMutable.map {
                        it.newsId
                    }.map {
                        it.toString()
                    })
                    // With a null news only the filter list is sent.
                    news?.apply {
                        put("obj_type", objType)
                        put("news_id", newsId)
                    }
                }
            return api.getPopupRecommendNews(param)
        }
    }
}
