/*
 * Receives the outcome of a Bigo banner load on behalf of a BigoBannerAd. On success it casts the
 * ad to a banner. If the ad carries a bid priced at 1e-10 or more, it reports that price to the
 * owner and, when ad info was supplied, attaches USD bid parameters. It then stores the banner on
 * the owner and signals a load. On error it forwards the SDK code and message under -1001.
 */
package app.bigo;

import app.bannerbid.BigoBannerBid;
import app.pricing.AdLoadParams;

import androidx.annotation.NonNull;

import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.BannerAd;

public final class BannerLoadListener implements AdLoadListener {
    public final BigoBannerAd owner;

    public final String adId;

    public final OptAdInfoInner adInfo;

    public BannerLoadListener(BigoBannerAd ownerRef, final String adId, final OptAdInfoInner adInfo) {
        owner = ownerRef;
        this.adId = adId;
        this.adInfo = adInfo;
    }

    @Override
    public final void onAdLoaded(@NonNull final Ad ad) {
        final BannerAd bannerAd = (BannerAd) ad;
        AdLog.d("third", "[Bigo] [Banner] 加载成功，adId：" + adId);
        BigoBannerAd owner = this.owner;
        if (bannerAd != null && bannerAd.getBid() != null) {
            final double price = bannerAd.getBid().getPrice();
            // A price of 0.0 fails this test, so no bid is reported, but the ad is still stored
            // and loaded below.
            if (!(price < 1e-10)) {
                owner.onBidPrice(price);
                final OptAdInfoInner info = adInfo;
                if (info != null) {
                    AdLoadParams params = new AdLoadParams(price, "USD", "", new BigoBannerBid(bannerAd));
                    params.bidding = true;
                    info.setBidInfo(params);
                }
            }
        }
        // The owner's showAd reads this field, so it is set even when no bid was present.
        owner.bannerAd = bannerAd;
        owner.notifyLoaded();
    }

    @Override
    public final void onError(@NonNull final AdError error) {
        AdLog.d("third", "[Bigo] [Banner] 加载失败，adId：" + adId + " code：" + error.getCode() + " message：" + error.getMessage());
        int code = error.getCode();
        String message = error.getMessage();
        owner.notifyLoadFailed(-1001, code, message);
    }
}
