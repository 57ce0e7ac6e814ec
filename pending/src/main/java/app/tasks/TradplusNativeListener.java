/*
 * Maps TPNative callbacks for one ad id onto the owning TradplusNative's notify calls, in the same
 * way as the interstitial listener. A successful load is accepted once per ad id: it is recorded
 * in the loaded-id set of the platform under id 22, the price is stored on the owner, and a
 * NativeLoadedRunnable is posted to the main thread. Impression, load failure and show failure
 * clear the record, so the next load of that id passes the guard.
 */
package app.tasks;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.AdPlatform;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.nativead.NativeAdListener;

import app.mainthread.MainThreadExecutor;
import platforms.AdPlatformRegistry;

public final class TradplusNativeListener extends NativeAdListener {
    public final TradplusNative owner;
    public final String adId;

    public TradplusNativeListener(TradplusNative adPlatformTradplusNative, String str) {
        this.owner = adPlatformTradplusNative;
        this.adId = str;
    }

    @Override
    public void onAdImpression(TPAdInfo tPAdInfo) {
        this.owner.clearLoadedAdId();
        AdLog.d("third", "[Tradplus] [原生] show成功，adId：" + this.adId);
        // Ids above -1 from toPlatformId get the network-specific shown event; all others get the
        // generic one.
        int i = AdNetworkRegistry.toPlatformId(tPAdInfo.adNetworkId);
        if (i > -1) {
            this.owner.notifyShownByNetwork(i);
        } else {
            this.owner.notifyShown();
        }
        // A mapped id of 4 also reports an ad value, built with the constant 3 rather than the
        // interstitial's 2.
        if (i == 4) {
            this.owner.notifyAdValue(AdNetworkRegistry.buildAdValue(tPAdInfo, 3, this.owner.price));
        }
    }


    @Override
    public void onAdLoadFailed(TPAdError tPAdError) {
        TradplusNative adPlatformTradplusNative = this.owner;
        adPlatformTradplusNative.clearLoadedAdId();
        // With a null error the id is cleared but no failure is reported.
        if (tPAdError != null) {
            AdLog.d("third", "[Tradplus] [原生] 加载失败，adId：" + this.adId + " code：" + tPAdError.getErrorCode() + " message：" + tPAdError.getErrorMsg());
            int i = tPAdError.getErrorCode();
            this.owner.notifyLoadFailed(-1001, i, tPAdError.getErrorMsg());
        }
    }

    @Override
    public void onAdLoaded(TPAdInfo tPAdInfo, TPBaseAd tPBaseAd) {
        // Example: two loads of id X arrive with no impression between them; the first adds X and
        // reports loaded, and the second finds X and reports -2009 instead.
        AdPlatform adPlatform = AdPlatformRegistry.getInstance().getPlatform(22);
        // A second load callback for the same ad id is reported as a failure
        if ((adPlatform instanceof TradplusPlatform) && ((TradplusPlatform) adPlatform).hasLoadedAdId(this.adId)) {
            AdLog.d("third", "[Tradplus] [原生] 已经调用加载，不允许重复加载，adId：" + this.adId);
            this.owner.notifyLoadFailed(-2009, 0, "load interstitial exception, platformId = 22error : ad has loaded adId : " + this.adId);
            return;
        }
        AdPlatform platform = AdPlatformRegistry.getInstance().getPlatform(22);
        if (platform instanceof TradplusPlatform) {
            ((TradplusPlatform) platform).addLoadedAdId(this.owner.adId);
        }
        AdLog.d("third", "[Tradplus] [原生] 加载成功，adId：" + this.adId + "networkFirmId：" + (tPAdInfo != null ? tPAdInfo.adNetworkId : null));
        // Null ad info skips pricing and the loaded event; exceptions there are printed and
        // swallowed, and the runnable is posted either way.
        if (tPAdInfo != null) {
            try {
                this.owner.price = AdNetworkRegistry.getPrice(tPAdInfo);
                this.owner.notifyLoaded(this.owner.price);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        MainThreadExecutor.getInstance().post(new NativeLoadedRunnable(0, this, tPAdInfo));
    }

    @Override
    public void onAdShowFailed(TPAdError tPAdError, TPAdInfo tPAdInfo) {
        TradplusNative adPlatformTradplusNative = this.owner;
        adPlatformTradplusNative.clearLoadedAdId();
        if (tPAdError != null) {
            AdLog.d("third", "[Tradplus] [原生] show失败，adId：" + this.adId + " code：" + tPAdError.getErrorCode() + " message：" + tPAdError.getErrorMsg());
            // Native show failures use -4001 and pass the SDK message without a tag prefix.
            this.owner.notifyShowFailed(-4001, tPAdError.getErrorCode(), tPAdError.getErrorMsg());
        }
    }

    @Override
    public void onAdClicked(TPAdInfo tPAdInfo) {
        AdLog.d("third", "[Tradplus] [原生] 点击，adId：" + this.adId);
        this.owner.notifyClicked();
    }

    @Override
    public void onAdClosed(TPAdInfo tPAdInfo) {
        AdLog.d("third", "[Tradplus] [原生] 关闭，adId：" + this.adId);
        this.owner.notifyClosed();
    }

}
