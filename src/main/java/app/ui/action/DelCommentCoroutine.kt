/*
 * Runs a comment deletion from start to finish: it shows a progress helper, sends the delete
 * request on the IO dispatcher, then hides the helper and reports the outcome by toast. On success
 * it lowers the local comment count off the main thread, posts a DelCommentEvent on the bus and
 * closes the dialog.
 */
package app.ui.action

import app.util2.ViewUtils
import eventbus.EventBus
import eventbus.EventBusHolder
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.dialog.DelCommentDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DelCommentDialog.delCommentCoroutine() {
    (lazyHelper.value).show(
        parentFragmentManager
    )
    // The interaction is recorded before the request, so it is logged whether or not the deletion
    // succeeds.
    NewsEvent.onNewsEvent(news, NewsInterActiveEnum.ActionNotComment)
    val result = withContext(Dispatchers.IO) {
        this@delCommentCoroutine.delCommentRequest()
    }
    val rsp = result.data as BaseResponse<String>?
    (lazyHelper.value).dismissAllowingStateLoss()

    // A transport error or a missing body means failure; only code 0 with non-null data counts as
    // success.
    if (result.error != null || rsp == null) {
       ViewUtils.toast(StringRes.App_Common_Action_Fail)
    } else {
        if (rsp.code == 0 && rsp.data != null) {
            ViewUtils.toast(StringRes.App_Common_Action_Success)
            withContext(Dispatchers.IO) {
                this@delCommentCoroutine.decrementCommentCount()
            }
            val delEvent = DelCommentEvent(news.newsId, commentId, replyId)
            (EventBusHolder.getBus() as EventBus?)?.post(false, DelCommentEvent::class.java.name, delEvent)
            dismissAllowingStateLoss()
        } else ViewUtils.toast(StringRes.App_Common_Action_Fail)
    }
}
