package app.util2

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/**
 * A screen's queue of dialogs: they show one at a time, in the order added, while the screen is
 * resumed; when the one on screen is dismissed it leaves the queue and the next one shows.
 */
class DialogStack {
    val dialogs = ArrayList<DialogFragment>()
    var fragmentManager: FragmentManager? = null
    var from: String = ""
    var rootView: View? = null
    var index: Int = 0

    /** Set while the screen is resumed; nothing shows while it is false. */
    var isResumed: Boolean = false
    var ready: Boolean
        get() = isResumed
        set(value) { isResumed = value }

    /** Cleared while another popup holds the screen: the queue shows nothing until resumed again. */
    var canShow: Boolean
        get() = isResumed
        set(value) { isResumed = value }

    var showing: Boolean = false
    var current: Any? = null

    fun add(dialog: DialogFragment) {
        dialogs.add(dialog)
    }

    fun showNext() {
        val manager = fragmentManager ?: return
        if (!isResumed || showing || manager.isStateSaved) return
        val dialog = dialogs.getOrNull(index) ?: return
        showing = true
        current = dialog
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dialogs.remove(dialog)
                if (current === dialog) popTop()
            }
        })
        if (dialog is BaseBindingDialogFragment<*>) dialog.show(manager) else dialog.show(manager, from)
    }

    /** The dialog on screen is done: the next one shows. */
    fun popTop() {
        showing = false
        current = null
        showNext()
    }

    /** Closes what is on screen and drops the rest. */
    fun dismissAll() {
        val left = ArrayList(dialogs)
        clear()
        left.filter { it.isAdded }.forEach { it.dismissAllowingStateLoss() }
    }

    fun clear() {
        dialogs.clear()
        index = 0
        showing = false
        current = null
    }
}
