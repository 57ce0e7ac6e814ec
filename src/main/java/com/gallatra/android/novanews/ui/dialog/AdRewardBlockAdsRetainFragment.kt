/*
 * Shows a dialog only its buttons can close: the continue tap goes to ActionCallback 27, the close
 * tap dismisses it, and each dismissal reaches the listener given to showWithDismissListener.
 * ContinueCallback follows the ad that runs after continue: onAdReward writes into a shared
 * BooleanRef whether a reward came, and onAdFinished reads that flag to count the use, extend the
 * block and close this dialog.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ads2.AdListener2
import app.ads2.AdManager
import app.callbacks.ActionCallback
import app.colors.DialogDismissListener
import app.ui.binding.DialogAdRewardRetainBinding
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref

/**
 * Offered when a reward video was closed before it rewarded: watching on turns ads off as the
 * block-ads dialog does; closing leaves them on.
 */
class AdRewardBlockAdsRetainFragment : BaseBindingDialogFragment<DialogAdRewardRetainBinding>() {

    var dismissListener: DialogDismissListener? = null

    override fun createBinding() = DialogAdRewardRetainBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        // Back presses and outside taps don't close it, so the reader must pick continue or close.
        isCancelable = false
    }

    override fun initListener() {
        val binding = binding ?: return
        ViewUtils.setThrottledClick(binding.tvContinue, ActionCallback(this, 27))
        ViewUtils.setThrottledClick(binding.actionClose) { dismissAllowingStateLoss() }
    }

    fun showWithDismissListener(fragmentManager: FragmentManager, listener: DialogDismissListener) {
        // Set before show so onDismiss finds it; calling show alone leaves it null and nobody is
        // told of the dismissal.
        dismissListener = listener
        show(fragmentManager)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.dismiss()
    }

    /** The second reward video: a reward turns ads off for another block; the dialog closes either way. */
    class ContinueCallback(
        private val activity: FragmentActivity,
        private val rewarded: Ref.BooleanRef,
        private val fragment: AdRewardBlockAdsRetainFragment,
    ) : AdListener2 {
        override fun onAdShown(info: OptAdInfo?) = Unit
        override fun onAdClosed() = Unit
        override fun onAdPaid(ecpm: Double, platformId: Int) = Unit

        override fun onAdReward(info: OptAdInfo?, amount: Int) {
            // Each call overwrites the flag, so an amount of 0 after a reward clears it again.
            rewarded.element = amount > 0
        }

        override fun onAdFinished(success: Boolean) {
            if (!success) {
                ViewUtils.showToast(activity.getString(StringRes.App_Common_Action_Fail))
            } else if (rewarded.element) {
                EventTracker.logAppsFlyerEvent("Ad_Reward")
                // A failed read counts as 0, so the count restarts there: a stored 2 becomes 3, a
                // failed read becomes 1.
                val used = try {
                    MMKV.defaultMMKV().decodeInt("mmkv_key_reward_used_time", 0)
                } catch (e: Exception) {
                    0
                }
                MMKV.defaultMMKV().encode("mmkv_key_reward_used_time", used + 1)
                AdManager.extendRewardBlock()
                ViewUtils.showToast(activity.getString(StringRes.App_NoADpop_Work))
            }
            // Runs on failure, on success with no reward and on reward alike, and in turn fires
            // onDismiss.
            fragment.dismissAllowingStateLoss()
        }
    }
}
