package app.util

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.PopupWindow
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.maticoo.sdk.core.imp.banner.BannerImp
import com.tradplus.crosspro.ui.ApkConfirmCNPopupWindow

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

            1 -> {
                target as BannerImp
                BannerImp.d(target, v)
            }

            2 -> {
                target as ApkConfirmCNPopupWindow
                ApkConfirmCNPopupWindow.a(target, v)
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

            else -> {
                target as androidx.media3.ui.c_2.a_2
                val controller = target.`this$0$`
                if (controller.A0 == null || !controller.A0!!.isCommandAvailable(29)) return
                var trackSelectionParameters = controller.A0!!.f()
                controller.A0!!.d(trackSelectionParameters.a().b(1).f(1).a())
                controller.y.b.set(
                    1,
                    controller.resources.getString(R.string.exo_track_selection_auto)
                )
                controller.D.dismiss()
            }
        }
    }
}
