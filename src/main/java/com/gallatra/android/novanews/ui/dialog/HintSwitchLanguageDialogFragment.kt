/*
 * Only wires listeners: the confirm text and the close action each get a handler built from this
 * dialog and a fixed number, set once the binding exists; with no binding nothing is wired.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.action.ClickDispatcher
import app.ui.actions.ActionLambda
import app.ui.binding.DialogHintSwitchLanguageBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/** Suggests reading the app in another language: change opens the language page, or close. */
class HintSwitchLanguageDialogFragment : BaseBindingDialogFragment<DialogHintSwitchLanguageBinding>() {

    override fun createBinding() = DialogHintSwitchLanguageBinding.inflate(LayoutInflater.from(context))

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(tvConfirm, ClickDispatcher(this@HintSwitchLanguageDialogFragment, 21))
            ViewUtils.setClickListener(actionClose, ActionLambda(this@HintSwitchLanguageDialogFragment, 18))
        }
    }
}
