/*
 * Shows a permission notice dialog whose description is a formatted string with one inserted
 * phrase drawn in a fixed color, and exposes callbacks that its three buttons fire. inflateBinding
 * builds the binding by looking up each required child view and failing fast if one is absent;
 * initView then reads that binding to set the text and wire the clicks. onCancel and
 * dismissListener both store into onDismiss, so whichever name a caller sets last is the one that
 * runs. The style is set in onCreate, before the dialog window exists.
 */
package com.gallatra.android.novanews.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.colors.StyleRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.PermissionNoticeRetentionBinding
import app.util.ViewFinder
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.google.android.material.imageview.ShapeableImageView

/*
 * @description: 权限说明保留弹窗
 */
class PermissionNoticeRetentionDialog : BaseBindingDialogFragment<ViewBinding>() {


    /**
     * Run when the OK button is tapped, after dismiss() has been called; its return value is
     * ignored.
     */
    var onConfirm: (() -> Any?)? = null

    /**
     * Run by both the close icon and the cancel button; while null, those taps only dismiss.
     */
    var onDismiss: (() -> Unit)? = null

    /** onDismiss under the names the asks' handlers set and clear it by. */
    var onCancel: (() -> Unit)?
        get() = onDismiss
        set(value) {
            onDismiss = value
        }

    var dismissListener: (() -> Unit)?
        get() = onDismiss
        set(value) {
            onDismiss = value
        }


    override fun initView() {
        (binding as PermissionNoticeRetentionBinding?)?.run {
            // The inner phrase is fetched first so it can be both the format argument of the outer
            // string and the text searched for in the result.
            val contentStr = getString(StringRes.App_Permisson_Content8)
            val content = getString(StringRes.App_Permisson_Content7, contentStr)
            val spannableString = SpannableString(content)
            // The span covers the first occurrence of the phrase in the formatted text; for a
            // phrase of length 6 found at index 12, the range is 12 until 18. The range relies on
            // the formatted text containing the phrase.
            val contentSpTart = content.indexOf(contentStr)
            val contentSpEnd = contentSpTart + contentStr.length
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the colored
            // range.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FD594A"))
                ,contentSpTart
                ,contentSpEnd
                ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvTipDesc.text = spannableString
            // The close icon calls onDismiss before dismissing, while the cancel button below
            // dismisses first; both end up running the same two steps.
            ViewUtils.setSafeClick(ivClose) {
                onDismiss?.invoke()
                dismiss()
            }
            ViewUtils.setSafeClick(btnOk) {
                // dismiss() is called before onConfirm, so the callback runs while the dialog is
                // already being removed.
                dismiss()
                onConfirm?.invoke()
            }
            ViewUtils.setSafeClick(btnCancle) {
                dismiss()
                onDismiss?.invoke()
            }
        }
    }

    override fun initListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to take effect before the dialog is created, so it sits in onCreate right
        // after the super call.
        setStyle(STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }

    override fun inflateBinding(): ViewBinding {
        val layoutId = LayoutIds.dialog_permission_notice_retention
        val view = LayoutInflater.from(context).inflate(layoutId, null, false)
        // viewId always holds the id being looked up, so when a lookup returns null the exception
        // below names exactly that missing view.
        var viewId = ResourceIds.btn_cancle
        val btnCancle = ViewFinder.findChildViewById(viewId, view) as TextView?
        if (btnCancle != null) {
            viewId = ResourceIds.btn_ok
            val btnOk = ViewFinder.findChildViewById(viewId, view) as TextView?
            if (btnOk != null) {
                viewId = ResourceIds.iv_close
                val ivClose = ViewFinder.findChildViewById(viewId, view) as ShapeableImageView?
                if (ivClose != null) {
                    viewId = ResourceIds.ll_content
                    val llContent = ViewFinder.findChildViewById(viewId, view) as LinearLayout?
                    if (llContent != null) {
                        viewId = ResourceIds.tv_tip_desc
                        val tvTipDesc = ViewFinder.findChildViewById(viewId, view) as AppCompatTextView?
                        if (tvTipDesc != null) {
                            // Reached only when all five lookups succeed; the root is cast to
                            // ConstraintLayout, so a layout with another root type throws
                            // ClassCastException here.
                            return PermissionNoticeRetentionBinding(
                                btnCancle
                                , btnOk
                                , tvTipDesc
                                , view as ConstraintLayout
                                , ivClose
                            )
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message.
        val name = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
