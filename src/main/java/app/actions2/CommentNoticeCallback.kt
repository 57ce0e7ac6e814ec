package app.actions2

import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment

// kind 0 handles a view click, any other kind an AcceptLocalNoticeEvent
class CommentNoticeCallback(private val fragment: CommentNoticeFragment, private val kind: Int) : (Any?) -> Unit {
    /**
     * The argument is ignored. Only kind decides, so any kind other than 0 takes the local-notice
     * path.
     */
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                fragment.refresh(true)
            }
            else -> {
                fragment.onLocalNoticeAccepted()
            }
        }
    }

}
