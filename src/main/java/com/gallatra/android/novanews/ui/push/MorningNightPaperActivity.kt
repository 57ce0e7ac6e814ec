/*
 * Full-screen paper push whose title says morning or night according to the device's local hour.
 * handleIntent stores either the push's news JSON or a list of news ids, and isPushMode tells
 * which one is present. onPushEvent wires the title, root and close clicks, clears newsList, and
 * hands loading to MorningNightPaperLoader. onNoNews closes the screen, and openNews logs the
 * click, opens the news detail and closes.
 */
package com.gallatra.android.novanews.ui.push

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.news.detail.NewsNavigator
import app.news2.ViewClickHandler
import app.push.BasePushActivity
import app.push.MorningNightPaperLoader
import app.repository.db.DbNewsRepository
import app.resources.ResourceIds
import app.ui.action.DispatchingUiCallback
import app.ui.listener.LoadingDialogSupplier
import app.util2.EventTracker
import app.util2.setClickSafe
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * The full-screen morning or night paper: up to three top stories, from the push's news JSON
 * (intent_key_push_news) or from stored news ids (intent_key_news_ids); a tap opens a story.
 */
class MorningNightPaperActivity : BasePushActivity() {
    val newsList = ArrayList<News>()
    var newsIds: ArrayList<String>? = null
    var pushNewsJson: String? = null
    /**
     * True whenever the intent carried the push news extra, whether or not a list of ids came too.
     */
    val isPushMode: Boolean get() = pushNewsJson != null
    val newsRepository = DbNewsRepository.instance

    override fun handleIntent(intent: Intent?) {
        pushNewsJson = intent?.getStringExtra("intent_key_push_news")
        newsIds = intent?.getStringArrayListExtra("intent_key_news_ids")
        // Falls back to a fixed source name, which is sent with each click log.
        pushFrom = intent?.getStringExtra("intent_param_event") ?: "New_NewsPaper_Local"
    }

    override fun getLayoutId(): Int = R.layout.activity_morning_night_paper

    override fun onPushEvent(pushEvent: LoadingDialogSupplier) {
        // Hours 0 to 11 count as morning and 12 to 23 as night; for example, 11:59 gives the
        // morning title and 12:00 the night one.
        val morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12
        findViewById<TextView>(ResourceIds.tv_title).setText(if (morning) R.string.push_morning_paper else R.string.push_night_paper)
        // The title and the whole root share the ViewClickHandler type but get different first
        // arguments (2 and 1).
        findViewById<View>(ResourceIds.tv_title).setClickSafe(ViewClickHandler(2, 1, this))
        findViewById<View>(ResourceIds.notification_root).setClickSafe(ViewClickHandler(1, 1, this))
        findViewById<View>(ResourceIds.iv_close).setClickSafe(DispatchingUiCallback(this, 10))
        // Cleared before the loader runs, so a repeated push event does not keep the earlier
        // stories.
        newsList.clear()
        lifecycleScope.launch { MorningNightPaperLoader(this@MorningNightPaperActivity).load() }
    }

    /** No story to show: the paper closes. */
    fun onNoNews() = close()

    fun openNews(news: News) {
        logClick("News")
        NewsNavigator.openNewsDetail(this, news.id, news.newsId, 0, pushFrom, news.objType)
        // Closes right after starting the detail, so the paper does not stay behind it.
        close()
    }

    /** Logs a click on this screen (Close, Blank, News). */
    fun logClick(action: String) = EventTracker.logEventWithParams("NewsPaper_AC_Click", "Action", action, "From", pushFrom.orEmpty())

    /**
     * Same as logClick.
     */
    fun reportClick(action: String) = logClick(action)

    fun close() = finish()

    companion object {
        @JvmStatic
        fun openNews(activity: MorningNightPaperActivity, news: News) = activity.openNews(news)

        @JvmStatic
        fun showNews(activity: MorningNightPaperActivity, news: News) = activity.openNews(news)
    }
}
