/*
 * Handles the result of a bidding banner load. On success it reads the price from the ad's media
 * extra info. A nonzero price is reported to the owner and stored as bid info wrapped in
 * BannerAdWrapper. The ad is then stored and i() is called whatever the price. On error it logs
 * and calls h() with -1001.
 */
package ads.pangle.adapter;

import app.banner.BannerAdWrapper;
import app.bidinfo.AdLoadParams;
import app.dispatch2.AdUtils;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.optimobi.ads.ad.data.OptAdInfoInner;

/**
 * Pangle Banner 广告加载回调（Bidding）
 */
public final class PangleBannerBidListener implements PAGBannerAdLoadListener {
 public final PangleBannerAdapter owner;
 public final String adId;
 public final OptAdInfoInner adInfo;
 
 public PangleBannerBidListener(PangleBannerAdapter owner, String adId, OptAdInfoInner adInfo) {
 this.owner = owner;
 this.adId = adId;
 this.adInfo = adInfo;
 }
 
 @Override
 public final void onAdLoaded(PAGBannerAd ad) {
 AdUtils.appendAndLog(new StringBuilder("[Pangle] [Banner] 加载成功，adId："), this.adId, "third");
 if (ad != null && ad.getMediaExtraInfo() != null) {
 Double price = 0.0;
 try {
 price = (Double) ad.getMediaExtraInfo().get("price");
 } catch (Exception ignored) {
 }
 double value = price != null ? price.doubleValue() : 0.0;
 // Prices below 1e-10 count as zero. A price of 0.0, a missing key or a non-Double value skips a()
 // and the bid info, but the ad is still stored below.
 if (!(value < 1e-10)) {
 this.owner.a(value);
 if (this.adInfo != null) {
 AdLoadParams params = new AdLoadParams(value, "USD", "", new BannerAdWrapper(ad));
 params.isBidding = true;
 this.adInfo.setBidInfo(params);
 }
 }
 }
 this.owner.ad = ad;
 this.owner.i();
 }
 
 @Override
 public final void onError(int errorCode, String errorMessage) {
 StringBuilder sb = new StringBuilder("[Pangle] [Banner] 加载失败，adId：");
 sb.append(this.adId);
 sb.append(" code：");
 sb.append(errorCode);
 sb.append(" message：");
 AdUtils.appendAndLog(sb, errorMessage, "third");
 this.owner.h(-1001, errorCode, errorMessage);
 }
}
