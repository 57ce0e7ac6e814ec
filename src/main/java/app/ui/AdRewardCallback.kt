/*
 * Relays a rewarded ad's events into app effects. onAdReward stores in the shared rewarded flag
 * whether a positive amount arrived, and if so records a WATCH_AD task time. onAdFinished reads
 * that flag to log Ad_Reward, or shows a failure toast when the ad did not succeed. onAdClosed
 * preloads the next rewarded ad.
 */
package app.ui

import app.ads2.AdListener2
import app.ads2.AdManager
import analytics.AnalyticsLogger
import app.util2.EventTracker
import app.util2.ViewUtils
import android.app.Activity
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import kotlin.jvm.internal.Ref
import com.gallatra.android.novanews.R.string as StringRes
import app.task.ActionType
import app.task.updateTaskItem

class AdRewardCallback(
    @JvmField val activity: Activity,
    @JvmField val rewarded: Ref.BooleanRef
) : AdListener2 {
    override fun onAdPaid(value: Double, precision: Int) {}

    override fun onAdShown(ad: OptAdInfo?) {}

    override fun onAdReward(ad: OptAdInfo?, amount: Int) {
        // An amount of 0 or less clears the flag, so a later reward of 0 undoes an earlier
        // positive one.
        rewarded.element = amount > 0
        if (rewarded.element) {
            updateTaskItem(ActionType.WATCH_AD, System.currentTimeMillis())
        }
    }

    override fun onAdClosed() {
        AdManager.preloadRewardAd()
    }

    override fun onAdFinished(success: Boolean) {
        if (!success) {
            ViewUtils.showToast(activity.getString(StringRes.App_Common_Action_Fail))
        } else if (rewarded.element) {
            AnalyticsLogger.trackEvent("Ad_Reward")
            EventTracker.logEvent("Ad_Reward")
        }
    }
}
