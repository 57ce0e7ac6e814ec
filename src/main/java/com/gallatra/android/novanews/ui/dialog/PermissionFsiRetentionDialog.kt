package com.gallatra.android.novanews.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import app.colors.StyleRes
import app.ui.binding.PermissionFsiRetentionBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.ViewUtils
import app.util.ViewFinder

/**
 * 全屏通知权限挽留弹窗。
 */

class PermissionFsiRetentionDialog : BaseBindingDialogFragment<PermissionFsiRetentionBinding>() {

    /**
     * Runs before dismiss when btnCancle is tapped. ivClose dismisses without running either
     * callback.
     */
    var cancelCallback: (() -> Unit)? = null

    /**
     * Runs before dismiss when btnOk is tapped.
     */
    var confirmCallback: (() -> Unit)? = null

    /** The two callbacks under the names the full-screen ask's handlers set them by. */
    var onConfirm: (() -> Unit)?
        get() = confirmCallback
        set(value) {
            confirmCallback = value
        }
    var onCancel: (() -> Unit)?
        get() = cancelCallback
        set(value) {
            cancelCallback = value
        }

    /**
     * 返回弹窗绑定布局 — dialog_permission_fsi_retention。
     */
    override fun d(): PermissionFsiRetentionBinding {
        // All five children must exist. `i` keeps the ID just tried, so the exception names the
        // missing one. llContent is required but not passed to the binding.
        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.dialog_permission_fsi_retention, null, false)

        var i = ResourceIds.btn_cancle
        val btnCancle = ViewFinder.findChildView(i, view) as TextView?
        if (btnCancle != null) {
            i = ResourceIds.btn_ok
            val btnOk = ViewFinder.findChildView(i, view) as TextView?
            if (btnOk != null) {
                i = ResourceIds.iv_close
                val ivClose = ViewFinder.findChildView(i, view) as ShapeableImageView?
                if (ivClose != null) {
                    i = ResourceIds.ll_content
                    val llContent = ViewFinder.findChildView(i, view) as LinearLayout?
                    if (llContent != null) {
                        i = ResourceIds.tv_tip_desc
                        val tvTipDesc = ViewFinder.findChildView(i, view) as AppCompatTextView?
                        if (tvTipDesc != null) {

                            return PermissionFsiRetentionBinding(
                                btnCancle,
                                btnOk,
                                tvTipDesc,
                                view as ConstraintLayout,
                                ivClose
                            )
                        }
                    }
                }
            }
        }
        val missingId = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * 设置提示文案（将 App_Permisson_Content8 部分标红）并绑定点击事件。
     */
    override fun e() {
        // Does nothing if mBinding is null, leaving the text and click listeners unset.
        mBinding?.let { binding ->
            val tvPermissionMessage = binding.tvTipDesc

            val messageText = getString(StringRes.App_Permisson_Content8)

            // Content21 is formatted with Content8 as its argument. The formatted text must
            // contain messageText, or indexOf returns -1 and setSpan throws.
            val allText = getString(StringRes.App_Permisson_Content21, messageText)

            val spannable = SpannableString(allText)

            // Only the first occurrence is coloured. For example, a 3-character messageText found
            // at index 5 gives a span from 5 to 8.
            val boldStart = allText.indexOf(messageText)

            val boldEnd = boldStart + messageText.length
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FD594A")),
                boldStart, boldEnd,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvPermissionMessage.setText(spannable)

            val ivClose = binding.ivClose
            ViewUtils.setClickListener(ivClose) { dismiss() }
            val btnOk = binding.btnOk
            ViewUtils.setClickListener(btnOk) {
                confirmCallback?.invoke()
                dismiss()
            }
            val btnCancle = binding.btnCancle
            ViewUtils.setClickListener(btnCancle) {
                cancelCallback?.invoke()
                dismiss()
            }
        }
    }

    override fun f() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must precede dialog creation.
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }
}
