/*
 * Receives the outcome of a Bigo splash load for a BigoSplashAd. On success it casts the ad to a
 * splash ad. If the ad has a bid priced at 1e-10 or more, it reports the price and, when ad info
 * was given, attaches USD bid parameters. It then stores the ad on the owner and signals a load.
 * On error it forwards the SDK code and message to the owner under -1001.
 */
package app.bigo;

import app.pricing.AdLoadParams;
import app.splashbid.BigoSplashBid;

import androidx.annotation.NonNull;

import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;

public final class SplashLoadListener implements AdLoadListener {
    public final BigoSplashAd owner;

    public final String adId;

    public final OptAdInfoInner adInfo;

    public SplashLoadListener(BigoSplashAd ownerRef, final String adId, final OptAdInfoInner adInfo) {
        owner = ownerRef;
        this.adId = adId;
        this.adInfo = adInfo;
    }

    @Override // sg.bigo.ads.api.AdLoadListener
    public final void onAdLoaded(@NonNull final Ad ad) {
        SplashAd splashAd = (SplashAd) ad;
        AdLog.d("third", "[Bigo] [开屏] 加载成功，adId：" + adId);
        BigoSplashAd owner = this.owner;
        if (splashAd != null && splashAd.getBid() != null) {
            final double price = splashAd.getBid().getPrice();
            // A price such as 0.0 skips bid handling, but the ad is still kept and loaded.
            if (!(price < 1e-10)) {
                owner.onBidPrice(price);
                final OptAdInfoInner info = adInfo;
                if (info != null) {
                    AdLoadParams params = new AdLoadParams(price, "USD", "", new BigoSplashBid(splashAd));
                    params.bidding = true;
                    info.setBidInfo(params);
                }
            }
        }
        // Set even without a bid, because the owner's showAd requires only a non-null splashAd.
        owner.splashAd = splashAd;
        owner.notifyLoaded();
    }

    @Override
    public final void onError(@NonNull final AdError error) {
        int code = error.getCode();
        AdLog.d("third", "[Bigo] [开屏] 加载失败，adId：" + adId + " code：" + code + " message：" + error.getMessage());
        String message = error.getMessage();
        owner.notifyLoadFailed(-1001, code, message);
    }
}
