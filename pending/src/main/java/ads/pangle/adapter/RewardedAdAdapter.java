/*
 * Loads and shows Pangle rewarded ads and relays their events to the base adapter's notify
 * methods. loadAd starts a plain load whose inline listener reads a price from the ad's extra info
 * and attaches bid info. loadBidAd loads from a bid ad string through RewardedLoadListener, and
 * both paths store the result in rewardedAd. showAd installs an interaction listener, then shows
 * that ad, using rewardPending so shown and impression are reported once per show call. release
 * drops the ad, so showAd returns false until the next load.
 */
package ads.pangle.adapter;

import app.dispatch2.AdUtils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdapterListener;
import com.optimobi.ads.optActualAd.impl.BaseRewardedAdapter;

import app.cardnews.CardNewsNextPageCallback;
import bidding.AdLoadParams;

import java.util.Map;

public final class RewardedAdAdapter extends BaseRewardedAdapter<PAGRewardedAd> {

    /**
     * Placement id from the latest loadAd call, used in log lines during show.
     */
    public String adId;
    /**
     * Set by showAd and cleared by the first onAdShowed, which makes the shown and impression
     * reports one-shot per show call.
     */
    public boolean rewardPending;
    public PAGRewardedAd rewardedAd;

    @Override 
    public void loadAd(String str, Map<String, Object> map) {
        this.adId = str;
        OptAdInfoInner optAdInfoInner = null;
        // A missing map or key, or a value that is not an OptAdInfoInner, leaves it null, and the
        // load proceeds without bid reporting.
        try {
            if (map != null) {
                optAdInfoInner = (OptAdInfoInner) map.get("arg_ad_data_info");
            }
        } catch (Exception unused) {
        }
        final OptAdInfoInner optAdInfoInner2 = optAdInfoInner;
        AdLog.d("third", "[Pangle] [激励] 开始加载，adId：" + str);
        PAGRewardedAd.loadAd(str, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() { 

            @Override 
            public void onAdLoaded(PAGRewardedAd ad) {
                double d;
                AdUtils.appendAndLog(new StringBuilder("[Pangle] [激励] 加载成功，adId："), str, "third");
                RewardedAdAdapter rewardedAdAdapter = RewardedAdAdapter.this;
                if (ad != null && ad.getMediaExtraInfo() != null) {
                    try {
                        // A missing or non-Double price becomes 0.0, which falls below the 1e-10
                        // cutoff. A price of 1.2 would update the adapter price and, if
                        // optAdInfoInner exists, attach a USD real-time bid wrapping the ad.
                        Double d2 = (Double) ad.getMediaExtraInfo().get("price");
                        d = d2 == null ? 0.0d : d2.doubleValue();
                    } catch (Exception unused2) {
                        d = 0.0d;
                    }
                    // Only a positive price is reported as bid info
                    if (!(d < 1.0E-10d)) {
                        rewardedAdAdapter.updatePrice(d);
                        if (optAdInfoInner2 != null) {
                            AdLoadParams adLoadParams = new AdLoadParams(d, "USD", "", new CardNewsNextPageCallback(ad));
                            adLoadParams.realTimeBid = true;
                            optAdInfoInner2.setBidInfo(adLoadParams);
                        }
                    }
                }
                // Stored before notifyLoaded, so whatever reacts to the load can show the ad
                // straight away.
                rewardedAdAdapter.rewardedAd = ad;
                rewardedAdAdapter.notifyLoaded();
            }

            @Override 
            public void onError(int i, String str2) {
                StringBuilder builder = new StringBuilder("[Pangle] [激励] 加载失败，adId：");
                android.support.v4.media.session.a_2.i(builder, str, " code：", i, " message：");
                AdUtils.appendAndLog(builder, str2, "third");
                RewardedAdAdapter.this.notifyLoadFailed(-1001, i, str2);
            }
        });
    }

    @Override 
    public void loadBidAd(String str, AdLoadParams adLoadParams) {
        AdLog.d("third", "[Pangle] [激励] 开始加载，adId：" + str);
        PAGRewardedRequest pagRewardedRequest = new PAGRewardedRequest();
        // The bid's adString travels on the request, and the result reaches rewardedAd through
        // RewardedLoadListener, which reads no price.
        pagRewardedRequest.setAdString(adLoadParams.adString);
        PAGRewardedAd.loadAd(str, pagRewardedRequest, new RewardedLoadListener(this, str));
    }

    @Override 
    public boolean showAd(Activity activity) {
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [激励] 开始调用show，adId："), this.adId, "third");
        // A loaded ad and an activity are both needed; otherwise nothing is shown and false is
        // returned.
        if (this.rewardedAd == null || activity == null) {
            return false;
        }
        this.rewardPending = true;
        // The listener is attached before show(activity) so that the earliest events of this show
        // are caught.
        this.rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() { 
            @Override 
            public void onAdClicked() {
                AdLog.d("third", "[Pangle] [激励] 点击，adId：" + RewardedAdAdapter.this.adId);
                RewardedAdAdapter.this.notifyClicked();
            }

            @Override 
            public void onAdDismissed() {
                AdLog.d("third", "[Pangle] [激励] 关闭，adId：" + RewardedAdAdapter.this.adId);
                RewardedAdAdapter.this.notifyClosed();
            }

            @Override 
            public void onAdShowed() {
                AdUtils.appendAndLog(new StringBuilder("[Pangle] [激励] show成功，adId："), RewardedAdAdapter.this.adId, "third");
                // Only the first onAdShowed after each showAd call reports shown and impression;
                // later ones only log.
                if (RewardedAdAdapter.this.rewardPending) {
                    RewardedAdAdapter.this.rewardPending = false;
                    RewardedAdAdapter.this.notifyShown();
                    RewardedAdAdapter.this.notifyImpression();
                }
            }

            @Override 
            public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                AdLog.d("third", "[Pangle] [激励] 获奖，adId：" + RewardedAdAdapter.this.adId);
                // The amount comes straight from Pangle's reward item.
                RewardedAdAdapter.this.notifyRewarded(pagRewardItem.getRewardAmount());
            }

            @Override 
            public void onUserEarnedRewardFail(int i, String str) {
            }
        });
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [激励] 开始show，adId："), this.adId, "third");
        this.rewardedAd.show(activity);
        return true;
    }

    @Override 
    public void release() {
        if (this.rewardedAd != null) {
            this.rewardedAd = null;
        }
    }

    public RewardedAdAdapter(AdapterListener listener) {
        super(listener);
    }
}
