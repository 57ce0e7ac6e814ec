/*
 * Reports the viewed user's header to the server as report type 2, keeping a loading dialog up
 * while the request runs on the IO dispatcher. If the request succeeds, a one-button confirmation
 * dialog opens. If it fails, a toast is shown instead.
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

suspend fun UserHomePageActivity.reportHeaderCoroutine() {
    // Checking first keeps a repeated call from showing the loading dialog a second time.
    if (!loadingDialog.value.isShowing()) {
        loadingDialog.value.show(supportFragmentManager)
    }
    val isSuccess = withContext(Dispatchers.IO) {
        val (response,exception) = collectAll(UserServiceHolder.instance) {
            it.reportUser(
                hashMapOf("type" to 2, "user_id" to currentUserId())
            )
        }
        // Success needs no exception, a non-null response and code 0, so a response with code 5
        // counts as a failure.
        if (exception != null || (response == null) || (response.code != 0)) {
            false
        } else {
            true
        }
    }
    // This runs after withContext returns, so the dialog is dismissed back on the caller's
    // context.
    if (loadingDialog.value.isShowing()) {
        loadingDialog.value.dismissAllowingStateLoss()
    }
    if (isSuccess) {
        // The tag carries the user id, so user 42 gets "user_home_report_header_42".
        CommonSingleBtnDialog.newInstance(
            StringRes.App_ReportUserPop_Title,
            StringRes.App_ReportUserPop_Tips,
            "user_home_report_header_${currentUserId()}"
        ).show(supportFragmentManager)
    } else {
        showToast(StringRes.App_Report_Submit_Fail)
    }

}
