package com.gallatra.android.novanews.ui.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.viewbinding.ViewBinding
import app.ui.action.DelUserContentTypeFactory
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.DelCommentBinding
import resources.StringIds
import util.onSingleClick

/**
 * Copy-or-delete menu for user content keyed by newsId. It reuses the comment menu layout and
 * changes only the delete label.
 */
class DelUserContentDialog(
    val newsId: Long,
    val objType: Int,
    val content: String
) :
    BaseBindingDialogFragment<ViewBinding>() {

    val lazyHelper by lazy { DelUserContentTypeFactory() }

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

            // Post objects get App_Comment_delete1; every other objType gets App_Post_22.
            if (objType == ObjTypeEnum.Post.type) {
                tvDelete.setText(StringIds.App_Comment_delete1)
            } else {
                tvDelete.setText(StringIds.App_Post_22)
            }

            llCopy.onSingleClick {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("UserContent", content)
                clipboard.setPrimaryClip(clip)
                dismissAllowingStateLoss()
            }

            // The host must listen on "del_user_content_" plus newsId to receive the delete
            // request.
            val requestKey = "del_user_content_$newsId"
            setFragmentResultListener(requestKey) { _, _ -> }

            llDel.onSingleClick {
                // Only newsId and objType are sent; content is used just for copying.
                parentFragmentManager.setFragmentResult(requestKey, bundleOf(
                    "newsId" to newsId,
                    "objType" to objType,
                ))
                dismissAllowingStateLoss()
            }
        }
    }
}
