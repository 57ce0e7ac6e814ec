package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.action.ClickDispatcher
import app.ui.action.MultiEventCallback
import app.ui.actions.ActionLambda
import app.ui.binding.DialogNoticeListMoreBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.Notice
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/**
 * A notice's more menu: mute runs [onAction] (no more notices of the comment's replies), delete
 * runs [onItemClick] (the notice goes), each with the notice once the menu has closed.
 */
class NoticeListMoreDialog(
    val notice: Notice,
    val onAction: (Notice) -> Any?,
    val onItemClick: (Notice) -> Any?,
) : BaseBindingDialogFragment<DialogNoticeListMoreBinding>() {

    val item get() = notice

    override fun createBinding() = DialogNoticeListMoreBinding.inflate(LayoutInflater.from(context))

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(tvMute, ActionLambda(this@NoticeListMoreDialog, 20))
            ViewUtils.setClickListener(tvDelete, MultiEventCallback(this@NoticeListMoreDialog, 0))
            ViewUtils.setClickListener(tvCancel, ClickDispatcher(this@NoticeListMoreDialog, 22))
        }
    }
}
