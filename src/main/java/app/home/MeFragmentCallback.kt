/*
 * Handles two kinds of callback for the Me screen, chosen by kind. Kind 0 takes an
 * OnUserPostAutoRefresh, copies its lastDataTime onto the fragment and reloads. Any other kind
 * takes a clicked View, logs the click, starts the notice-badge clean-up and refresh on the main
 * dispatcher, then opens NoticeActivity.
 */
package app.home

import android.content.Intent
import android.view.View
import app.coroutine.AppDispatchers
import app.coroutine.CoroutineLauncher
import scope.ScopeFactory
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.core.eventbus.NoticeBadgeRefreshEvent
import com.gallatra.android.novanews.core.eventbus.OnUserPostAutoRefresh
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.me.notice.NoticeActivity
import eventbus.EventBus

class MeFragmentCallback(
    val fragment: MeFragment,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // Each branch casts value unchecked, so a value of the wrong type for the given kind
        // throws ClassCastException.
        when (kind) {
            0 -> {
                value as OnUserPostAutoRefresh
                fragment.lastDataTime = value.lastDataTime
                fragment.reloadData()
            }

            else -> {
                value as View
                EventTracker.logEvent("Me_Notice_Click")
                val viewModel = fragment.viewModel
                // The badge update is launched but not awaited, so the notice screen opens without
                // waiting for the new count. The notices are seen: their badges are cleared first
                // (CleanNewsNoticeBadgeTask) and an open push list loads again.
                CoroutineLauncher.launch(
                    ScopeFactory.create(
                        AppDispatchers.main,
                        AppDispatchers.main,
                        NewsCoroutineScopes.exceptionHandler,
                    ),
                    block = {
                        CleanNewsNoticeBadgeTask(viewModel)()
                        EventBus.postEvent(NoticeBadgeRefreshEvent())
                        viewModel.updateNoticeBadge()
                    },
                )
                // requireContext throws if the fragment is detached; by then the badge coroutine
                // has already been launched, so it runs even if the notice screen never opens.
                val context = fragment.requireContext()
                val intent = Intent(context, NoticeActivity::class.java)
                intent.putExtra("ext_open_type", 0)
                context.startActivity(intent)
            }
        }
    }
}
