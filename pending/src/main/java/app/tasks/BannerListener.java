/*
 * Receives TradPlus banner callbacks for one adapter and ad id, logs each one and forwards it to
 * the adapter's notify methods. A load is rejected as a duplicate when the platform registered
 * under id 22 already records this ad id. Otherwise the id is recorded, the price is read and
 * reported, and a start runnable is posted to the main thread. Load failure, impression and show
 * failure each drop the recorded id through releaseAdId, so a later load of the same id is
 * accepted.
 */
package app.tasks;

import app.dispatch.BannerAdStartRunnable;
import app.dispatch2.AdUtils;
import app.mainthread.MainThreadExecutor;
import app.platform.AdPlatformRegistry;

import com.optimobi.ads.adapter.tradplus.TradplusPlatform;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.BaseAdPlatform;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;

public final class BannerListener extends BannerAdListener {

    public final TradplusBannerAdapter banner;
    public final String adId;

    public BannerListener(TradplusBannerAdapter banner, String adId) {
        this.banner = banner;
        this.adId = adId;
    }

    @Override
    public void onAdClicked(TPAdInfo adInfo) {
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [Banner] 点击，adId："), adId, "third");
        this.banner.notifyClicked();
    }

    @Override
    public void onAdClosed(TPAdInfo adInfo) {
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [Banner] 关闭，adId："), adId, "third");
        this.banner.notifyClosed();
    }

    @Override
    public void onAdLoaded(TPAdInfo adInfo) {
        TradplusPlatform platform = null;
        // If the platform under id 22 is missing or is not a TradplusPlatform, both the duplicate
        // check and the recording below are skipped and the load proceeds.
        BaseAdPlatform ctx = AdPlatformRegistry.getInstance().getPlatform(22);
        if (ctx instanceof TradplusPlatform) {
            platform = (TradplusPlatform) ctx;
        }
        if (platform != null && platform.hasLoadedAdId(this.adId)) {
            AdLog.d("third", "[Tradplus] [Banner] 已经调用加载，不允许重复加载，adId：" + this.adId);
            // A duplicate is reported as load failure -2009 with a third-party code of 0, and the
            // method returns before any price is read or start runnable is posted.
            banner.notifyLoadFailed(-2009, 0, "load interstitial exception, platformId = " + 22 + "error : ad has loaded adId : " + this.adId);
            return;
        }
        BaseAdPlatform loadedPlatform = AdPlatformRegistry.getInstance().getPlatform(22);
        if (loadedPlatform instanceof TradplusPlatform) {
            ((TradplusPlatform) loadedPlatform).addLoadedAdId(this.banner.adId);
        }
        AdLog.d("third", "[Tradplus] [Banner] 加载成功，adId：" + this.adId);
        if (adInfo != null) {
            // Reading the price and notifying the load share one try block. If getPrice throws,
            // the loaded notification is skipped, but the start runnable below is still posted.
            try {
                this.banner.price = AdNetworkRegistry.getPrice(adInfo);
                this.banner.notifyLoaded(this.banner.price);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // This is posted even when adInfo is null, and the runnable then receives the null.
        MainThreadExecutor.getInstance().post(new BannerAdStartRunnable(2, this, adInfo));
    }

    @Override
    public void onAdLoadFailed(TPAdError error) {
        // The id is released before the null check, so it is freed even when no error object
        // arrives. Only a non-null error produces a failure notification.
        this.banner.releaseAdId();
        if (error != null) {
            int errorCode = error.getErrorCode();
            StringBuilder sb = new StringBuilder("[Tradplus] [Banner] 加载失败，adId：");
            android.support.v4.media.session.a_2.i(sb, this.adId, " code：", errorCode, " message：");
            sb.append(error.getErrorMsg());
            AdLog.d("third", sb.toString());
            this.banner.notifyLoadFailed(-1001, errorCode, error.getErrorMsg());
        }
    }

    @Override
    public void onAdImpression(TPAdInfo adInfo) {
        this.banner.releaseAdId();
        AdUtils.appendAndLog(new StringBuilder("[Tradplus] [Banner] show成功，adId："), adId, "third");
        // A mapped value below zero means the network id is not known, and the plain shown
        // notification is used instead.
        int network = AdNetworkRegistry.mapNetworkId(adInfo.adNetworkId);
        if (network > -1) {
            this.banner.notifyShownByNetwork(network);
        } else {
            this.banner.notifyShown();
        }
        // Revenue is reported only for mapped network 4. It passes 1 and the price that onAdLoaded
        // last stored on the adapter, which stays 0.0 if no load ever set it.
        if (network == 4) {
            this.banner.reportRevenue(AdNetworkRegistry.buildRevenueData(adInfo, 1, this.banner.price));
        }
    }

    @Override
    public void onAdShowFailed(TPAdError error, TPAdInfo adInfo) {
        this.banner.releaseAdId();
        if (error != null) {
            AdLog.d("third", "[Tradplus] [Banner] show失败，adId：" + adId + " code：" + error.getErrorCode() + " message：" + error.getErrorMsg());
            // A show failure is reported as -4001, with the SDK's own error code and message
            // carried along.
            this.banner.notifyShowFailed(-4001, error.getErrorCode(), error.getErrorMsg());
        }
    }
}
