package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import api.UserServiceHolder
import app.callbacks.ActionCallback
import app.callbacks.ActionDispatcher
import app.ui.binding.DialogAiSummaryReportBinding
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dispatch5.CallbackDispatcher as BadSummaryClick

/**
 * Reports what is wrong with a news' AI summary: it does not match (type 2) or reads badly (type 1)
 * go to /api/news/aiFeedback; other opens the reader's own words (CustomReportDialogFragment, "ai").
 */
class AiSummaryReportDialogFragment : BaseBindingDialogFragment<DialogAiSummaryReportBinding>() {

    var newsId = 0L

    override fun createBinding() = DialogAiSummaryReportBinding.inflate(LayoutInflater.from(context))

    override fun initListener() {
        val dialog = this
        binding?.run {
            ViewUtils.setClickListener(tvNoMatch, ActionCallback(dialog, 28))
            ViewUtils.setClickListener(tvBad, BadSummaryClick(dialog, 3))
            ViewUtils.setClickListener(actionClose, ActionDispatcher(dialog, 20))
            ViewUtils.setClickListener(tvOther) {
                CustomReportDialogFragment().show(parentFragmentManager, "ai", newsId)
                dismissAllowingStateLoss()
            }
        }
    }

    /** Sends the report of [type] on the news; the dialog thanks the reader and closes. */
    fun submitReport(type: Int) {
        val report = hashMapOf<String, Any>("news_id" to newsId, "type" to type)
        CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
            UserServiceHolder.service.submitAiFeedback(report)
        }
        ViewUtils.showShortToast(R.string.App_Ratting_Success)
        dismissAllowingStateLoss()
    }
}
