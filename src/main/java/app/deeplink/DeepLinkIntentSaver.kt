/*
 * Persists a fetched deep-link news item and copies the deep-link fields onto the splash
 * activity's intent. invoke first looks the news up in the local database on the IO dispatcher and
 * stores that record under "deep_link_news". Then, back on the caller's context, it writes the
 * extras only while the activity is still alive.
 */
package app.deeplink

import android.util.Log
import app.util2.PreferenceStore
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import json.JsonUtils

class DeepLinkIntentSaver(
    private val activity: BaseSplashActivity,
    private val deepLinkValue: String,
    private val norEventFrom: String,
    private val email: String,
    private val emailId: String,
    private val newsId: String,
    private val news: News
) {
    suspend fun invoke() {
        withContext(Dispatchers.IO) {
            try {
                // The lookup uses the fetched news object's id, not the newsId string field; a
                // failure here is only printed and the intent extras are still written.
                val newsByNewsId = DbNewsRepository().getNewsByNewsId(news.newsId)
                Log.e("AFConversionListener", "数据库查询 : ${JsonUtils.toJson(newsByNewsId)}")
                PreferenceStore.putNews(newsByNewsId, "deep_link_news")
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }

        try {
            activity.apply {
                // A finishing or destroyed activity gets no extras; the value 29 sets this path
                // apart from the activity-type value 100024 set in ConversionDataHandler.
                if (!isFinishing && !isDestroyed) {
                    val intent = activity.intent

                    intent.putExtra(
                        "intent_param_from",
                        29
                    )

                    intent.putExtra("deep_link_value", deepLinkValue)
                    intent.putExtra("nor_event_from_str", norEventFrom)

                    intent.putExtra("email", email)
                    intent.putExtra("email_id", emailId)
                    intent.putExtra("news_id", newsId)

                    Log.e("AFConversionListener", "保存新闻到mmkv")
                }
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
