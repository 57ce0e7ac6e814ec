/*
 * Displays the reading campaign rules with no setup of its own; its one wired control, tvClose,
 * gets a debounced handler built from this dialog and the number 6.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.ui.action.ViewClickHandler
import analytics.setDebouncedClickListener
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.RuleDialogBinding

class ReadingActivityRuleDialog : BaseBindingDialogFragment<RuleDialogBinding>() {
    override fun createBinding(): RuleDialogBinding {
        return RuleDialogBinding.inflate(LayoutInflater.from(context))
    }

    override fun initViews() {}

    override fun bindListeners() {
        val currentBinding = binding ?: return
        currentBinding.tvClose.setDebouncedClickListener(
            ViewClickHandler(this, 6)
        )
    }
}
