package com.gallatra.android.novanews.ui.push

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.news.detail.NewsNavigator
import app.push.BasePushActivity
import app.push.initHistoryTodayPush
import app.repository.db.DbNewsRepository
import app.repository.mmkv.HistoryTodayRepository
import app.resources.LayoutIds
import app.ui.binding.HistoryTodayPushBinding
import app.ui.listener.LoadingDialogSupplier
import app.util2.EventTracker
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import json.GsonProvider
import kotlinx.coroutines.launch

/**
 * The full-screen history-today push: the news of intent_key_news, or with none today's history
 * news from the backend; the push config rides in intent_key_push_config (JSON).
 */
class HistoryTodayNewsPushActivity : BasePushActivity() {
    var pushConfig: PushConfig? = null
    val bindingLazy = lazy { HistoryTodayPushBinding.inflate(layoutInflater) }
    val newsRepository = lazy { DbNewsRepository.instance }
    var newsId = 0L
    var currentNews: News? = null
    val useLocalNews: Boolean get() = newsId == 0L

    override fun handleIntent(intent: Intent?) {
        newsId = intent?.getLongExtra("intent_key_news", 0L) ?: 0L
        pushFrom = intent?.getStringExtra("intent_param_event") ?: "New_HistoryToday"
        pushConfig = intent?.getStringExtra("intent_key_push_config")?.let { GsonProvider.getGson().fromJson(it, PushConfig::class.java) }
    }

    override fun getLayoutId(): Int = LayoutIds.activity_history_today_push

    override fun createBinding(): ViewBinding = bindingLazy.value

    override fun onPushEvent(pushEvent: LoadingDialogSupplier) {
        lifecycleScope.launch { initHistoryTodayPush(pushEvent) }
    }

    /** Today's history news, fetched and stored on the device. */
    suspend fun loadLocalNews(): News? = HistoryTodayRepository().getHistoryTodayNews(FcmPush())

    /** Logs a click on this screen (Close, News). */
    fun logClick(action: String) = EventTracker.logEventWithParams("HistoryToday_AC_Click", "Action", action, "From", pushFrom.orEmpty())

    fun close() = finish()

    companion object {
        /** The card was tapped: the news opens and the push screen goes. */
        @JvmStatic
        fun openNews(activity: HistoryTodayNewsPushActivity) {
            activity.logClick("News")
            activity.currentNews?.let { NewsNavigator.openNewsDetail(activity, it.id, it.newsId, 0, activity.pushFrom, it.objType) }
            activity.close()
        }
    }
}
