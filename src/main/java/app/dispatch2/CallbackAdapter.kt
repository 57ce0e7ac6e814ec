package app.dispatch2

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.post.PostQuoteActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gallatra.android.novanews.R.string as StringRes

/**
 * One instance serves many unrelated callback interfaces. `kind` picks the branch where an
 * interface has more than one, and `target` must match the type that branch casts to, or the call
 * throws ClassCastException.
 * (The merged relays of the ad SDK's player, AppsFlyer, ExoPlayer's listeners, Crashlytics' worker,
 * Remote Config's fetch and AdMob's paid event are left out.)
 */
class CallbackAdapter(
    val target: Any?,
    val kind: Int,
) :
    OnCompleteListener<Any>, // Google Tasks OnCompleteListener
    SwipeRefreshLayout.OnRefreshListener, // SwipeRefreshLayout refresh listener
    TabLayoutMediator.TabConfigurationStrategy { // TabLayoutMediator callback

    /**
     * The task's outcome is never read, so true is passed on failure as well as success. A null
     * target makes this a no-op.
     */
    override fun onComplete(task: Task<Any>) {
        @Suppress("UNCHECKED_CAST")
        (target as ((Boolean) -> Any?)?)?.invoke(true)
    }

    override fun onRefresh() {
        (target as RepliesListActivity).loadReplies(true)
    }

    /**
     * Kind 9 takes tab text from the fragment's tab list; any other kind uses fixed titles chosen
     * by position.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            9 -> {
                val fragment = target as MainWorldFragment
                // A position outside the fragment's list is caught and printed, so that tab is
                // left without text instead of crashing the mediator.
                try {
                    tab.setText(fragment.tabs.get(position).tabName)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            else -> {
                val ctx = target as PostQuoteActivity
                // Any position past 1 falls back to the news title.
                val title = when (position) {
                    0 -> (ctx as Context).getString(StringRes.App_Tab_News)
                    1 -> (ctx as Context).getString(StringRes.App_Home_Video)
                    else -> (ctx as Context).getString(StringRes.App_Tab_News)
                }
                tab.setText(title)
            }
        }
    }
}
