package com.gallatra.android.novanews.ui.dialog

import analytics.AppStoreUtils
import kotlinx.coroutines.CoroutineScope

/** The update button of [dialog]: the app's store page opens and the prompt closes. */
class UpgradedDialogCoroutine(private val dialog: UpgradedDialogFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = dialog.activity ?: return
        AppStoreUtils.openAppStore(activity, activity.packageName)
        dialog.dismissAllowingStateLoss()
    }
}
