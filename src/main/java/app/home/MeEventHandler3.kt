/*
 * Handles event-bus events for the Me fragment. It chooses what to do by the kind fixed at
 * construction, not by the event's runtime type. Kind 0 expects a reply-like upload event and
 * flags the fragment to refresh; any other kind expects a notice badge event, shows its count and
 * mirrors it into MainActivity's badge.
 */
package app.home

import android.view.View
import com.gallatra.android.novanews.core.eventbus.NoticeBadgeEvent
import com.gallatra.android.novanews.core.eventbus.UpLoadReplyLikeSuccess
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.MeFragment

class MeEventHandler3(
    private val kind: Int,
    private val fragment: MeFragment
) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                (event as UpLoadReplyLikeSuccess)
                fragment.shouldRefresh = true
            }

            else -> {
                val notice = event as NoticeBadgeEvent
                fragment.binding?.let { binding ->
                    fragment.noticeNum = notice.num
                    binding.noticeCount.text = notice.num.toString()
                    // A count of 0 hides the badge; a count of 3 shows it reading 3.
                    if (notice.num == 0) {
                        binding.noticeBadge.visibility = View.GONE
                    } else {
                        binding.noticeBadge.visibility = View.VISIBLE
                    }
                    val activity = fragment.requireActivity()
                    if (activity is MainActivity) {
                        activity.setNoticeBadge(fragment.noticeNum)
                    }
                }
            }
        }
    }
}
