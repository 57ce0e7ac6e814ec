/*
 * Submits a ban appeal and reports the outcome on the appeal screen. appealSubmit sends the
 * request on the IO dispatcher, closes the loading dialog and shows a success or failure toast. On
 * success it closes the activity and starts the notice tip. AppealSubmitCoroutine wraps
 * appealSubmit as a suspend lambda that takes a scope.
 */
package app.actions2

import com.gallatra.android.novanews.R.string as StringRes
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.home.notice.BanAppealActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun appealSubmit(activity: BanAppealActivity, content: String) {
    // Only the network call moves to IO; everything after it runs on the caller's context, where
    // the dialog and toasts are touched.
    val rst = withContext(Dispatchers.IO){ appealRequest(content) }
    // rst.data must be null or a BaseResponse, and a null value is treated as failure below.
    val data: BaseResponse<Any?>? = rst.data as BaseResponse<Any?>?
    if (activity.loadingDialog.value.isShowing()) {
        // The dialog is closed before either toast, so it never stays open after a result.
        activity.loadingDialog.value.dismissAllowingStateLoss()
    }
    try {
        // Success needs both conditions: no error and a non-null response body.
        if (rst.error == null && data != null) {
            ViewUtils.showToast(activity.getString(StringRes.App_UserBlocked_Appeal4))
            activity.finish()
            // noticeTip gets its own coroutine on the main scope, so this call returns without
            // waiting for the tip's one-second delay.
            NewsCoroutineScopes.mainScope.launch{ noticeTip() }
        } else {
            ViewUtils.showToast(activity.getString(StringRes.App_Common_Action_Fail))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** The appeal's submit as BanAppealActivity's handler launches it (ActionHandler 5). */
class AppealSubmitCoroutine(private val activity: BanAppealActivity, private val content: String, private val completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = appealSubmit(activity, content)
}
