package app.discovery

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.resources.ResourceIds
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News

/**
 * The report dialog's choice (its action row's id, the dialog, the news), by kind; kind 4 is the
 * news detail menu's report (NewsDetailMenuHandler, target its activity): blocking toggles the
 * source's block as the lists' report does, and the dialog closes.
 */
class DiscoveryFollowListener(private val target: Any, private val kind: Int) : (Int, DialogFragment, News) -> Unit {
    override fun invoke(actionId: Int, dialog: DialogFragment, news: News) {
        val activity = target as FragmentActivity
        if (actionId == ResourceIds.action_block) {
            NewsFilter.toggleBlock(activity.supportFragmentManager, activity, news, "menu")
        }
        dialog.dismissAllowingStateLoss()
    }
}
