/*
 * Shows a loading dialog that the caller switches to a success state. The caller then gets a
 * callback after an automatic close. The window's status bar is made transparent when the dialog
 * is built. cleanDone, or its alias showSuccess, hides the spinner, shows the success text and
 * animation, then closes after one second.
 */
package com.gallatra.android.novanews.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import databinding.DialogLoadingSuccessBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingSuccessDialogFragment :
    BaseBindingDialogFragment<DialogLoadingSuccessBinding>() {
    override fun inflateBinding(): DialogLoadingSuccessBinding =
        DialogLoadingSuccessBinding.inflate(LayoutInflater.from(context))

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.statusBarColor = Color.TRANSPARENT
        return dialog
    }

    override fun init() {
    }

    override fun setupListeners() {
    }

    /**
     * The callback runs inside lifecycleScope after the one-second delay. If the fragment is
     * destroyed during that delay, the coroutine is cancelled and afterDismiss never runs.
     */
    fun cleanDone(afterDismiss: () -> Any?) {
        binding?.loading?.visibility = View.GONE
        binding?.tip?.text = getString(R.string.App_Common_Action_Success)
        binding?.lottieView?.visibility = View.VISIBLE
        binding?.lottieView?.playAnimation()
        lifecycleScope.launch {
            delay(1000)
            runCatching {
                dismissAllowingStateLoss()
            }.onFailure {
                it.printStackTrace()
            }
            // This sits outside runCatching, so it still runs when dismissal throws.
            afterDismiss()
        }
    }

    /**
     * Same behaviour as cleanDone under another name.
     */
    fun showSuccess(afterDismiss: () -> Any?) = cleanDone(afterDismiss)
}
