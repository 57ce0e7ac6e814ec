/*
 * Dismisses any loading dialog, then shows a single-button dialog with the comment-failed title
 * and network message, tagged news_comment_failed.
 */
package app.comment.like

import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog

suspend fun NewsCommentActivity.commentFailedAction() {
    loadingDialog?.dismissAllowingStateLoss()
    CommonSingleBtnDialog.newInstance(
       StringRes.App_Comment_Failed,
        StringRes.App_Comment_Failed_Network,
        "news_comment_failed"
    ).show(supportFragmentManager, "")
}
