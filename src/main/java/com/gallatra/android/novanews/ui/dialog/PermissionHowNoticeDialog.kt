package com.gallatra.android.novanews.ui.dialog

import app.colors.DialogDismissListener
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import app.colors.StyleRes
import app.ui.binding.PermissionHowNoticeBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.ViewUtils
import app.util.ViewFinder

/**
 * 答疑指引弹窗 — 通知权限开启指引。
 */

class PermissionHowNoticeDialog : BaseBindingDialogFragment<PermissionHowNoticeBinding>() {

    /**
     * Runs before dismiss for clFun1, clFun2 and btnOk, but not for ivClose.
     * PermissionAcceptNotificationDialog shows this dialog without setting it, so in that flow
     * those taps only dismiss.
     */
    var closeCallback: (() -> Unit)? = null

    /** Told when the dialog closes, however it closes; a handler that closes it itself may clear it first. */
    var dismissListener: DialogDismissListener? = null
    /** The same listener, under the name the accept dialogs set it by. */
    var listener: DialogDismissListener?
        get() = dismissListener
        set(value) { dismissListener = value }

    /** The listener as a plain callback, under the name the content's close handler clears it by. */
    var dismissCallback: (() -> Unit)?
        get() = dismissListener?.let { listener -> { listener.dismiss() } }
        set(value) {
            dismissListener = value?.let { callback -> DialogDismissListener { callback() } }
        }

    /**
     * 返回弹窗绑定布局 — dialog_permission_how_notice。
     */
    override fun d(): PermissionHowNoticeBinding {
        // Fourteen children are required, checked in this fixed order. If any lookup returns null,
        // inflation fails with the ID of the first absent view. Only six of them, plus the root,
        // reach the binding. Removing any of the other eight from the layout still breaks this
        // method.
        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.dialog_permission_how_notice, null, false)

        var i = ResourceIds.btn_ok
        val btnOk = ViewFinder.findChildView(i, view) as TextView?
        if (btnOk != null) {
            i = ResourceIds.card_stroke
            val cardStroke = ViewFinder.findChildView(i, view) as MaterialCardView?
            if (cardStroke != null) {
                i = ResourceIds.cl_fun_1
                val clFun1 = ViewFinder.findChildView(i, view) as ConstraintLayout?
                if (clFun1 != null) {
                    i = ResourceIds.cl_fun_2
                    val clFun2 = ViewFinder.findChildView(i, view) as ConstraintLayout?
                    if (clFun2 != null) {
                        i = ResourceIds.iv_close
                        val ivClose = ViewFinder.findChildView(i, view) as ShapeableImageView?
                        if (ivClose != null) {
                            i = ResourceIds.iv_notification_switch
                            val ivNotificationSwitch = ViewFinder.findChildView(i, view) as AppCompatImageView?
                            if (ivNotificationSwitch != null) {
                                i = ResourceIds.ll_content
                                val llContent = ViewFinder.findChildView(i, view) as LinearLayout?
                                if (llContent != null) {
                                    i = ResourceIds.ll_notification_app
                                    val llNotificationApp = ViewFinder.findChildView(i, view) as LinearLayout?
                                    if (llNotificationApp != null) {
                                        i = ResourceIds.tv_notice_allow_txt
                                        val tvNoticeAllowTxt = ViewFinder.findChildView(i, view) as AppCompatTextView?
                                        if (tvNoticeAllowTxt != null) {
                                            i = ResourceIds.tv_notice_not_allow
                                            val tvNoticeNotAllow = ViewFinder.findChildView(i, view) as AppCompatTextView?
                                            if (tvNoticeNotAllow != null) {
                                                i = ResourceIds.tv_notice_tip
                                                val tvNoticeTip = ViewFinder.findChildView(i, view) as AppCompatTextView?
                                                if (tvNoticeTip != null) {
                                                    i = ResourceIds.tv_notification_allow
                                                    val tvNotificationAllow = ViewFinder.findChildView(i, view) as AppCompatTextView?
                                                    if (tvNotificationAllow != null) {
                                                        i = ResourceIds.tv_notifications_tip
                                                        val tvNotificationsTip = ViewFinder.findChildView(i, view) as AppCompatTextView?
                                                        if (tvNotificationsTip != null) {
                                                            i = ResourceIds.v_notice_allow
                                                            // No cast here, so any view type passes the check as
                                                            // long as the ID is present.
                                                            val vNoticeAllow: View? = ViewFinder.findChildView(i, view)
                                                            if (vNoticeAllow != null) {

                                                                return PermissionHowNoticeBinding(
                                                                    view as ConstraintLayout,
                                                                    btnOk,
                                                                    clFun1,
                                                                    clFun2,
                                                                    ivClose,
                                                                    tvNoticeTip,
                                                                    vNoticeAllow
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `i` was reassigned before each lookup, so it holds the ID of the view that came back
        // null.
        val missingId = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * 设置指引提示文案（带入应用名）。
     */
    override fun e() {
        // With mBinding null, the tip keeps its layout text.
        mBinding?.let { binding ->
            val tvNoticeTip = binding.tvNoticeTip

            // Content17 receives exactly one argument, App_Name. A translation whose format needs
            // a second argument throws when formatted.
            val text = getString(StringRes.App_Permisson_Content17, getString(StringRes.App_Name))
            tvNoticeTip.setText(text)
        }
    }

    override fun f() {
        // The three content views share one behaviour: run closeCallback, then dismiss. ivClose
        // only dismisses.
        mBinding?.let { bindingNotNull ->
            val clFun1 = bindingNotNull.clFun1
            ViewUtils.setClickListener(clFun1) {
                closeCallback?.invoke()
                dismiss()
            }
            val clFun2 = bindingNotNull.clFun2
            ViewUtils.setClickListener(clFun2) {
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
     * Non-cancelable, so back press and outside taps are ignored; only the views wired in f()
     * close it.
     */
    override fun h(fragmentManager: FragmentManager) {
        super.h(fragmentManager)
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.dismiss()
    }
}
