/*
 * Wraps one ATInterstitial from the AnyThink SDK behind the BaseFullScreenAd callbacks. load
 * builds the SDK object once, registers a bidding-status listener and an ad listener, and starts a
 * load; the listeners turn SDK events into loaded, shown, clicked, closed and failure
 * notifications. The ToponPlatform registered under id 26 in AdPlatformRegistry keeps a set of
 * loaded adIds. A load succeeds only if its adId is not already in that set, and the adId is added
 * on success and removed by show, cancel and load when nothing is ready. For network type 4 the
 * load ecpm is read by reflection, with fallbackEcpm and a placement default as backups, and
 * clicks past remote limits finish the current full-screen ad activity.
 */
package app.ads;

import a4.ActivityMemoryHelper;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.anythink.core.common.h.bt_2;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.network.admob.AdmobATInterstitialAdapter;
import com.optimobi.ads.adapter.topon.ToponPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdCallback;
import com.optimobi.ads.optActualAd.impl.AdPlatform;
import com.optimobi.ads.optActualAd.impl.BaseFullScreenAd;

import fm.ActivityTracker;
import executor.BackgroundExecutor;
import hn.AppContext;
import km.AdLoadParams;
import nn.AdPlatformRegistry;
import nn.RemoteConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ToponInterstitialAdapter extends BaseFullScreenAd<ATInterstitial> {
    /**
     * The SDK object, created on the first load and reused by later loads; it is null before that
     * and after destroy, which isNotReady treats as not ready.
     */
    public ATInterstitial interstitial;
    /**
     * Handle of the task scheduled 30 ms after a type-4 bid fills; onInterstitialAdLoaded cancels
     * it if it is still pending when the load completes.
     */
    public RunnableScheduledFuture<?> ecpmTimeoutTask;
    /**
     * Backup ecpm for type-4 loads, used only when it is positive and the reflected value is not;
     * otherwise the placement default applies.
     */
    public double fallbackEcpm;
    /**
     * Clicks since the last show call, which resets it to 0; compared against both remote click
     * limits.
     */
    public int clickCount;
    /**
     * Result of EcpmCalculator.toNetworkType for the latest loaded ad; it starts at 0, so the
     * network-specific notify methods are used unless a negative type was stored.
     */
    public int networkType;
    /**
     * Set at the start of each load; removeLoadedAdId2 and addLoadedAdId key the platform's loaded
     * set by this field.
     */
    public String adId;

    public ToponInterstitialAdapter(AdCallback adListener) {
        super(adListener);
    }

    /**
     * Only drops the reference: afterwards isNotReady returns true, and the next load creates a
     * new ATInterstitial and registers new listeners.
     */
    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial = null;
        }
    }

    /**
     * Finishes the current top activity when it comes from one of the four listed SDK packages or
     * classes and is not already finishing, returning true only in that case; a null activity or
     * any other activity gives false with no side effect.
     */
    @Override
    public boolean closeAdActivity() {
        // 检查是否展示的是第三方广告的全屏
        Activity activity = ActivityTracker.ActivityStack.INSTANCE.getCurrentActivity();
        if (activity != null) {
             // 检查 Admob、Meta、Mintegral、Bigo 全屏广告
        
        boolean isAdmobAd = ActivityMemoryHelper.isActivityFrom(activity, "com.google.android.gms.ads.AdActivity")
               || ActivityMemoryHelper.isActivityFrom(activity, "com.facebook.ads")
               || ActivityMemoryHelper.isActivityFrom(activity, "com.mbridge.msdk")
               || ActivityMemoryHelper.isActivityFrom(activity, "sg.bigo.ads.");

            // isAdmobAd is true for any of the four matches, not only the first; an activity
            // already finishing is left alone and yields false.
            if (isAdmobAd && !activity.isFinishing()) {
                activity.finish();
                return true;
            }
        }
        return false;
    }


    /**
     * Inverse of the SDK's isAdReady, and true when no SDK object exists yet.
     */
    @Override
    public boolean isNotReady() {
        if (interstitial != null) {
            return !interstitial.isAdReady();

        }
        return true;
    }

    /**
     * Builds and wires the SDK object only once, and later calls reuse it. The listeners therefore
     * keep the adId captured from the first call, while the adId field follows the latest call.
     * Each call then sets the local extras and starts an SDK load, whose results arrive through
     * the listeners.
     */
    @Override
    public void load(String adId, Map<String, Object> map) {
        this.adId = adId;
        AdLog.d("third", "[Topon] [插页] 开始加载，adId：" + adId);
        Context context = AppContext.getInstance().getContext();
        if (interstitial == null) {
            interstitial = new ATInterstitial(context, adId);
            // A fresh object with nothing ready means any earlier record of this adId on platform
            // 26 is stale. It is cleared here because otherwise the -2009 check in
            // onInterstitialAdLoaded would reject this load.
            if (!interstitial.isAdReady()) {
                removeLoadedAdId2();
            }
             // Only the bidding callbacks act, and only for network type 4; the load-source
             // callbacks are left empty.
             interstitial.setAdSourceStatusListener(new ATAdSourceStatusListener() {
                @Override
                public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
                    if (atAdInfo != null) {
                        AdLog.d("third", "[Topon] [插页] Source开始竞价，adId：" + adId + " atAdInfo:" + atAdInfo.getAdsourceId());
                    }
                }

                @Override
                public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
                    if (atAdInfo != null) {
                        AdLog.d("third", "[Topon] [插页] Source竞价成功，adId：" + adId + " atAdInfo:" + atAdInfo.getAdsourceId() + " ecpm:" + atAdInfo.getEcpm());
                        int type = EcpmCalculator.toNetworkType(atAdInfo.getNetworkFirmId());
                        if (type == 4) {
                            // Delays a CallbackRunnable2 by 30 ms and keeps its handle, so
                            // onInterstitialAdLoaded can cancel it if the load finishes first.
                            RunnableScheduledFuture<?> future = BackgroundExecutor.schedule(new CallbackRunnable2(0, this, atAdInfo), 30L, TimeUnit.MILLISECONDS);
                            ecpmTimeoutTask = future;
                        }
                    }
                }

                @Override
                public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
                    if (atAdInfo != null) {
                        AdLog.d("third", "[Topon] [插页] Source竞价失败，adId：" + adId + " atAdInfo:" + atAdInfo.getAdsourceId() + " ecpm:" + atAdInfo.getEcpm());
                        int type = EcpmCalculator.toNetworkType(atAdInfo.getNetworkFirmId());
                        if (type == 4) {
                            // A failed type-4 bid is passed to adCallback.onBidFailed when a
                            // callback is set; other network types only log.
                            if (adCallback != null) {
                                adCallback.onBidFailed();
                            }
                        }
                    }
                }

                @Override
                public void onAdSourceAttempt(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {

                }
            });
            interstitial.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    // ecpm stays 0 unless the top ad is network type 4; the value goes to
                    // setLoadEcpm and, for firm id 2, to setEcpm.
                    double ecpm = 0;
                    if (interstitial != null && interstitial.checkAdStatus() != null && interstitial.checkAdStatus().getATTopAdInfo() != null) {
                        ATAdInfo atAdInfo = interstitial.checkAdStatus().getATTopAdInfo();
                        if (atAdInfo != null) {
                            networkType = EcpmCalculator.toNetworkType(atAdInfo.getNetworkFirmId());
                            if (networkType == 4) {
                                RunnableScheduledFuture<?> future = ecpmTimeoutTask;
                                if (future != null) {
                                    // The load has finished, so the pending task from
                                    // onAdSourceBiddingFilled is cancelled.
                                    BackgroundExecutor.cancel(future);
                                }
                                double ecpmValue = 0;
                                try {
                                    // Reads the private field a of ATAdInfo. When that field holds
                                    // the imported interstitial adapter class, it reads the double
                                    // field M of the adapter's unit group info. Any reflective
                                    // failure is logged and leaves ecpmValue at 0.
                                    Field mAdapter = atAdInfo.getClass().getDeclaredField("a");
                                    mAdapter.setAccessible(true);
                                    Object obj = mAdapter.get(atAdInfo);
                                    if (obj instanceof AdmobATInterstitialAdapter) {
                                        AdmobATInterstitialAdapter mAdmobATSplashAdapter = (AdmobATInterstitialAdapter) obj;
                                        bt_2 unitGroupInfo = mAdmobATSplashAdapter.getUnitGroupInfo();
                                        if (unitGroupInfo != null) {
                                            Field filed = unitGroupInfo.getClass().getDeclaredField("M");
                                            filed.setAccessible(true);
                                            ecpmValue = filed.getDouble(unitGroupInfo);
                                        }
                                    }
                                } catch (Throwable e) {
                                    AdLog.d("third", "[Topon] [插页] Ecpm Err : " + e.getMessage());
                                    e.printStackTrace();
                                }
                                ecpm = ecpmValue;

                                // Order of preference is the reflected value, then fallbackEcpm,
                                // then EcpmCalculator.defaultEcpm for the placement with 10.5 and
                                // 100.5. For example, reflected 0 with fallbackEcpm 1.2 gives 1.2,
                                // while reflected 3.4 keeps 3.4.
                                if (ecpm > 0) {
                                } else {
                                    //如果没有获取到真实 ecpm，则尝试用备用的ecpm
                                    if (fallbackEcpm > 0) {
                                        ecpm = fallbackEcpm;
                                    } else {
                                        //如果没有获取到真实 ecpm，也没有备用的，则按广告位计算默认ecpm
                                        ecpm = EcpmCalculator.defaultEcpm(atAdInfo.getPlacementId(), 10.5, 100.5);
                                    }
                                }
                            }
                        }
                    }
                    // Recorded before the platform checks, so loads rejected below still carry
                    // this ecpm.
                    setLoadEcpm(ecpm);

                    AdPlatform adPlatform = AdPlatformRegistry.getInstance().getPlatform(26);
                    // Without a ToponPlatform under id 26 the loaded-adId bookkeeping cannot run,
                    // so the load is reported failed with -2006.
                    if (!(adPlatform instanceof ToponPlatform)) {
                        notifyLoadFailed(-2006, 0, "load interstitial exception, platformId = 26" +
                                "error : adPlatform error adId : " + adId);
                        return;
                    }
                    ToponPlatform platform = (ToponPlatform) adPlatform;
                    // The adId is already recorded as loaded, so this load is reported failed with
                    // -2009 instead of being registered twice.
                    if (platform.hasLoadedAdId(adId)) {
                        notifyLoadFailed(-2009, 0, "load interstitial exception, platformId = 26" +
                                "error : ad has loaded adId : " + adId);
                        return;
                    }

                    if (interstitial != null && interstitial.checkAdStatus() != null && interstitial.checkAdStatus().getATTopAdInfo() != null) {
                        ATAdInfo atAdInfo = interstitial.checkAdStatus().getATTopAdInfo();
                        boolean isCache = false;
                        if (atAdInfo != null) {
                            isCache = EcpmCalculator.isCustomAdapter(atAdInfo.getExtInfoMap());
                        }
                        // Ads whose extra info marks a custom adapter are discarded: the load
                        // state is cleared, failure code 3 is reported, and the adId is not added
                        // to the loaded set.
                        if (isCache) {
                            clearLoadState();
                            AdLog.d("third", "[Topon] [插页] 加载到自定义Adapter，强制失败，adId：" + adId);
                            notifyLoadFailed(3, 0, "load failed custom");
                        } else {
                            AdPlatform adPlatform2 = AdPlatformRegistry.getInstance().getPlatform(26);
                            if (adPlatform2 instanceof ToponPlatform) {
                                ToponPlatform platform2 = (ToponPlatform) adPlatform2;
                                // Uses the adId field, the value from the latest load call, rather
                                // than the captured parameter.
                                platform2.addLoadedAdId(ToponInterstitialAdapter.this.adId);
                            }
                            if (atAdInfo != null) {
                                networkType = EcpmCalculator.toNetworkType(atAdInfo.getNetworkFirmId());
                            }
                            if (atAdInfo != null) {
                                int firmId = atAdInfo.getNetworkFirmId();
                                // Only firm id 2 uses the ecpm computed above; every other firm
                                // reports the SDK's own getEcpm value.
                                if (firmId == 2) {
                                    AdLog.d("third", "[Topon] [插页] 计算ecpm2：" + ecpm);
                                    setEcpm(ecpm);
                                } else {
                                    setEcpm(atAdInfo.getEcpm());
                                }
                            }
                            AdLog.d("third", "[Topon] [插页] 加载成功，adId：" + adId);
                            // networkType was refreshed just above from the top ad info, so it
                            // matches the ad being reported.
                            if (networkType > -1) {
                                notifyNetworkLoaded(networkType);
                            } else {
                                notifyLoaded();
                            }
                        }
                    } else {
                        // The SDK signalled a load but exposes no top ad info, which is treated as
                        // a failure with -9999.
                        AdLog.d("third", "[Topon] [插页] 加载失败，adId：" + adId + " code：-9999 message：failedToReceiveAd");
                        notifyLoadFailed(-9999, 0, "failedToReceiveAd");
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    // Resets the load ecpm, then parses the SDK code string into errorId. A
                    // non-numeric code such as "abc" leaves -100, while "4001" gives 4001. The SDK
                    // code goes out as the secondary code behind -1001.
                    setLoadEcpm(0);
                    int errorId = -100;
                    String message = "failedToReceiveAd";
                    if (adError != null) {
                        String errorm = adError.getCode();
                        message = adError.getDesc();
                        try {
                            errorId = Integer.parseInt(errorm);
                        } catch (Exception e) {
                        }
                    }
                    AdLog.d("third", "[Topon] [插页] 加载失败，adId：" + adId + " code：" + errorId + " message：" + message);
                    notifyLoadFailed(-1001, errorId, message);
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    AdLog.d("third", "[Topon] [插页] 点击，adId：" + adId);
                    if (networkType > -1) {
                        notifyNetworkClicked(networkType);
                    } else {
                        notifyClicked();
                    }
                    // clickCount accumulates across clicks of one show, and a limit of 0 or below
                    // disables its check. With an admob limit of 2, the first click only counts
                    // and the second finishes the current activity if it is the AdActivity.
                    clickCount++;
                    int admobClickLimitCount = RemoteConfig.getInstance().config.getAdmobClickLimitCount();
                    if (admobClickLimitCount > 0) {
                        if (clickCount >= admobClickLimitCount) {
                            // 检查是否展示的是admob的全屏
                            Activity activity = ActivityTracker.ActivityStack.INSTANCE.getCurrentActivity();
                            // 检查 Admob 全屏广告
                            if (activity != null && ActivityMemoryHelper.isActivityFrom(activity, "com.google.android.gms.ads.AdActivity")) {
                                if (!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    }
                    // The second limit is checked independently against the same counter, so the
                    // lower positive limit acts first, each only when its own activity is on top.
                    int metaClickLimitCount = RemoteConfig.getInstance().config.getMetaClickLimitCount();
                    if (metaClickLimitCount > 0) {
                        if (clickCount >= metaClickLimitCount) {
                            // 检查是否展示的是meta的全屏
                            Activity activity = ActivityTracker.ActivityStack.INSTANCE.getCurrentActivity();
                            // 检查 Meta 全屏广告
                            if (activity != null && ActivityMemoryHelper.isActivityFrom(activity, "com.facebook.ads")) {
                                if (!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    AdLog.d("third", "[Topon] [插页] show成功，adId：" + adId);
                    if (networkType > -1) {
                        notifyNetworkShown(networkType);
                        // Type-4 shows also report a show ecpm from EcpmCalculator.getShowEcpm
                        // with argument 2.
                        if (networkType == 4) {
                            double ecpm = EcpmCalculator.getShowEcpm(atAdInfo, 2);
                            notifyShowEcpm(ecpm);
                        }
                    } else {
                        notifyShown();
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    AdLog.d("third", "[Topon] [插页] 关闭，adId：" + adId);
                    notifyClosed();
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // Same code parsing as the load failure, but with an empty default message;
                    // reported as a show failure with -4002.
                    int code = -100;
                    String message = "";
                    if (adError != null) {
                        message = adError.getDesc();
                        String e = adError.getCode();
                        try {
                            code = Integer.parseInt(e);
                        } catch (Exception exception) {
                        }
                    }
                    AdLog.d("third", "[Topon] [插页] show失败，adId：" + adId + " code：" + code + " message：" + message);
                    notifyShowFailed(-4002, code, message);
                }
            });
        } else {
            // Reused object: a stale loaded-adId record is cleared the same way as on first
            // creation.
            if (!interstitial.isAdReady()) {
                removeLoadedAdId2();
            }
        }
        // On every load the local extras are replaced with a map holding only immersive_mode set
        // to true.
        Map<String, Object> myMap = new HashMap<>();
        myMap.put("immersive_mode", Boolean.TRUE);
        interstitial.setLocalExtra(myMap);
        interstitial.load();
    }

    @Override
    public void loadWithParams(String adId, AdLoadParams params) {
    }

    /**
     * Clears the base load state and frees the adId on platform 26, so a later load with the same
     * adId is not rejected with -2009.
     */
    @Override
    public void cancel() {
        clearLoadState();
        removeLoadedAdId2();
    }

    /**
     * Clears the load state, frees the adId on platform 26 and resets clickCount before showing,
     * so the next load of this adId can succeed. It returns false when there is no SDK object or
     * nothing is ready, after those resets have already happened.
     */
    @Override
    public boolean show(Activity activity) {
        clearLoadState();
        removeLoadedAdId2();
        AdLog.d("third", "[Topon] [插页] 开始调用show，adId：" + adId);
        clickCount = 0;
        if (interstitial != null) {
            if (interstitial.isAdReady()) {
                AdLog.d("third", "[Topon] [插页] 开始show，adId：" + adId);
                interstitial.show(activity);
                return true;
            }
        }
        return false;
    }


    /**
     * Looks up platform 26 on each call and does nothing when it is not a ToponPlatform; it uses
     * the adId field, so it removes the adId of the latest load.
     */
    public void removeLoadedAdId2() {
        // 从ToponPlatform的已加载adId缓存中移除当前adId
        AdPlatform adPlatform = AdPlatformRegistry.getInstance().getPlatform(26);
        if (adPlatform instanceof ToponPlatform) {
            ToponPlatform platform = (ToponPlatform) adPlatform;
            platform.removeLoadedAdId(adId);
        }
    }
}
