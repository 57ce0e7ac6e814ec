package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.ui.action.LambdaDispatcher
import app.ui.action.ViewClickHandler
import app.ui.binding.DialogLocationGuideBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.dispatch5.CallbackDispatcher as LaterClickDispatcher

/**
 * Asks the reader to allow the location: allow runs [onConfirm] (taps in the first
 * [minShowDuration] ms after it shows are ignored), later runs [dismissCallback], close [onDismiss].
 */
class LocationGuideDialog : BaseBindingDialogFragment<DialogLocationGuideBinding>() {

    var onConfirm: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
    var showTime = 0L
    val minShowDuration = 1000L

    override fun createBinding() = DialogLocationGuideBinding.inflate(LayoutInflater.from(context))

    override fun init() {
        showTime = System.currentTimeMillis()
    }

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(tvOk, ViewClickHandler(this@LocationGuideDialog, 1))
            ViewUtils.setClickListener(tvNo, LaterClickDispatcher(this@LocationGuideDialog, 5))
            ViewUtils.setClickListener(actionClose, LambdaDispatcher(this@LocationGuideDialog, 0))
        }
    }
}
