/*
 * Dismisses the optional dialog, even after state saving, and then finishes the splash.
 */
package app.deeplink

import androidx.fragment.app.DialogFragment
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity

internal suspend fun dismissDialogCoroutine(dialog: DialogFragment?, activity: BaseSplashActivity) {
    dialog?.dismissAllowingStateLoss()
    BaseSplashActivity.adDelayEnabled
    activity.finishSplash()
}
