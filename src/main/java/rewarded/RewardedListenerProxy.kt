package rewarded

import ads.core.AdUtil
import app.ads2.AdListener2
import com.optimobi.ads.optAdApi.bean.OptAdError
import com.optimobi.ads.optAdApi.bean.OptAdInfo
import com.optimobi.ads.optAdApi.listener.OptAdShowListener

/**
 * Hands a reward ad's events at [positionId] on to [listener]. The request ends when the ad is
 * closed, with success only when the reward was earned, or when the show fails.
 */
class RewardedListenerProxy(private val listener: AdListener2, private val positionId: String) : OptAdShowListener {
    private var rewarded = false

    override fun onAdShow(info: OptAdInfo) {
        AdUtil.trackRewardedShow(info.platformId, positionId, "Reward")
        listener.onAdShown(info)
    }

    override fun onAdPaid(ecpm: Double, platformId: Int) {
        AdUtil.trackRewardedClick(platformId, positionId, "Reward")
        listener.onAdPaid(ecpm, platformId)
    }

    override fun onAdReward(info: OptAdInfo) {
        rewarded = true
        listener.onAdReward(info, 1)
    }

    override fun onAdClose(info: OptAdInfo) {
        listener.onAdClosed()
        listener.onAdFinished(rewarded)
    }

    override fun onAdShowFailed(error: OptAdError) = listener.onAdFinished(false)
}
