/*
 * Receives TPInterstitial callbacks for one ad id and turns them into the owner adapter's notify
 * calls. A successful load passes a duplicate guard on the loaded-id record of the platform under
 * id 22. The first success adds the id, stores the price on the owner and posts an
 * InterstitialLoadedRunnable to the main thread. A repeat before the id is cleared is reported as
 * load failure -2009. Impression, load failure and video error all clear the id, which reopens the
 * guard.
 */
package app.tasks;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdPlatform;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;

import app.mainthread.MainThreadExecutor;
import platforms.AdPlatformRegistry;

public final class TradplusInterstitialListener implements InterstitialAdListener {

    public final TradplusInterstitial owner;
    public final String adId;

    public TradplusInterstitialListener(TradplusInterstitial adPlatformTradplusInterstitial, String str) {
        this.owner = adPlatformTradplusInterstitial;
        this.adId = str;
    }

    @Override
    public void onAdImpression(TPAdInfo tPAdInfo) {
        this.owner.clearLoadedAdId();
        AdLog.d("third", "[Tradplus] [插页] show成功，adId：" + this.adId);
        // toPlatformId maps the mediated network id; a result of -1 or less falls back to the
        // plain shown event.
        int i = AdNetworkRegistry.toPlatformId(tPAdInfo.adNetworkId);
        if (i > -1) {
            this.owner.notifyShownByNetwork(i);
        } else {
            this.owner.notifyShown();
        }
        // Only a mapped id of 4 also reports an ad value, built from the ad info, the constant 2
        // and the price stored at load time.
        if (i == 4) {
            this.owner.notifyAdValue(AdNetworkRegistry.buildAdValue(tPAdInfo, 2, this.owner.price));
        }
    }


    @Override
    public void onAdLoaded(TPAdInfo tPAdInfo) {
        AdPlatform adPlatform = AdPlatformRegistry.getInstance().getPlatform(22);
        // A second load callback for the same ad id is reported as a failure
        if ((adPlatform instanceof TradplusPlatform) && ((TradplusPlatform) adPlatform).hasLoadedAdId(this.adId)) {
            AdLog.d("third", "[Tradplus] [插页] 已经调用加载，不允许重复加载，adId：" + this.adId);
            this.owner.notifyLoadFailed(-2009, 0, "load interstitial exception, platformId = 22error : ad has loaded adId : " + this.adId);
            return;
        }
        AdPlatform platform = AdPlatformRegistry.getInstance().getPlatform(22);
        if (platform instanceof TradplusPlatform) {
            ((TradplusPlatform) platform).addLoadedAdId(this.owner.adId);
        }
        AdLog.d("third", "[Tradplus] [插页] 加载成功，adId：" + this.adId + ", networkFirmId：" + (tPAdInfo != null ? tPAdInfo.adNetworkId : null));
        // With null ad info the price and loaded event are skipped, but the main-thread runnable
        // is still posted; an exception from pricing or notifyLoaded is printed and swallowed, so
        // the post still happens.
        if (tPAdInfo != null) {
            try {
                this.owner.price = AdNetworkRegistry.getPrice(tPAdInfo);
                this.owner.notifyLoaded(this.owner.price);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        MainThreadExecutor.getInstance().post(new InterstitialLoadedRunnable(0, this, tPAdInfo));
    }

    @Override
    public void onAdFailed(TPAdError tPAdError) {
        TradplusInterstitial adPlatformTradplusInterstitial = this.owner;
        adPlatformTradplusInterstitial.clearLoadedAdId();
        // A null error only clears the loaded id and sends no failure event.
        if (tPAdError != null) {
            AdLog.d("third", "[Tradplus] [插页] 加载失败，adId：" + this.adId + " code：" + tPAdError.getErrorCode() + " message：" + tPAdError.getErrorMsg());
            int i = tPAdError.getErrorCode();
            this.owner.notifyLoadFailed(-1001, i, tPAdError.getErrorMsg());
        }
    }

    @Override
    public void onAdClicked(TPAdInfo tPAdInfo) {
        AdLog.d("third", "[Tradplus] [插页] 点击，adId：" + this.adId);
        this.owner.notifyClicked();
    }

    @Override
    public void onAdClosed(TPAdInfo tPAdInfo) {
        AdLog.d("third", "[Tradplus] [插页] 关闭，adId：" + this.adId);
        this.owner.notifyClosed();
    }

    @Override
    public void onAdVideoError(TPAdInfo tPAdInfo, TPAdError tPAdError) {
        TradplusInterstitial adPlatformTradplusInterstitial = this.owner;
        adPlatformTradplusInterstitial.clearLoadedAdId();
        if (tPAdError != null) {
            AdLog.d("third", "[Tradplus] [插页] show失败，adId：" + this.adId + " code：" + tPAdError.getErrorCode() + " message：" + tPAdError.getErrorMsg());
            // Show failures use code -4002 and prefix the message with the owner's tag.
            this.owner.notifyShowFailed(-4002, tPAdError.getErrorCode(), this.owner.tag + " | " + tPAdError.getErrorMsg());
        }
    }

    /**
     * Video start and end need no handling.
     */
    @Override
    public void onAdVideoStart(TPAdInfo tPAdInfo) {
    }

    @Override
    public void onAdVideoEnd(TPAdInfo tPAdInfo) {
    }
}
