/*
 * Records when it was set up and makes the whole root view one tap target. showTime and
 * minShowDuration are public, so the root's handler can compare the tap time against them.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.ui.binding.DialogCloseOnlyBinding
import app.util2.ViewUtils
import callbacks.CallbackDispatcher
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/** Points new readers at posting; a tap closes it once it has shown [minShowDuration] ms. */
class MainPostGuideDialog : BaseBindingDialogFragment<DialogCloseOnlyBinding>() {

    /**
     * Stays 0 until init stamps the current time in milliseconds.
     */
    var showTime = 0L
    val minShowDuration = 1000L

    override fun createBinding() = DialogCloseOnlyBinding.inflate(LayoutInflater.from(context), R.layout.dialog_main_post_guide)

    override fun init() {
        showTime = System.currentTimeMillis()
    }

    override fun initListener() {
        ViewUtils.setClickListener(binding?.root, CallbackDispatcher(this, 4))
    }
}
