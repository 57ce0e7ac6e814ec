package app.action

import app.util2.EventTracker
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.home.notice.PushNoticeVideoFragment

/** Callbacks chosen by [kind]; [target] is the screen they act on. */
class ActionHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Notifications were turned on from the notice page's hint: the list loads again without it.
            7 -> (target as PushNoticeVideoFragment).loadData()
            // The notice tip's card: asks for the notification permission.
            29 -> {
                val dialog = target as NoticePermissionTipDialogFragment
                EventTracker.logEventWithTwoParams("AllowNotice_Permission_Click", "location", "BottomPop")
                dialog.noticeManager?.requestPermission()
            }
        }
    }
}
