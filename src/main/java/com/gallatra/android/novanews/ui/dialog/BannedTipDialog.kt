/*
 * Turns the ban arguments into a day count for the description and ties a caller-supplied hook to
 * every dismissal. The text is set in initView, the OK listener in initListener, and onDismiss
 * runs the hook after the base dismissal logic.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import app.ads.session.AdSessionUtils
import app.ui.binding.DialogBannedTipBinding
import app.ui.callbacks.CallbackDispatcher
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/**
 * Tells a banned reader how long comments stay paused (arguments blackType, blackEndTime); OK
 * closes, any other way of closing runs [callback].
 */
class BannedTipDialog : BaseBindingDialogFragment<DialogBannedTipBinding>() {

    /**
     * Set by the opener before showing; while it is null, dismissing runs nothing extra.
     */
    var callback: (() -> Unit)? = null

    override fun createBinding() = DialogBannedTipBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        // With no arguments bundle both values are null, and a bundle without the key yields 0
        // from getInt or getLong.
        val days = AdSessionUtils.getBanState(arguments?.getInt("blackType"), arguments?.getLong("blackEndTime"))
        // A negative count picks the forever text; zero or more is formatted into the days string,
        // so 3 shows the days text with 3.
        binding?.tvDesc?.text = if (days < 0) getString(R.string.App_Banned_Forever) else getString(R.string.App_Banned_Days, days)
    }

    override fun initListener() {
        ViewUtils.setClickListener(binding?.tvOk, CallbackDispatcher(this, 23))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, after the fragment's own dismissal handling.
        callback?.invoke()
    }
}
