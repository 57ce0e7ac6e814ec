package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.databinding.DialogCommentMenuBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.util2.NewsFilter
import utils.click

/**
 * Menu of actions on a comment's author. Each choice is posted to the parent fragment manager
 * under "comment_menu_dialog", and then the dialog closes.
 */
class CommentMenuDialog : BaseBindingDialogFragment<ViewBinding>() {

    /**
     * Without arguments the user id is 0 and from_comment is true.
     */
    private val userId by lazy { arguments?.getLong("user_id", 0) ?: 0L }
    private val userName by lazy { arguments?.getString("user_name").toString() }
    private val fromComment by lazy { arguments?.getBoolean("from_comment", true) ?: true }

    override fun createBinding(): ViewBinding {
        return DialogCommentMenuBinding.inflate(LayoutInflater.from(context), null, false)
    }

    override fun initView() {
        (binding as DialogCommentMenuBinding?)?.apply {
            // The label and icon follow the current block state, so for a blocked user the row
            // offers to unblock.
            val blockUser = NewsFilter.isBlockedUser(userId)
            if (blockUser) {
                tvBlock.text = getString(R.string.App_UnblockUser_User, userName)
                ivBlockUser.setImageResource(R.drawable.block_user_cancel)
            } else {
                tvBlock.text = getString(R.string.App_BlockUser_User, userName)
                ivBlockUser.setImageResource(R.drawable.block_user)
            }
            val string = getString(R.string.App_ReportUser, userName)
            tvReportUser.text = string
        }
    }

    override fun initListener() {
        (binding as DialogCommentMenuBinding?)?.apply {
            // A tap on the root, outside the rows, still reports "cancel" before closing.
            root.click {
                sendActionResult("cancel")
                dismiss()
            }
            llCopy.click {
                sendActionResult("copy")
                dismiss()
            }
            llBlockUser.click {
                sendActionResult("block")
                dismiss()
            }
            // Its handler sends "report_user", the name the menu's listener (CommentMenuHandler) acts on
            llReportUser.click(app.ui.callbacks.CallbackDispatcher3(this@CommentMenuDialog, 26))
            llReport.click {
                sendActionResult("report")
                dismiss()
            }
        }
    }

    /**
     * The bundle carries "action" (cancel, copy, block, report_user or report) and "from_comment"
     * copied from the arguments. This lets the listener tell where the menu was opened. The result
     * is set before dismiss is called.
     */
    fun sendActionResult(result: String) {
        val resultBundle = bundleOf("action" to result)
        val argumentResultBundle = resultBundle.apply {
            putBoolean("from_comment", fromComment)
        }
        parentFragmentManager.setFragmentResult(
            "comment_menu_dialog",
            argumentResultBundle
        )
    }

    /** A row's action reported to the opener under the name the menu's row handlers give it (CallbackDispatcher2 23, CallbackDispatcher3 26). */
    fun onMenuAction(action: String) = sendActionResult(action)

    fun onAction(action: String) = sendActionResult(action)
}
