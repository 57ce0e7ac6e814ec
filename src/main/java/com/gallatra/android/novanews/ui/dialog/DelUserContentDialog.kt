/*
 * Shows a copy or delete menu for a user's own content, identified by newsId and objType, using
 * the same layout binding as the comment menu. The delete label depends on objType. Copy places
 * content on the clipboard, and delete launches DelUserContentContinuation in the fragment's
 * lifecycleScope.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.ui.action.DelUserContentContinuation
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.DelCommentBinding
import com.gallatra.android.novanews.R.string as StringIds
import util.onSingleClick

class DelUserContentDialog(
    val newsId: Long,
    val objType: Int,
    val content: String
) :
    BaseBindingDialogFragment<ViewBinding>() {

    val lazyHelper = lazy { LoadingDialogFragment() }

    init {
        NewsDb.getInstance(NewsApplication.appContext)
    }

    override fun createBinding(): ViewBinding =
        DelCommentBinding.inflate(LayoutInflater.from(context))

    override fun populateViews() {

    }

    override fun bindListeners() {
        (binding as? DelCommentBinding)?.run {
            clRootContent.onSingleClick {
                dismissAllowingStateLoss()
            }

            // ObjTypeEnum.Post gets App_Comment_delete1, and every other objType gets App_Post_22.
            // The label is set each time bindListeners runs.
            if (objType == ObjTypeEnum.Post.type) {
                tvDelete.setText(StringIds.App_Comment_delete1)
            } else {
                tvDelete.setText(StringIds.App_Post_22)
            }

            llCopy.onSingleClick {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "UserContent" is the clip's label, and the copied text is the content passed to
                // the constructor.
                val clip = ClipData.newPlainText("UserContent", content)
                clipboard.setPrimaryClip(clip)
                dismissAllowingStateLoss()
            }

            // Deleting shows the loading dialog, sends the request and closes this menu on success.
            llDel.onSingleClick {
                // lifecycleScope cancels this coroutine when the fragment's lifecycle is
                // destroyed. Each accepted tap launches a new coroutine.
                lifecycleScope.launch { DelUserContentContinuation(this@DelUserContentDialog) }
            }
        }
    }
}
