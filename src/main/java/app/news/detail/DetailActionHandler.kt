package app.news.detail

import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity

/**
 * The detail page's menu answers (ActionHandler 5 hands it to NewsMenuFactory; NewsDetailMenuHandler
 * passes the entry's ordinal): 3 shares the news (the keyguard was up when it was asked for), 4 turns
 * its favourite over. The font size (1) waits for the detail page's font dialog; the menu's own
 * entries (post, browser, day and night, report) run in NewsDetailMenuHandler.
 */
class DetailActionHandler(private val activity: NewsDetailActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(code: Any?) {
        val news = activity.news ?: return
        when (code) {
            3 -> ViewUtils.shareNews(activity, news)
            4 -> activity.newsViewModel.changeFavor(news, !activity.favorState)
        }
    }
}
