/*
 * Wraps a Topon rewarded video ad as a BaseRewardAd, turning the SDK's source and ad callbacks
 * into the base class's notify calls. loadAd builds the SDK ad once, attaches both listeners and
 * calls load; later calls reuse the same ad. Price flows from a bidding-filled callback, which
 * schedules AdTaskRunnable2 kind 0 and keeps its future in pendingTimeout, to the loaded callback,
 * which cancels that job and settles the price. A set of loaded ad ids on platform 26 blocks
 * duplicates: a successful load marks the adId, while showAd, destroyAd and reloads of an unready
 * ad clear it.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.core.common.h.bt_2;
import com.anythink.network.admob.AdmobATRewardedVideoAdapter;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.optimobi.ads.adapter.topon.ToponPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdCallback;
import com.optimobi.ads.optActualAd.impl.AdPlatform;
import com.optimobi.ads.optActualAd.impl.BaseAd;
import com.optimobi.ads.optActualAd.impl.BaseRewardAd;

import adcore.AdPlatformRegistry;
import adload.AdLoadParams;
import appcontext.AppContext;
import executor.BackgroundExecutor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RewardedAdWrapper extends BaseRewardAd<ATRewardVideoAd> {
    /**
     * Mapped network id from EcpmCalculator. It starts at 0, so the id-carrying notify variants
     * are used even before a load sets it; the value 4 switches on the bid price handling.
     */
    public int networkFirmId;
    public ATRewardVideoAd rewardVideoAd;
    /**
     * Price filled in by the delayed kind 0 job; the loaded callback falls back to it when the
     * reflected price is not positive.
     */
    public double ecpm;
    public String adId;
    /**
     * Future of that delayed job; the loaded callback cancels it when the mapped id is 4.
     */
    public RunnableScheduledFuture<?> pendingTimeout;

    @Override
    public void releaseAd() {
        // Only the reference is cleared, so the next loadAd builds a new SDK ad and attaches the
        // listeners again.
        rewardVideoAd = null;
    }

    @Override
    public boolean isAdInvalid() {
        // The ad counts as invalid when there is no SDK ad or the ad reports not ready.
        return !(rewardVideoAd != null && rewardVideoAd.isAdReady());
    }

    @Override
    public void loadAd(final String adId, Map<String, Object> eventReporter) {
        // Stored first, so removeLoadedAdId3 and the loaded callback act on this adId.
        this.adId = adId;
        final String adUnitId = adId;

        AdLog.d("third", "[Topon] [激励] 开始加载，adId：" + adUnitId);

        Context context = AppContext.getInstance().getContext();

        // Listeners are attached only when the SDK ad is first created. A later call with a
        // different adId still loads the first unit, and the adId captured in the listeners stays
        // the first one.
        if (rewardVideoAd == null) {
            rewardVideoAd = new ATRewardVideoAd(context, adUnitId);
            if (!rewardVideoAd.isAdReady()) {
                // A fresh ad that is not ready drops any stale loaded mark for this adId, so the
                // coming loaded callback is not refused as a duplicate with -2009.
                removeLoadedAdId3();
            }

            final String adId2 = adUnitId;
            rewardVideoAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
                public void onAdSourceAttempt(ATAdInfo atAdInfo) {
                }

                public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
                    String adId3=adId2;

                    if (atAdInfo != null) {
                        AdLog.d("third", "[Topon] [激励] Source开始竞价，adId：" + adId3 + " atAdInfo:" + atAdInfo.getAdsourceId());
                    }
                }

                public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
                    String adId3=adId2;

                    if (atAdInfo != null) {
                        AdLog.d("third", "[Topon] [激励] Source竞价失败，adId：" + adId3 + " atAdInfo:" + atAdInfo.getAdsourceId() + " ecpm:" + atAdInfo.getEcpm());
                        // Only sources whose mapped id is 4 take part in the price flow; a failed
                        // bid from one of them is passed to the callback.
                        if (EcpmCalculator.mapNetworkFirmId(atAdInfo.getNetworkFirmId()) == 4) {
                            AdCallback callback = RewardedAdWrapper.this.callback;
                            if (callback != null) {
                                callback.onBiddingFailed();
                            }
                        }
                    }
                }

                public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
                    String adId3=adId2;

                    if (atAdInfo != null) {
                        AdLog.d("third", "[Topon] [激励] Source竞价成功，adId：" + adId3 + " atAdInfo:" + atAdInfo.getAdsourceId() + " ecpm:" + atAdInfo.getEcpm());
                        if (EcpmCalculator.mapNetworkFirmId(atAdInfo.getNetworkFirmId()) == 4) {
                            // A filled bid defers the price calculation by 30 ms on the background
                            // executor. If the ad loads first, the loaded callback cancels it.
                            RunnableScheduledFuture<?> future = BackgroundExecutor.schedule(new AdTaskRunnable2(0, RewardedAdWrapper.this, atAdInfo), 30L, TimeUnit.MILLISECONDS);
                            RewardedAdWrapper.this.pendingTimeout = future;
                        }
                    }
                }

                public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
                }

                public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                }
            });

            final String adId3 = adUnitId;
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                public void onReward(ATAdInfo atAdInfo) {
                    String adId=adId3;

                    AdLog.d("third", "[Topon] [激励] 获奖，adId：" + adId);

                    int firmId = RewardedAdWrapper.this.networkFirmId;
                    // With a non-negative id, the reward goes only through the callback with that
                    // id, and nothing is reported when the callback is null. Otherwise
                    // notifyRewarded is used.
                    if (firmId > -1) {
                        AdCallback listener = RewardedAdWrapper.this.callback;
                        if (listener != null) {
                            listener.onReward(1, firmId);
                            return;
                        }
                        return;
                    }
                    RewardedAdWrapper.this.notifyRewarded(1);
                }

                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    String adId=adId3;
                    AdLog.d("third", "[Topon] [激励] 关闭，adId：" + adId);

                    RewardedAdWrapper.this.notifyClosed();
                }

                public void onRewardedVideoAdFailed(AdError adError) {
                    String adId=adId3;

                    BaseAd rewardedAdWrapper = RewardedAdWrapper.this;
                    // The price is reset to 0 before reporting, so a failed load carries no
                    // earlier price.
                    rewardedAdWrapper.setLoadedPrice(0.0D);

                    String errorMsg = "failedToReceiveAd";
                    AdError error = adError;
                    // The code stays -100 when there is no error or its code is not a number; for
                    // example, the code "2001" gives 2001.
                    int code = -100;
                    if (error != null) {
                        String sdkCode = error.getCode();
                        errorMsg = error.getDesc();

                        try {
                            code = Integer.parseInt(sdkCode);
                        } catch (Exception e) {

                        }
                    }

                    AdLog.d("third", "[Topon] [激励] 加载失败，adId：" + adId + " code：" + code + " message：" + errorMsg);

                    // -1001 is the wrapper-level code; the SDK code travels as the second
                    // argument.
                    rewardedAdWrapper.notifyLoadFailed(-1001, code, errorMsg);
                }

                public void onRewardedVideoAdLoaded() {
                    String adId=adId3;

                    RewardedAdWrapper rewardedAdWrapper = RewardedAdWrapper.this;

                    double ecpm = 0.0D;

                    ATAdInfo atAdInfo = null;
                    // The top ad info is the source the SDK picked. The check below also writes
                    // the mapped id to networkFirmId as a side effect.
                    if (rewardedAdWrapper.rewardVideoAd != null && rewardedAdWrapper.rewardVideoAd.checkAdStatus() != null && rewardedAdWrapper.rewardVideoAd.checkAdStatus().getATTopAdInfo() != null) {
                        atAdInfo = rewardedAdWrapper.rewardVideoAd.checkAdStatus().getATTopAdInfo();

                        if (atAdInfo != null && (rewardedAdWrapper.networkFirmId = EcpmCalculator.mapNetworkFirmId(atAdInfo.getNetworkFirmId())) == 4) {
                            // A loaded ad makes the deferred kind 0 job unnecessary.
                            if (rewardedAdWrapper.pendingTimeout != null) {
                                BackgroundExecutor.cancel(rewardedAdWrapper.pendingTimeout);
                            }
                            ecpm = 0.0D;

                            // Reads the AdMob bid price from the adapter's unit group info
                            try {
                                Field f = atAdInfo.getClass().getDeclaredField("a");
                                f.setAccessible(true);
                                Object adapterObject = f.get(atAdInfo);

                                if (adapterObject instanceof AdmobATRewardedVideoAdapter) {
                                    bt_2 btGroupInfo = ((AdmobATRewardedVideoAdapter) adapterObject).getUnitGroupInfo();

                                    if (btGroupInfo != null) {
                                        Field mField = btGroupInfo.getClass().getDeclaredField("M");
                                        mField.setAccessible(true);
                                        ecpm = mField.getDouble(btGroupInfo);
                                    }
                                }
                            } catch (Throwable ex) {
                                AdLog.d("third", "[Topon] [激励] Ecpm Err : " + ex.getMessage());
                                ex.printStackTrace();
                            }

                            // Fallback chain: the reflected price, then the price from the kind 0
                            // job, then EcpmCalculator.estimateEcpm with bounds 10.5 and 100.5.
                            // NaN also fails the > 0 test.
                            if (!(ecpm > 0.0D)) {
                                ecpm = rewardedAdWrapper.ecpm;
                                if (!(ecpm > 0.0D)) {
                                    ecpm = EcpmCalculator.estimateEcpm(atAdInfo.getPlacementId(), 10.5D, 100.5D);
                                }
                            }
                        }
                    }
                    // Sources whose mapped id is not 4 are priced at 0 here.
                    rewardedAdWrapper.setLoadedPrice(ecpm);

                    AdPlatform toponAdPlatform = AdPlatformRegistry.getInstance().getPlatform(26);
                    // Without a Topon platform registered under 26, the load fails with -2006.
                    if (!(toponAdPlatform instanceof ToponPlatform)) {
                        rewardedAdWrapper.notifyLoadFailed(-2006, 0, "load interstitial exception, platformId = 26" + "error : adPlatform error adId : " + adId);
                        return;
                    }
                    // An adId already marked loaded is refused with -2009.
                    if (((ToponPlatform) toponAdPlatform).hasLoadedAdId(adId)) {
                        rewardedAdWrapper.notifyLoadFailed(-2009, 0, "load interstitial exception, platformId = 26" + "error : ad has loaded adId : " + adId);
                        return;
                    }

                    if (rewardedAdWrapper.rewardVideoAd != null && rewardedAdWrapper.rewardVideoAd.checkAdStatus() != null && rewardedAdWrapper.rewardVideoAd.checkAdStatus().getATTopAdInfo() != null) {
                        ATAdInfo atAdInfo2 = rewardedAdWrapper.rewardVideoAd.checkAdStatus().getATTopAdInfo();
                        // A source served through a custom adapter becomes a load failure with
                        // code 3, after the timeout is cancelled.
                        if (atAdInfo2 != null && EcpmCalculator.isCustomAdapter(atAdInfo2.getExtInfoMap())) {
                            rewardedAdWrapper.cancelTimeout();
                            AdLog.d("third", "[Topon] [激励] 加载到自定义Adapter，强制失败，adId：" + adId);
                            rewardedAdWrapper.notifyLoadFailed(3, 0, "load failed custom");
                            return;
                        }

                        // Marking the adId here is what the -2009 check above detects on a later
                        // load.
                        AdPlatform platform = AdPlatformRegistry.getInstance().getPlatform(26);
                        if (platform instanceof ToponPlatform) {
                            ((ToponPlatform) platform).addLoadedAdId(rewardedAdWrapper.adId);
                        }

                        if (atAdInfo2 != null) {
                            rewardedAdWrapper.networkFirmId = EcpmCalculator.mapNetworkFirmId(atAdInfo2.getNetworkFirmId());
                        }

                        if (atAdInfo2 != null) {
                            // Raw id 2 uses the locally derived ecpm, which is 0 unless the mapped
                            // id was 4; other sources use the SDK's own ecpm.
                            if (atAdInfo2.getNetworkFirmId() == 2) {
                                AdLog.d("third", "[Topon] [激励] 计算ecpm2：" + ecpm);

                                rewardedAdWrapper.setEcpm(ecpm);
                            } else {
                                rewardedAdWrapper.setEcpm(atAdInfo2.getEcpm());
                            }
                        }

                        AdLog.d("third", "[Topon] [激励] 加载成功，adId：" + adId);

                        int firmId = rewardedAdWrapper.networkFirmId;
                        // notifyLoaded gets the mapped id when that id is non-negative.
                        if (firmId > -1) {
                            rewardedAdWrapper.notifyLoaded(firmId);
                            return;
                        } else {
                            rewardedAdWrapper.notifyLoaded();
                            return;
                        }
                    } else {
                        // Reached when the SDK reports loaded but has no top ad info.
                        AdLog.d("third", "[Topon] [激励] 加载失败，adId：" + adId + " code：-9999 message：failedToReceiveAd");
                        rewardedAdWrapper.notifyLoadFailed(-9999, 0, "failedToReceiveAd");
                    }
                }

                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    int firmId = RewardedAdWrapper.this.networkFirmId;
                    if (firmId > -1) {
                        RewardedAdWrapper.this.notifyClicked(firmId);
                    } else {
                        RewardedAdWrapper.this.notifyClicked();
                    }
                }

                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                }

                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    String adId=adId3;

                    String errorMsg = "";
                    AdError error = adError;
                    // Codes are parsed as in the load failure, defaulting to -100, while -4002
                    // marks a show failure.
                    int code = -100;
                    if (error != null) {
                        errorMsg = error.getDesc();
                        String sdkCode = error.getCode();

                        try {
                            code = Integer.parseInt(sdkCode);
                        } catch (Exception e3) {

                        }
                    }
                    AdLog.d("third", "[Topon] [激励] show失败，adId：" + adId + " code：" + code + " message：" + errorMsg);

                    RewardedAdWrapper.this.notifyShowFailed(-4002, code, errorMsg);
                }

                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    String adId=adId3;

                    AdLog.d("third", "[Topon] [激励] show成功，adId：" + adId);

                    int firmId = RewardedAdWrapper.this.networkFirmId;
                    if (firmId > -1) {
                        RewardedAdWrapper.this.notifyShown(firmId);

                        // Only mapped id 4 reports extra show data built from the ad info.
                        if (RewardedAdWrapper.this.networkFirmId == 4) {
                            RewardedAdWrapper.this.reportShowData(EcpmCalculator.buildShowData(atAdInfo, 4));
                        }
                    } else {
                        RewardedAdWrapper.this.notifyShown();
                    }
                }
            });
        } else if (!rewardVideoAd.isAdReady()) {
            // Reusing an ad that is not ready clears its loaded mark before the new load.
            removeLoadedAdId3();
        }

        HashMap<String, Object> localExtras = new HashMap<>();
        // The immersive_mode extra is set before every load, whether the ad is new or reused.
        localExtras.put("immersive_mode", true);
        rewardVideoAd.setLocalExtra(localExtras);

        rewardVideoAd.load();
    }

    @Override
    public void loadAd(String adId, AdLoadParams adRequestCreator) {
    }

    /**
     * Clears this wrapper's adId from the Topon platform's loaded set; nothing happens when
     * platform 26 is absent or is not Topon.
     */
    public final void removeLoadedAdId3() {
        AdPlatform toponAdPlatform = AdPlatformRegistry.getInstance().getPlatform(26);
        if (toponAdPlatform instanceof ToponPlatform) {
            ((ToponPlatform) toponAdPlatform).removeLoadedAdId(adId);
        }
    }

    @Override
    public void destroyAd() {
        // Cancelling the pending price job and clearing the mark lets the same adId load again
        // later.
        cancelTimeout();
        removeLoadedAdId3();
    }

    @Override
    public boolean showAd(Activity activity) {
        ATRewardVideoAd ad;

        // The mark is removed before showing, so the adId can load again. A false result means the
        // SDK ad was not ready and nothing was shown.
        cancelTimeout();
        AdLog.d("third", "[Topon] [激励] 开始show开始show，adId：" + adId);

        removeLoadedAdId3();

        if ((ad = rewardVideoAd).isAdReady()) {
            ad.show(activity);
            return true;
        }
        return false;
    }

    /**
     * The listener goes to the base class, and the SDK listeners read it back as callback.
     */
    public RewardedAdWrapper(AdCallback listener) {
        super(listener);
    }
}
