/*
 * Reports a user through the user service and shows the outcome. The request runs on
 * Dispatchers.IO with type 3 and the user id. UserIdHolder.checkLogin is called before it and
 * finishLogin after it. Response code 0 shows a single-button dialog, and anything else shows a
 * failure toast.
 */
package app.util2

import request.collectAll

import androidx.fragment.app.FragmentManager
import api.UserServiceHolder
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class ReportUserCoroutine(
    private val manager: FragmentManager,
    private val userId: Long,
) {

    public suspend fun run() {
        UserIdHolder.checkLogin(manager)
        val response: BaseResponse<*>? = withContext(Dispatchers.IO) {
            val result = collectAll(UserServiceHolder) {
                it.reportUser(hashMapOf("type" to 3, "user_id" to userId))
            }
            // Any error from collectAll is turned into a null response.
            if (result.error == null) {
                result.data
            } else {
                null
            }
        }

        UserIdHolder.finishLogin()
        // A null response never equals 0, so errors and missing data both take the toast branch.
        val ok = response?.code == 0
        if (ok) {
            // The third argument is built from the user id, for example "report_user_name_42" for
            // user 42.
            CommonSingleBtnDialog
                .newInstance(
                    StringRes.App_ReportUserPop_Title,
                    StringRes.App_ReportUserPop_Tips,
                    "report_user_name_$userId"
                )
                .show(manager)
        } else {
            ViewUtils.showToast(StringRes.App_Report_Submit_Fail)
        }
    }
}
