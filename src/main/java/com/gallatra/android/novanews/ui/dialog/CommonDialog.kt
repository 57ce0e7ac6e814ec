/*
 * A confirm dialog that reads its title and optional button labels from the arguments the factory
 * sets. initView fills the labels and makes the dialog non-cancelable, so only the two buttons
 * close it. The result bundle's action is "confirm", and cancel sends nothing, so a listener sees
 * no result on cancel.
 */
package com.gallatra.android.novanews.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.setFragmentResult
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.databinding.DialogCommonBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import utils.click

/**
 * A title with confirm and cancel buttons. Confirm reports to the caller under the "CommonDialog"
 * key, then both close it.
 */
class CommonDialog : BaseBindingDialogFragment<ViewBinding>() {
    /**
     * Read once from the arguments on first use.
     */
    private val titleText by lazy { arguments?.getString("arg_title").toString() }
    private val confirmText by lazy { arguments?.getString("arg_confirm") }
    private val cancelText by lazy { arguments?.getString("arg_cancel") }

    companion object CommonDialogFactory {
        fun newInstance(
            title: String,
            confirm: String? = null
        ) = CommonDialog().apply {
            arguments = Bundle().apply {
                putString("arg_title", title)
                putString("arg_confirm", confirm)
                // Stored as null, so a dialog built by these factories keeps the layout's own
                // cancel text.
                putString("arg_cancel", null)
            }
        }

        /** The same dialog with the caller's kind of question (4: deleting reading history) kept in its arguments. */
        fun newInstance(type: Int, title: String, confirm: String?) =
            newInstance(title, confirm).apply { arguments?.putInt("arg_type", type) }
    }

    override fun createBinding(): ViewBinding {
        return DialogCommonBinding.inflate(LayoutInflater.from(context), null, false)
    }

    override fun initView() {
        (binding as DialogCommonBinding?)?.tvTitle?.text = titleText
        // A null label leaves the layout default, so newInstance(title) without a confirm label
        // keeps the layout's OK text.
        confirmText?.let {
            (binding as DialogCommonBinding?)?.btnOk?.text = it
        }
        cancelText?.let {
            (binding as DialogCommonBinding?)?.btnCancle?.text = it
        }
        // Back press and outside taps don't close it, so the user must pick a button.
        isCancelable = false
    }

    override fun initListener() {
        (binding as DialogCommonBinding?)?.apply {
            btnOk.click {
                // The setFragmentResult extension posts on parentFragmentManager, so the caller
                // must listen for "CommonDialog" on that same manager.
                setFragmentResult("CommonDialog", Bundle().apply { putString("action", "confirm") })
                dismiss()
            }
            btnCancle.click {
                dismiss()
            }
        }
    }
}
