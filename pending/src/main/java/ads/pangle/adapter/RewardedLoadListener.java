/*
 * Handles the result of a bid-based Pangle rewarded load started by RewardedAdAdapter.loadBidAd.
 * It stores the ad in the adapter on success and reports failures, without reading a price.
 */
package ads.pangle.adapter;

import app.dispatch2.AdUtils;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;

public final class RewardedLoadListener implements PAGRewardedAdLoadListener {
    public final RewardedAdAdapter adapter;
    public final String adId;

    public RewardedLoadListener(RewardedAdAdapter rewardedAdAdapter, String str) {
        this.adapter = rewardedAdAdapter;
        this.adId = str;
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
    public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [激励] 加载成功，adId："), adId, "third");
        // Stored before notifyLoaded, so the adapter already holds the ad when the load is
        // reported.
        adapter.rewardedAd = pagRewardedAd;
        adapter.notifyLoaded();
    }

    @Override // com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
    public void onError(int i, String str) {
        StringBuilder builder = new StringBuilder("[Pangle] [激励] 加载失败，adId：");
        android.support.v4.media.session.a_2.i(builder, adId, " code：", i, " message：");
        AdUtils.appendAndLog(builder, str, "third");
        // Errors keep Pangle's code and message beside the fixed code -1001.
        adapter.notifyLoadFailed(-1001, i, str);
    }
}
