/*
 * Binds the prompt's two buttons once the binding exists; with no binding, initListener sets
 * nothing and the buttons stay without handlers.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.ui.action.UiActionDispatcher
import app.ui.action.ViewClickListener
import app.ui.binding.DialogUpgradedBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/** The update prompt's second form: update goes to the store page (UpgradedDialogCoroutine), "I know" closes. */
class UpgradedDialogFragment : BaseBindingDialogFragment<DialogUpgradedBinding>() {

    override fun createBinding() = DialogUpgradedBinding.inflate(LayoutInflater.from(context))

    override fun initListener() {
        binding?.run {
            // this@UpgradedDialogFragment is needed because inside run the receiver is the
            // binding.
            ViewUtils.setClickListener(tvUpdate, ViewClickListener(this@UpgradedDialogFragment, 11))
            ViewUtils.setClickListener(tvKnown, UiActionDispatcher(this@UpgradedDialogFragment, 2))
        }
    }
}
