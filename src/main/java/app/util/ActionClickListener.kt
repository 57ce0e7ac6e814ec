package app.util

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.PopupWindow
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment

/**
 * kind picks the click: 0 a confirm dialog's confirm, 3 the local feed's retry or network
 * settings, 4 a popup's close. The kinds that ran only the Maticoo banner's, the TradPlus install
 * popup's and media3's player-controls internals are left out.
 */
class ActionClickListener(@JvmField val target: Any,
                          @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                target as ConfirmDialog
                target.dismiss()
                val callback = target.callback
                if (callback != null) {
                    callback.onConfirm()
                }
            }

            3 -> {
                val tag = v.tag as Boolean
                target as NorLocalFragment
                if (tag) {
                    target.emptyView?.visibility = View.GONE
                    target.scheduleRefresh(0)
                } else {
                    target.openedWirelessSettings = true
                    val context = target.requireContext()
                    val wireless = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    if (wireless.resolveActivity(context.packageManager) != null) {
                        wireless.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(wireless)
                    }
                }
            }

            4 -> {
                target as PopupWindow
                target.dismiss()
            }
        }
    }
}
