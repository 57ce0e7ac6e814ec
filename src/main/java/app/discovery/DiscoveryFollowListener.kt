package app.discovery

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.resources.ResourceIds
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.dialog.CustomReportDialogFragment

/**
 * The report dialog's choice (its action row's id, the dialog, the news), by kind; kind 4 is the
 * news detail menu's report (NewsDetailMenuHandler, target its activity): blocking toggles the
 * source's block as the lists' report does, not interested and fake news run those rows' own
 * handlers, and reporting the source asks for the reader's words on this news.
 */
class DiscoveryFollowListener(private val target: Any, private val kind: Int) : (Int, DialogFragment, News) -> Unit {
    override fun invoke(actionId: Int, dialog: DialogFragment, news: News) {
        val activity = target as FragmentActivity
        when (actionId) {
            ResourceIds.action_block -> NewsFilter.toggleBlock(activity.supportFragmentManager, activity, news, "menu")
            ResourceIds.action_no_interested -> app.ui.action.ViewClickListener(dialog, 5).invoke(dialog.view)
            ResourceIds.action_fake_news -> app.dispatch.UiActionHandler(dialog, 28).invoke(dialog.view)
            ResourceIds.action_report -> CustomReportDialogFragment().show(activity.supportFragmentManager, "menu", news.newsId)
        }
        dialog.dismissAllowingStateLoss()
    }
}
