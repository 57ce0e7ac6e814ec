package app.news.detail

import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.dialog.TypeFaceFontDialogFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity

/**
 * The detail page's menu answers (ActionHandler 5 hands it to NewsMenuFactory; NewsDetailMenuHandler
 * passes the entry's ordinal): 1 opens the font size dialog, 3 shares the news (the keyguard was up
 * when it was asked for), 4 turns its favourite over. The menu's own entries (post, browser, day and
 * night, report) run in NewsDetailMenuHandler.
 */
class DetailActionHandler(private val activity: NewsDetailActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(code: Any?) {
        val news = activity.news ?: return
        when (code) {
            1 -> {
                // As the link page's menu opens it (ScreenEventHandler 23); the picked size reaches the page's rows (CallbackDispatcher 18).
                EventTracker.instance.logAnalyticsEvent("Sum_NewsDetail_Menu_ChangeSize_Click")
                TypeFaceFontDialogFragment().show(activity.supportFragmentManager)
            }
            3 -> ViewUtils.shareNews(activity, news)
            4 -> activity.newsViewModel.changeFavor(news, !activity.favorState)
        }
    }
}
