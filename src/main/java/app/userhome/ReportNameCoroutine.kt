/*
 * Reports the viewed user's name as report type 3, following the same loading, request and
 * result-dialog flow as the header report. A class wraps the call as a suspend function over a
 * CoroutineScope, so a launcher can take it directly. The result dialog's tag is built from this
 * report kind and the user id.
 */
package app.userhome

import api.UserServiceHolder
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.collectAll
import util.showToast

suspend fun UserHomePageActivity.reportNameCoroutine() {
    // The loading dialog is shown only when it is not already up, so overlapping reports share one
    // dialog.
    if (!loadingDialog.value.isShowing()) {
        loadingDialog.value.show(supportFragmentManager)
    }
    val isSuccess = withContext(Dispatchers.IO) {
        val (response,exception) = collectAll(UserServiceHolder.instance) {
            it.reportUser(
                hashMapOf("type" to 3, "user_id" to currentUserId())
            )
        }
        // Any exception, a missing response or any code other than 0 yields false, and that leads
        // to the failure toast.
        if (exception != null || (response == null) || (response.code != 0)) {
            false
        } else {
            true
        }
    }
    if (loadingDialog.value.isShowing()) {
        loadingDialog.value.dismissAllowingStateLoss()
    }
    if (isSuccess) {
        // The tag differs from the header report's, so each report kind and user gets its own
        // dialog tag.
        CommonSingleBtnDialog.newInstance(
            StringRes.App_ReportUserPop_Title,
            StringRes.App_ReportUserPop_Tips,
            "user_home_report_name_${currentUserId()}"
        ).show(supportFragmentManager)
    } else {
        showToast(StringRes.App_Report_Submit_Fail)
    }
}

/** The name report as the user menu's handlers launch it. */
class ReportNameCoroutine(private val activity: UserHomePageActivity, private val completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope argument is not used here; invoke only runs reportNameCoroutine on the stored
     * activity.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.reportNameCoroutine()
}
