package com.gallatra.android.novanews.ui.dialog

import app.colors.DialogDismissListener
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import app.colors.StyleRes
import app.ui.binding.PermissionHowFsiBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util2.ViewUtils
import app.util.ViewFinder

/**
 * 答疑指引弹窗 — 全屏通知权限开启指引。
 */

class PermissionHowFsiDialog : BaseBindingDialogFragment<PermissionHowFsiBinding>() {

    /**
     * Runs before dismiss for clFsi and btnOk, but not for ivClose. PermissionAcceptFsiDialog
     * shows this dialog without setting it, so there those taps only dismiss.
     */
    var closeCallback: (() -> Unit)? = null

    /** Told when the dialog closes, however it closes; a handler that closes it itself may clear it first. */
    var dismissListener: DialogDismissListener? = null
    /** The same listener, under the name the accept dialogs set it by. */
    var listener: DialogDismissListener?
        get() = dismissListener
        set(value) { dismissListener = value }

    /**
     * 返回弹窗绑定布局 — dialog_permission_how_fsi。
     */
    override fun d(): PermissionHowFsiBinding {
        // Seven children are required in this order, and `i` names the first one missing. Only
        // clFsi, btnOk and ivClose, plus the root, go into the binding.
        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.dialog_permission_how_fsi, null, false)

        var i = ResourceIds.btn_ok
        val btnOk = ViewFinder.findChildView(i, view) as TextView?
        if (btnOk != null) {
            i = ResourceIds.cl_fsi
            val clFsi = ViewFinder.findChildView(i, view) as ConstraintLayout?
            if (clFsi != null) {
                i = ResourceIds.iv_close
                val ivClose = ViewFinder.findChildView(i, view) as ShapeableImageView?
                if (ivClose != null) {
                    i = ResourceIds.iv_notification_switch
                    val ivNotificationSwitch = ViewFinder.findChildView(i, view) as AppCompatImageView?
                    if (ivNotificationSwitch != null) {
                        i = ResourceIds.ll_content
                        val llContent = ViewFinder.findChildView(i, view) as LinearLayout?
                        if (llContent != null) {
                            i = ResourceIds.ll_notification_allow
                            val llNotificationAllow = ViewFinder.findChildView(i, view) as LinearLayout?
                            if (llNotificationAllow != null) {
                                i = ResourceIds.ll_notification_app
                                val llNotificationApp = ViewFinder.findChildView(i, view) as LinearLayout?
                                if (llNotificationApp != null) {

                                    return PermissionHowFsiBinding(
                                        view as ConstraintLayout,
                                        btnOk,
                                        clFsi,
                                        ivClose
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val missingId = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun e() {}

    override fun f() {
        // clFsi, the whole highlighted block, acts like btnOk: both run closeCallback and then
        // dismiss.
        mBinding?.let { bindingNotNull ->
            val clFsi = bindingNotNull.clFsi
            ViewUtils.setClickListener(clFsi) {
                closeCallback?.invoke()
                dismiss()
            }
            val btnOk = bindingNotNull.btnOk
            ViewUtils.setClickListener(btnOk) {
                closeCallback?.invoke()
                dismiss()
            }
            val ivClose = bindingNotNull.ivClose
            ViewUtils.setClickListener(ivClose) { dismiss() }
        }
    }

    /**
     * Back press and outside taps cannot dismiss this dialog, so only the three views wired in f()
     * close it.
     */
    override fun h(fragmentManager: FragmentManager) {
        super.h(fragmentManager)
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.dismiss()
    }
}
