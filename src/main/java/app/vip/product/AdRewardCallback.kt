/*
 * Reacts to the outcome of a rewarded ad shown from the product screen. onAdReward stores in the
 * shared Ref.BooleanRef whether a positive reward amount arrived, and onAdFinished reads that flag
 * afterwards, so the reward callback has to arrive before the finish callback for the grant to
 * count. A rewarded finish logs events, increments a usage counter kept in MMKV, extends the
 * ad-free period and shows a confirmation toast. A finish without a reward opens a retention
 * dialog instead.
 */
package app.vip.product

import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsLogger
import app.util2.EventTracker
import app.util2.ViewUtils
import app.ads2.AdListener2
import app.ads2.AdManager
import app.colors.DialogDismissListener
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.ui.dialog.AdRewardBlockAdsRetainFragment
import com.gallatra.android.novanews.ui.vip.ProductFragment
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.tencent.mmkv.MMKV
import kotlin.jvm.internal.Ref

/**
 * 广告回调接口
 */
class AdRewardCallback(
    private val context2: FragmentActivity,
    private val rewarded: Ref.BooleanRef,
    private val fragment: ProductFragment
) : AdListener2 {

    override fun onAdFinished(z: Boolean) {
        // A false flag ends the flow with a failure toast before the reward flag is checked.
        if (!z) {
            ViewUtils.showToast(context2.getString(StringRes.App_Common_Action_Fail))
            return
        }
        // Finishing without a recorded reward opens the retain dialog on the host activity's
        // fragment manager and returns, so the counter and the ad-free period stay unchanged.
        if (!rewarded.element) {
            fragment.activity?.let {
                val retainDialog = AdRewardBlockAdsRetainFragment()
                val childFragmentManager = it.supportFragmentManager
                childFragmentManager.let {
                    retainDialog.showDialog(
                        it,
                        object : DialogDismissListener {
                            override fun dismiss() {
                            }

                        })
                }
            }
            return
        }
        AnalyticsLogger.shareEvent("Ad_Reward")
        EventTracker.shareCountEvent("Ad_Reward")
        // The counter starts at 0 when MMKV holds no value or the read throws, so the first reward
        // stores 1.
        var adRemove = 0
        try {
            adRemove = MMKV.defaultMMKV().decodeInt("mmkv_key_reward_used_time", 0)
        } catch (e: Exception) {
            e.toString()
        }
        adRemove = adRemove + 1
        try {
            MMKV.defaultMMKV()
                .encode("mmkv_key_reward_used_time", adRemove)
        } catch (e: Exception) {
            e.toString()
        }
        AdManager.extendRewardBlock()

        ViewUtils.showToast(context2.getString(StringRes.App_NoADpop_Work))
    }

    override fun onAdPaid(d: Double, i: Int) {
    }

    override fun onAdReward(optAdInfo: OptAdInfo?, i: Int) {
        // A reward amount of 0 or less leaves the flag false, which sends onAdFinished to the
        // retain dialog.
        rewarded.element = i > 0
    }

    override fun onAdClosed() {
    }

    override fun onAdShown(optAdInfo: OptAdInfo?) {
    }
}
