/*
 * Runs the delete flow for a DelUserContentDialog: it shows a loading dialog, performs the delete
 * request off the main thread, then reports success or failure with a toast. Only a code-0
 * response that carries data counts as success; it posts a DelUserContentEvent with the item's id
 * and type on the event bus and closes the dialog.
 */
package app.ui.action

import app.util2.ViewUtils
import eventbus.EventBus
import eventbus.EventBusHolder
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.dialog.DelUserContentDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.gallatra.android.novanews.R.string as StringRes

internal suspend fun DelUserContentContinuation(dialog: DelUserContentDialog) {
    val loading = dialog.lazyHelper.value
    loading.showDialog(dialog.parentFragmentManager)

    // The request runs on Dispatchers.IO, and withContext then resumes on the caller's context so
    // the views below can be touched.
    val event = withContext(Dispatchers.IO) {
        DelUserContentFetchContinuation(dialog)
    }

    val response = event.data as BaseResponse<*>?
    loading.dismissAllowingStateLoss()
    if (event.error != null || response == null) {
        ViewUtils.showToast(StringRes.App_Common_Action_Fail)
        return
    }
    when (response.code) {
        0 -> {
            // A code of 0 with null data is still reported as a failure, and the dialog stays
            // open.
            if (response.data != null) {
                ViewUtils.showToast(StringRes.App_Common_Action_Success)
                val delEvent = DelUserContentEvent(dialog.newsId, dialog.objType)
                (EventBusHolder.get() as EventBus?)?.post(
                    false,
                    DelUserContentEvent::class.java.name,
                    delEvent
                )
                dialog.dismissAllowingStateLoss()
            } else {
                ViewUtils.showToast(StringRes.App_Common_Action_Fail)
            }
        }

        else -> ViewUtils.showToast(StringRes.App_Common_Action_Fail)
    }
}
