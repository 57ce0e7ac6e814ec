/*
 * Shows a notice-permission tip dialog, logs a show event when it opens and sets up its text in a
 * coroutine.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import databinding.DialogLocalAcceptNoticeTipBinding
import kotlinx.coroutines.launch
import analytics.AnalyticsLogger
import analytics.setClickListener

class LocalAcceptNoticeTipDialog : BaseBindingDialogFragment<DialogLocalAcceptNoticeTipBinding>() {
    override fun inflateBinding(): DialogLocalAcceptNoticeTipBinding =
        DialogLocalAcceptNoticeTipBinding.inflate(LayoutInflater.from(context))

    override fun init() {
        // Logged on every init, so each time the dialog's view is set up.
        AnalyticsLogger.instance.logEventWithTwoParams("AllowNotice_Permission_Show","location","TaskNotification_Pop")
        arguments?.getString("ex_key_from")
        lifecycleScope.launch {
            setTip()
        }
    }


    /**
     * OK and close do the same thing; neither button does anything beyond closing the dialog.
     */
    override fun setupListeners() {
        binding?.let {
            it.btnOk.setClickListener {
                dismissAllowingStateLoss()
            }
            it.ivClose.setClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

}
