package app.util2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.VersionResp
import com.gallatra.android.novanews.ui.dialog.UpdateDialogFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The settings' version row: asks the backend whether a newer version is out (recordData: its
 * answer, null when the check failed). A newer one opens the update dialog; else a toast says the
 * app is up to date. It is also the host of Play's in-app update flow (CheckUpdateInAppCoroutine).
 */
class LatestRecordViewHolder(private val activity: FragmentActivity) {

    val recordData = MutableLiveData<VersionResp?>()

    fun getActivity(): Activity = activity

    fun getRequestCode(): Int = REQUEST_CODE_UPDATE

    fun checkUpdate() {
        activity.lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.checkVersion().first() }.response?.takeIf { it.isSuccess() }?.data
            recordData.value = answer
            val info = answer?.info
            when {
                answer == null -> ViewUtils.showToast(activity.getString(R.string.App_Common_Action_Fail))
                answer.hasNewVersion() && info != null ->
                    UpdateDialogFragment().apply { updateVersion = info }.showDialog(activity.supportFragmentManager)
                else -> ViewUtils.showToast(activity.getString(R.string.App_Setting_Latest_Version))
            }
        }
    }

    companion object {
        const val REQUEST_CODE_UPDATE = 1001
    }
}
