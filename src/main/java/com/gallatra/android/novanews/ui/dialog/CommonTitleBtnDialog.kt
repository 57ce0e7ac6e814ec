package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import app.colors.DialogDismissListener
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.databinding.DialogCommonTitleBtnBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import utils.click
import app.ui.listeners.ActionRouter
import app.ui.listeners.ClickRouter

/**
 * Two-button dialog: OK reports RESULT_OK and cancel RESULT_CANCELED under the request key; both close it.
 */
class CommonTitleBtnDialog : BaseBindingDialogFragment<ViewBinding>() {

    companion object CommonTitleBtnDialogFactory {
        /**
         * requestKey follows a defaulted parameter, so callers must pass it by name or also supply
         * okBtn.
         */
        fun newInstance(
            @StringRes title: Int,
            @StringRes content: Int,
            @StringRes okBtn: Int = R.string.App_Comment_Yes,
            requestKey: String
        ): CommonTitleBtnDialog {
            return CommonTitleBtnDialog().apply {
                arguments = Bundle().apply {
                    putInt("arg_title", title)
                    putInt("arg_content", content)
                    putInt("arg_btn_yes", okBtn)
                    putInt("arg_btn_cancel", R.string.App_Comment_Cancel)
                    putString("arg_request_key", requestKey)
                }
            }
        }

        /** The form with the defaults' flags (the comment delete's): an okBtn of 0 keeps the default label. */
        fun newInstance(@StringRes title: Int, @StringRes content: Int, @StringRes okBtn: Int, defaults: Int, requestKey: String) =
            newInstance(title, content, if (okBtn == 0) R.string.App_Comment_Yes else okBtn, requestKey)
    }

    override fun createBinding(): ViewBinding {
        return DialogCommonTitleBtnBinding.inflate(LayoutInflater.from(context), null, false)
    }

    override fun initView() {
        val arguments = arguments ?: return
        val title = arguments.getInt("arg_title")
        val content = arguments.getInt("arg_content")
        val btnYes = arguments.getInt("arg_btn_yes")
        val btnCancel = arguments.getInt("arg_btn_cancel")
        // With no arguments or no request key, nothing is bound and neither button responds.
        val requestKey = arguments.getString("arg_request_key") ?: return
        (binding as DialogCommonTitleBtnBinding?)?.apply {
            tvTitle.setText(title)
            tvContent.setText(content)
            btnOk.setText(btnYes)
            // OK sends the result RESULT_OK (-1), cancel RESULT_CANCELED (0), then the dialog closes.
            btnOk.click(ClickRouter(9, this@CommonTitleBtnDialog, requestKey))
            btnCancle.setText(btnCancel)
            btnCancle.click(ActionRouter(10, this@CommonTitleBtnDialog, requestKey))
        }
    }

    override fun initListener() {
        //no impl
    }

    /** Told when the dialog closes; a handler that closes it with its own result clears it first. */
    var listener: DialogDismissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.dismiss()
    }
}
