/*
 * Routes a click by kind: kind 0 dismisses a ConfirmDialog and reports cancel, kind 1 dismisses a
 * ReadingMasterDialogFragment, and every other kind opens a WeatherItem's popup at its icon.
 */
package app.util

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.gallatra.android.novanews.ui.dialog.ReadingMasterDialogFragment
import com.gallatra.android.novanews.weather.widget.WeatherItem

class DismissClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The target must match the kind, or the cast throws ClassCastException.
                target as ConfirmDialog
                target.dismiss()
                val callback = target.callback
                // The dialog is already dismissed here, so it closes even when no callback is set.
                if (callback != null) {
                    callback.onCancel()
                }
            }
            1 -> {
                target as ReadingMasterDialogFragment
                target.dismissAllowingStateLoss()
            }
            else -> {
                target as WeatherItem
                val context = target.context
                val qaIcon: AppCompatImageView = target.binding.qaIcon
                target.showQaPopup(context, qaIcon)
            }
        }
    }
}
