/*
 * Shows a modal offer to watch a rewarded ad in exchange for time without ads, and records the
 * outcome. createBinding inflates the layout and checks its children, initData fills in the
 * earned-time text, and bindListeners wires the looping hint animation and the buttons.
 * openRewardAd runs the ad and shares a captured flag between its callbacks, so the reward is
 * granted only when the ad also finishes successfully. The saved count under
 * mmkv_key_reward_used_time links the text shown in initData to the increment made after each
 * reward. Launcher picks the entry label passed in the "from" argument, which analytics events and
 * onDismiss read back.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.ads2.AdManager
import app.ads2.AdListener2
import analytics.AnalyticsLogger
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.gallatra.android.novanews.ui.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.tencent.mmkv.MMKV
import app.colors.DialogDismissListener
import app.ui.binding.DialogBlockAdsBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.util.ViewFinder

class BlockAdsDialogFragment : BaseBindingDialogFragment<DialogBlockAdsBinding>() {
    override fun createBinding(): DialogBlockAdsBinding {
        // The layout is inflated with no parent, and its root must be a ConstraintLayout or the
        // cast in the return below fails.
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_ad_blockads, null, false)
        // Each required child is looked up in turn; the id last tried is reported when one is missing
        var id = ResourceIds.action_open
        val actionOpen = ViewFinder.find(id, view) as MaterialCardView?
        if (actionOpen != null) {
            id = ResourceIds.cl_content
            val clContent = ViewFinder.find(id, view) as ConstraintLayout?
            if (clContent != null) {
                id = ResourceIds.iv_light
                if ((ViewFinder.find(id, view) as ShapeableImageView?) != null) {
                    id = ResourceIds.iv_more
                    if ((ViewFinder.find(id, view) as AppCompatImageView?) != null) {
                        id = ResourceIds.iv_reward
                        if ((ViewFinder.find(id, view) as AppCompatImageView?) != null) {
                            id = ResourceIds.mb_close
                            val mbClose = ViewFinder.find(id, view) as MaterialButton?
                            if (mbClose != null) {
                                id = ResourceIds.motion_ad
                                val motionAd = ViewFinder.find(id, view) as MotionLayout?
                                if (motionAd != null) {
                                    id = ResourceIds.tv_reward
                                    if ((ViewFinder.find(id, view) as TextView?) != null) {
                                        id = ResourceIds.tv_reward_tip
                                        if ((ViewFinder.find(id, view) as TextView?) != null) {
                                            id = ResourceIds.tv_vip_time
                                            val tvVipTime = ViewFinder.find(id, view) as TextView?
                                            if (tvVipTime != null) {
                                                id = ResourceIds.tv_vip_tip
                                                if ((ViewFinder.find(id, view) as TextView?) != null) {
                                                    // Only six of the found views are kept in the
                                                    // binding, but every lookup above must succeed, so
                                                    // removing any of these ids from the layout makes
                                                    // creation throw.
                                                    return DialogBlockAdsBinding(
                                                        view as ConstraintLayout,
                                                        actionOpen,
                                                        clContent,
                                                        mbClose,
                                                        motionAd,
                                                        tvVipTime
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; id still holds the id that failed, so if
        // tv_vip_time is missing, the message names tv_vip_time rather than the views checked
        // before it.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // Without arguments or a "from" entry, the label stays "-" and that is what the show event
        // reports.
        arguments?.let { args -> from = args.getString("from") ?: "-" }
        // Back presses and outside taps cannot close the dialog; only mb_close or the end of the
        // ad flow in openRewardAd dismiss it.
        isCancelable = false
        // This is the number of rewards earned so far, and a read failure counts as none.
        val hour = try {
            MMKV.defaultMMKV().decodeInt("mmkv_key_reward_used_time", 0)
        } catch (ex: Exception) {
            ex.toString()
            0
        }
        // Each reward is worth 30 minutes; for a count of 3, earnedMs is 5,400,000, hrs is 1 and
        // minutes is (5,400,000 − 3,600,000) / 60,000 = 30.
        val earnedMs = 30 * 60 * 1000L * hour
        val hrs = earnedMs / (1000L * 60 * 60)
        val minutes = (earnedMs - hrs * 1000L * 60 * 60) / (1000L * 60)
        // With no binding, the text is left unset, but the show event below is still logged.
        binding?.let {
            val desc = getString(
                StringRes.App_NoADpop_Time,
                hrs.toString(),
                minutes.toString()
            )
            it.tvVipTime.text = desc
        }
        EventTracker.logEventWithTwoParams(
            "NoAD_Pop_Show",
            "From",
            from
        )
    }

    override fun bindListeners() {
        binding?.let {
            val motionAd = it.motionAd
            // Posting delays the first transition until the layout has been measured and attached.
            motionAd.post { motionAd.transitionToEnd() }
            motionAd.setTransitionListener(object : TransitionAdapter() {
                override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                    // The animation runs forward once and then back once, because reaching the
                    // start state does not match the end-state check, so it stops there.
                    if (motionLayout != null && currentId == motionLayout.getEndState()) {
                        motionLayout.post { motionLayout.transitionToStart() }
                    }
                }
            })
            // The empty handler makes taps on the content area do nothing; only actionOpen and
            // mbClose carry actions.
            ViewUtils.setThrottledClick(it.clContent) {
            }
            ViewUtils.setThrottledClick(it.actionOpen) {
                openRewardAd()
            }
            ViewUtils.setThrottledClick(it.mbClose) { dismissAllowingStateLoss() }
        }
    }

    /** The "open" button's click: watch the rewarded ad for the ad-free time. */
    fun blockAds() = openRewardAd()

    /**
     * Returns at once if the fragment is no longer attached to an activity, and then nothing is
     * logged or shown.
     */
    fun openRewardAd() {
        val act = activity ?: return
        // onAdReward sets this flag and onAdFinished reads it, so the reward depends on both
        // callbacks from the same ad.
        var rewarded = false
        EventTracker.logEventWithTwoParams(
            "NoAD_Pop_Click",
            "From",
            from
        )
        // While an earlier reward block is still running, the user gets a toast and no ad is
        // requested.
        if (!AdManager.isRewardBlockExpired()) {
            val hint = act.getString(StringRes.App_NoADpop_Working)
            ViewUtils.showToast(hint)
            return
        }
        AdManager.showRewardAd(
            act,
            "Reward",
            object : AdListener2 {
                override fun onAdClosed() = Unit
                override fun onAdPaid(value: Double, precision: Int) = Unit
                // There are three outcomes: failure shows an error toast, a finished ad with a
                // positive reward count grants time, and a finished ad with no reward opens the
                // retention dialog.
                override fun onAdFinished(success: Boolean) {
                    if (!success) {
                        ViewUtils.showToast(act.getString(StringRes.App_Common_Action_Fail))
                    } else if (rewarded) {
                        AnalyticsLogger.logEvent("Ad_Reward")

                        EventTracker.logAppsFlyerEvent("Ad_Reward")
                        var minutes = try {
                            MMKV.defaultMMKV().decodeInt("mmkv_key_reward_used_time", 0)
                        } catch (ex: Exception) {
                            ex.toString()
                            0
                        }
                        // Each reward adds one unit, and initData displays each unit as 30
                        // minutes; if the write fails, the count stays as it was but the block is
                        // still extended.
                        minutes++
                        try {
                            MMKV.defaultMMKV().encode("mmkv_key_reward_used_time", minutes)
                        } catch (ex: Exception) {
                            ex.toString()
                        }
                        AdManager.extendRewardBlock()
                        val successText = act.getString(StringRes.App_NoADpop_Work)
                        ViewUtils.showToast(successText)
                    } else {
                        // The activity is read again here, because the ad may have run long enough
                        // for the fragment to be detached, and then no retention dialog is shown.
                        activity?.let { host ->
                            val retain = AdRewardBlockAdsRetainFragment()
                            retain.showWithDismissListener(
                                host.supportFragmentManager,
                                object : DialogDismissListener {
                                    override fun dismiss() {}
                                }
                            )
                        }
                    }
                    // Runs after all three outcomes, so this dialog never stays open once an ad
                    // finishes.
                    this@BlockAdsDialogFragment.dismissAllowingStateLoss()
                }
                override fun onAdShown(ad: OptAdInfo?) = Unit
                override fun onAdReward(ad: OptAdInfo?, rewardCount: Int) {
                    rewarded = rewardCount > 0
                }
            }
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only the "TipPop" entry hands control back to MainActivity's dialog queue so that the
        // next queued dialog can appear.
        if (from == "TipPop") {
            val act = activity
            // The activity is checked so that no dialog is queued on one that is finishing or
            // already destroyed.
            if (act is MainActivity && !act.isFinishing() && !act.isDestroyed()) {
                act.dialogStack.ready = true
                act.dialogStack.showNext()
            }
        }
    }

    var from: String = "-"
    override fun show(fragmentManager: FragmentManager) {
        // When ads are to be skipped, nothing is shown and no dialog lifecycle starts, so
        // onDismiss never runs either.
        if (AdManager.shouldSkipAds()) return
        super.show(fragmentManager)
    }

    /**
     * Factory entry points, each of which starts loading the rewarded ad before the dialog can ask
     * for it.
     */
    object Launcher {
        @JvmStatic
        fun create(): BlockAdsDialogFragment {
            // Marks the block-ads guide as shown before the dialog is even displayed, and a failed
            // write is ignored.
            AdManager.preloadRewardAd()
            val nowMs = System.currentTimeMillis()
            DateUtils.formatDateIso(nowMs)
            try {
                MMKV.defaultMMKV().encode("mmkv_key_ad_block_guide_show", true)
            } catch (ex: Exception) {
                ex.toString()
            }
            return BlockAdsDialogFragment().also { frag ->
                val args = Bundle()
                val firstOpen = try {
                    MMKV.defaultMMKV().decodeLong("first_open_app_time")
                } catch (ex: Exception) {
                    ex.toString()
                    0L
                }
                // If the first-open time cannot be read, it is treated as 0, and the result is
                // then whatever DateUtils.isToday gives for that value.
                if (DateUtils.isToday(firstOpen)) {
                    args.putString("from", "FirstOpenApp")
                } else {
                    args.putString("from", "OpenApp")
                }
                frag.arguments = args
            }
        }

        /** Shows the dialog from the given entry, whatever the block's state. */
        @JvmStatic
        fun show(fm: FragmentManager, from: String) {
            AdManager.preloadRewardAd()
            BlockAdsDialogFragment().apply { arguments = Bundle().apply { putString("from", from) } }.show(fm)
        }

        @JvmStatic
        fun showIfNeeded(fm: FragmentManager, from: String) {
            // Unlike Launcher.show, this does nothing while a reward block is still running.
            if (AdManager.isRewardBlockExpired()) {
                AdManager.preloadRewardAd()
                val dialog = BlockAdsDialogFragment()
                dialog.arguments = Bundle().apply { putString("from", from) }
                dialog.show(fm)
                // The guide flag is written only for the "OpenApp" entry, and it is written even
                // if show() then declines because ads are being skipped.
                if ("OpenApp" == from) {
                    DateUtils.formatDateIso(System.currentTimeMillis())
                    try {
                        MMKV.defaultMMKV().encode("mmkv_key_ad_block_guide_show", true)
                    } catch (ex: Exception) {
                        ex.toString()
                    }
                }
            }
        }
    }
}
