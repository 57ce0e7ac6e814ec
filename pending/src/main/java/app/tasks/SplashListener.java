/*
 * Receives TradPlus splash callbacks for one adapter and ad id, logs each one and forwards it to
 * the adapter's notify methods. Loads follow the same duplicate rule as banners: if the platform
 * under id 22 already records the ad id, the load is reported as a failure. Otherwise the id is
 * recorded, the price is stored and reported, and a start runnable is posted to the main thread.
 * Closing hides the adapter's container. Load failure, impression and show failure each release
 * the recorded id.
 */
package app.tasks;

import app.dispatch2.AdUtils;
import app.mainthread.MainThreadExecutor;
import app.platform.AdPlatformRegistry;

import android.view.View;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.BaseAdPlatform;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.splash.SplashAdListener;

public final class SplashListener extends SplashAdListener {

    public final TradplusSplashAdapter splash;
    public final String adId;

    public SplashListener(TradplusSplashAdapter splash, String adId) {
        this.splash = splash;
        this.adId = adId;
    }

    @Override
    public void onAdClicked(TPAdInfo adInfo) {
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [开屏] 点击，adId："), adId, "third");
        this.splash.notifyClicked();
    }

    @Override
    public void onAdClosed(TPAdInfo adInfo) {
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [开屏] 关闭，adId："), adId, "third");
        // The container is hidden before the close notification so the view the splash used stops
        // taking space. This step is skipped when the adapter's container is null.
        View container = this.splash.container;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        this.splash.notifyClosed();
    }

    @Override
    public void onAdLoaded(TPAdInfo adInfo, TPBaseAd baseAd) {
        TradplusPlatform platform = null;
        BaseAdPlatform ctx = AdPlatformRegistry.getInstance().getPlatform(22);
        if (ctx instanceof TradplusPlatform) {
            platform = (TradplusPlatform) ctx;
        }
        // The lookup under id 22 decides the duplicate rule. Without a TradplusPlatform there, the
        // check and the recording are both skipped.
        if (platform != null && platform.hasLoadedAdId(this.adId)) {
            AdLog.d("third", "[Tradplus] [开屏] 已经调用加载，不允许重复加载，adId：" + this.adId);
            // A duplicate is reported as load failure -2009 with a third-party code of 0, and the
            // method returns before any price is read or start runnable is posted.
            splash.notifyLoadFailed(-2009, 0, "load interstitial exception, platformId = " + 22 + "error : ad has loaded adId : " + this.adId);
            return;
        }
        BaseAdPlatform loadedPlatform = AdPlatformRegistry.getInstance().getPlatform(22);
        if (loadedPlatform instanceof TradplusPlatform) {
            ((TradplusPlatform) loadedPlatform).addLoadedAdId(this.splash.adId);
        }
        // The log shows networkFirmId as null when adInfo is absent.
        AdLog.d("third", "[Tradplus] [开屏] 加载成功，adId：" + this.adId + ", networkFirmId：" + (adInfo != null ? adInfo.adNetworkId : null));
        if (adInfo != null) {
            // If getPrice throws, the loaded notification is skipped, but the start runnable is
            // still posted.
            try {
                this.splash.price = AdNetworkRegistry.getPrice(adInfo);
                this.splash.notifyLoaded(this.splash.price);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        MainThreadExecutor.getInstance().post(new SplashAdStartRunnable(0, this, adInfo));
    }

    @Override
    public void onAdLoadFailed(TPAdError error) {
        // The id is freed even when the error is null. Only a non-null error is reported, as
        // -1001.
        this.splash.releaseAdId();
        if (error != null) {
            int errorCode = error.getErrorCode();
            StringBuilder sb = new StringBuilder("[Tradplus] [开屏] 加载失败，adId：");
            android.support.v4.media.session.a_2.i(sb, this.adId, " code：", errorCode, " message：");
            sb.append(error.getErrorMsg());
            AdLog.d("third", sb.toString());
            this.splash.notifyLoadFailed(-1001, errorCode, error.getErrorMsg());
        }
    }

    @Override
    public void onAdImpression(TPAdInfo adInfo) {
        this.splash.releaseAdId();
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [开屏] show成功，adId："), adId, "third");
        // A mapped value below zero falls back to the plain shown notification.
        int network = AdNetworkRegistry.mapNetworkId(adInfo.adNetworkId);
        if (network > -1) {
            this.splash.notifyShownByNetwork(network);
        } else {
            this.splash.notifyShown();
        }
        // Revenue is reported only for mapped network 4. It passes 5, where the banner listener
        // passes 1, together with the stored price.
        if (network == 4) {
            this.splash.reportRevenue(AdNetworkRegistry.buildRevenueData(adInfo, 5, this.splash.price));
        }
    }

    @Override
    public void onAdShowFailed(TPAdInfo adInfo, TPAdError error) {
        // The id is released first. Splash show failures are reported as -4002.
        this.splash.releaseAdId();
        AdLog.d("third", "[Tradplus] [开屏] show失败，adId：" + adId + " code：" + error.getErrorCode() + " message：" + error.getErrorMsg());
        this.splash.notifyShowFailed(-4002, error.getErrorCode(), error.getErrorMsg());
    }
}
