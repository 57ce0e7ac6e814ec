/*
 * Handles the taps in the comment menu. A tap on the root area dismisses the menu, and copy places
 * content on the clipboard. Delete is routed through ClickRouter under a request key tied to
 * commentId, and a fragment result listener registered under the same key handles the outcome. The
 * listener is registered inside bindListeners, before the delete click can fire.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.setFragmentResultListener
import app.ui.action.DelCommentResultListener
import app.ui.listeners.ClickRouter
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.DelCommentBinding
import util.onSingleClick

/**
 * Menu for a comment or a reply: copy its text, or delete it once confirmed.
 */
class DelCommentDialog(
    val objType: Int,
    val news: News,
    val commentId: Long,
    val replyId: Long = 0L,
    val content: String
) :
    BaseBindingDialogFragment<ViewBinding>() {

    /**
     * The LoadingDialogFragment is created only when value is first read.
     */
    val lazyHelper = lazy { LoadingDialogFragment() }

    /**
     * This uses the application context, because field initializers run at construction, before
     * the fragment has a context of its own.
     */
    val db = NewsDb.getInstance(NewsApplication.appContext)

    override fun createBinding(): ViewBinding =
        DelCommentBinding.inflate(LayoutInflater.from(context))

    override fun populateViews() {

    }

    override fun bindListeners() {
        (binding as? DelCommentBinding)?.run {
            clRootContent.onSingleClick {
                dismissAllowingStateLoss()
            }

            llCopy.onSingleClick {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "UserContent" is the clip's label, and the copied text is the content passed to
                // the constructor.
                val clip = ClipData.newPlainText("UserContent", content)
                clipboard.setPrimaryClip(clip)
                dismissAllowingStateLoss()
            }

            // Deleting asks first (ClickRouter 10); once confirmed DelCommentResultListener shows the
            // loading dialog, sends the request and closes this menu on success.
            val requestKey = "del_comment_$commentId"
            setFragmentResultListener(requestKey, DelCommentResultListener(this@DelCommentDialog))

            llDel.onSingleClick { ClickRouter(10, requestKey, this@DelCommentDialog).invoke(it) }
        }
    }
}
