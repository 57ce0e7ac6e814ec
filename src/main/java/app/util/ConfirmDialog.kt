package app.util

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * A question with a confirm and a cancel button: ActionClickListener (kind 0) and
 * DismissClickListener (kind 0) close it and tell [callback] which one was tapped.
 */
class ConfirmDialog(context: Context) : AppCompatDialog(context) {

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }

    var callback: Callback? = null
}
