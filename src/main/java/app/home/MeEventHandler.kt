/*
 * Handles event-bus events for MeFragment: a DelCommentEvent only sets commentDeleted, while a
 * RefreshUserEvent refreshes the user info and header, returns the pager to its first tab and
 * reloads both pages.
 */
package app.home

import app.ui.binding.FragmentMeBinding
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.ui.home.MeFragment

// kind 0 handles DelCommentEvent, any other kind handles RefreshUserEvent
internal class MeEventHandler(
    private val fragment: MeFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(event: Any?) {
        if (this.kind != 0) {
            event as RefreshUserEvent
            fragment.updateUserInfo()
            fragment.updateHeader()
            // Both cursors are reset to -1 before the two loads below, so those loads don't
            // continue from the previous position.
            fragment.firstPageCursor = -1L
            fragment.secondPageCursor = -1L
            (fragment.binding as FragmentMeBinding?)?.viewPager?.setCurrentItem(0, false)
            fragment.loadFirstPage()
            fragment.loadSecondPage()
        } else {
            event as DelCommentEvent
            fragment.commentDeleted = true
        }
    }
}
