package app.util2

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.action.ClickDispatcher
import app.dispatch.CallbackDispatcher2
import com.gallatra.android.novanews.network.rsp.VersionResp
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.dialog.UpdateDialogFragment
import com.google.android.play.core.appupdate.AppUpdateManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/** The version check under the name that the update flow's dispatcher (CallbackDispatcher2 kind 27) uses. */
typealias AppVersionLogic = LatestRecordViewHolder

/**
 * The settings' version row: asks the backend whether a newer version is out (recordData: its
 * answer, null when the check failed); CallbackDispatcher2 kind 27 takes the answer: a newer one
 * goes through Play's in-app update (CheckUpdateInAppCoroutine) or the update dialog, else a toast
 * says the app is up to date.
 */
class LatestRecordViewHolder(val activity: FragmentActivity) {

    val recordData = MutableLiveData<VersionResp?>()
    val context: Context get() = activity
    /** The reader asked for this check (the settings' version row). */
    var manualCheck = false
    var versionResp: VersionResp? = null
    var appUpdateManager: AppUpdateManager? = null
    var installStateListener: InstallStateListener? = null
    private val loadingDialog = LoadingDialogFragment()

    init {
        recordData.observe(activity) { CallbackDispatcher2(this, 27).invoke(it) }
    }

    fun getActivity(): Activity = activity

    fun getRequestCode(): Int = REQUEST_CODE_UPDATE

    fun checkUpdate() {
        manualCheck = true
        loadingDialog.showDialog(activity.supportFragmentManager)
        activity.lifecycleScope.launch {
            val result = collectAll(UserServiceHolder) { it.checkVersion().first() }
            val answer = result.response?.takeIf { it.isSuccess() }?.data
            if (answer != null) recordData.value = answer else ClickDispatcher(this@LatestRecordViewHolder, 13).invoke(result.error)
        }
    }

    fun dismissLoading() {
        if (loadingDialog.isAdded) loadingDialog.dismissAllowingStateLoss()
    }

    fun onCheckFinished() = dismissLoading()

    /** The backend's own update dialog, unless the reader set this version aside and the check was the app's own. */
    fun showSuggestUpdate(resp: VersionResp, ignoreVersions: List<String>) {
        dismissLoading()
        val info = resp.info ?: return
        if (!manualCheck && !info.isFullForce() && info.versionName in ignoreVersions) return
        UpdateDialogFragment().apply { updateVersion = info }.showDialog(activity.supportFragmentManager)
    }

    companion object {
        const val REQUEST_CODE_UPDATE = 1001
    }
}
