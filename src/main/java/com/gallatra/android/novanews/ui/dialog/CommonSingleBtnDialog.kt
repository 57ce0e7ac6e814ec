/*
 * A one-button notice whose title, content and button label are string resource ids passed in the
 * arguments; the factory always sets the label to App_Comment_Yes. All wiring happens in initView:
 * tapping the button posts an empty bundle under the caller's request key on the parent fragment
 * manager, then dismisses.
 */
package com.gallatra.android.novanews.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.databinding.DialogCommonSingleBtnBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import utils.click

open class CommonSingleBtnDialog : BaseBindingDialogFragment<ViewBinding>() {

    companion object CommonSingleBtnDialogFactory {
        fun newInstance(
            @StringRes title: Int,
            @StringRes content: Int,
            requestKey: String
        ): CommonSingleBtnDialog {
            return CommonSingleBtnDialog().apply {
                arguments = Bundle().apply {
                    putInt("arg_title", title)
                    putInt("arg_content", content)
                    putInt("arg_btn", R.string.App_Comment_Yes)
                    putString("arg_request_key", requestKey)
                }
            }
        }
    }

    override fun createBinding(): ViewBinding {
        return DialogCommonSingleBtnBinding.inflate(LayoutInflater.from(context), null, false)
    }

    override fun initView() {
        // Without arguments or a request key initView stops here, so the texts stay as in the
        // layout and the button gets no click handler.
        val arguments = arguments ?: return
        val title = arguments.getInt("arg_title")
        val content = arguments.getInt("arg_content")
        val btn = arguments.getInt("arg_btn")
        val requestKey = arguments.getString("arg_request_key") ?: return
        (binding as DialogCommonSingleBtnBinding?)?.apply {
            tvTitle.setText(title)
            tvContent.setText(content)
            tvYes.setText(btn)
            tvYes.click {
                // The bundle is empty; the arrival of a result under requestKey is itself the
                // signal.
                parentFragmentManager.setFragmentResult(requestKey, Bundle())
                dismiss()
            }
        }
    }

    /**
     * Nothing to wire here because initView already sets the button's handler.
     */
    override fun initListener() {
        //no impl
    }

    /** The button's extra callback; the close step clears it (ClickActionLambda 9). */
    var onClickListener: (() -> Unit)? = null
}
