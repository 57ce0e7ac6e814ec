package app.util2

import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.network.rsp.VersionResp
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Play's update type for a forced (immediate) or a background (flexible) update. */
private fun updateType(isForce: Boolean) = if (isForce) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE

/** Whether Play offers this update in the given way. */
private fun AppUpdateInfo.offers(isForce: Boolean) =
    updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && isUpdateTypeAllowed(updateType(isForce))

/**
 * Play's answer arrived: when it offers the update, its flow starts (after CheckUpdateInAppCoroutine's
 * wait) on the version check's screen. [updateStarted] is shared with the other listeners, so that the
 * flow or the backend's dialog comes once.
 */
class UpdateInfoSuccessHandler(
    val logic: AppVersionLogic,
    val updateStarted: Ref.BooleanRef,
    val manager: AppUpdateManager,
    val isForce: Boolean
) : (AppUpdateInfo) -> Unit {
    override fun invoke(info: AppUpdateInfo) {
        if (updateStarted.element || !info.offers(isForce)) return
        updateStarted.element = true
        logic.dismissLoading()
        logic.activity.lifecycleScope.launch {
            CheckUpdateInAppCoroutine(manager, info, logic, updateType(isForce)).run()
        }
    }
}

/** Play answered, but offers no update (or failed): the backend's own update dialog instead. */
class UpdateInfoCompleteListener(
    val logic: AppVersionLogic,
    val updateStarted: Ref.BooleanRef,
    val resp: VersionResp,
    val ignoreVersions: List<String>
) : OnCompleteListener<AppUpdateInfo> {
    override fun onComplete(task: Task<AppUpdateInfo>) {
        if (task.isSuccessful && task.result.offers(resp.info?.getForceUpdate() == 1)) return
        if (updateStarted.element) return
        updateStarted.element = true
        logic.showSuggestUpdate(resp, ignoreVersions)
    }
}

/** Play could not be asked (no store on the device, no account): the backend's own update dialog. */
class UpdateInfoFailureListener(
    val logic: AppVersionLogic,
    val updateStarted: Ref.BooleanRef,
    val resp: VersionResp,
    val ignoreVersions: List<String>
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        if (updateStarted.element) return
        updateStarted.element = true
        logic.showSuggestUpdate(resp, ignoreVersions)
    }
}

/** A flexible update that Play has downloaded is installed; a failed or cancelled one ends the check. */
class InstallStateListener(val logic: AppVersionLogic, val manager: AppUpdateManager) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> manager.completeUpdate()
            InstallStatus.FAILED, InstallStatus.CANCELED -> logic.onCheckFinished()
        }
    }
}
