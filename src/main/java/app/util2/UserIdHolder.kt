package app.util2

import androidx.fragment.app.FragmentManager
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import eventbus.EventBusHolder

/**
 * The loading dialog that a report shows while its request runs (show or checkLogin before it,
 * hide or finishLogin after), and the reader's block of a media, turned on or off.
 */
object UserIdHolder {
    private var loading: LoadingDialogFragment? = null

    fun show(manager: FragmentManager) {
        if (loading?.isAdded == true) return
        loading = LoadingDialogFragment().also { it.showDialog(manager) }
    }

    fun hide() {
        loading?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        loading = null
    }

    fun checkLogin(manager: FragmentManager) = show(manager)

    fun finishLogin() = hide()

    /** Blocks the media, or lets it back when it was blocked; the open lists drop a blocked one's news. */
    fun blockMediaChange(mediaId: Int) {
        if (NewsFilter.blockedMediaIds.remove(mediaId)) return
        NewsFilter.blockedMediaIds.add(mediaId)
        EventBusHolder.get().post(false, BlockMediaEvent::class.java.name, BlockMediaEvent(mediaId))
    }
}
