package com.gallatra.android.novanews.ui.push

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.action.ResultProvider
import app.news.detail.NewsNavigator
import app.push.BasePushActivity
import app.push.initForceNewsPush
import app.repository.db.DbNewsRepository
import app.resources.LayoutIds
import app.ui.binding.NewsCardBinding4
import app.ui.listener.LoadingDialogSupplier
import app.util2.EventTracker
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig
import kotlinx.coroutines.launch

/**
 * The full-screen push of one news item (intent_key_news): the card with its cover, title and text
 * over the lock screen; a tap on the card opens the news, the close button or the blank area close.
 */
class ForceNewsPushActivity : BasePushActivity() {
    var pushConfig: PushConfig? = null
    val bindingLazy = lazy { ResultProvider(this, 15).invoke() as NewsCardBinding4 }
    val newsRepository = lazy { DbNewsRepository.instance }
    var newsId = 0L
    var currentNews: News? = null

    override fun handleIntent(intent: Intent?) {
        newsId = intent?.getLongExtra("intent_key_news", 0L) ?: 0L
        pushFrom = intent?.getStringExtra("intent_param_event") ?: "New_ForceNews_Local"
    }

    override fun getLayoutId(): Int = LayoutIds.activity_force_news_push

    override fun createBinding(): ViewBinding = bindingLazy.value

    override fun onPushEvent(pushEvent: LoadingDialogSupplier) {
        lifecycleScope.launch { initForceNewsPush(pushEvent) }
    }

    /** Logs a click on this screen (Close, News). */
    fun trackClick(action: String) = EventTracker.logEventWithParams("News_AC_Click", "Action", action, "From", pushFrom.orEmpty())

    fun closePush() = finish()

    companion object {
        @JvmField
        val CLASS_INIT = 0

        /** The card was tapped: the news opens and the push screen goes. */
        @JvmStatic
        fun handleClick(activity: ForceNewsPushActivity) {
            activity.trackClick("News")
            activity.currentNews?.let { NewsNavigator.openNewsDetail(activity, it.id, it.newsId, 0, activity.pushFrom, it.objType) }
            activity.closePush()
        }
    }
}
