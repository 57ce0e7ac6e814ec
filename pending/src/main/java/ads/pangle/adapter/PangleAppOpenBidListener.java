/*
 * Handles the result of a bidding app-open load. On success it reads the price from the ad's media
 * extra info. When the price is nonzero, it reports it to the owner through a() and records it as
 * bid info on the OptAdInfoInner. In every success case the ad is then stored on the owner and i()
 * is called. Errors go to h() with -1001 ahead of the SDK code and message.
 */
package ads.pangle.adapter;

import app.adwrapper.AdWrapper;
import app.bidinfo.AdLoadParams;
import app.dispatch2.AdUtils;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;

public final class PangleAppOpenBidListener implements PAGAppOpenAdLoadListener {
 public final PangleAppOpenAdapter owner;
 public final String adId;
 public final OptAdInfoInner adInfo;
 public PangleAppOpenBidListener(PangleAppOpenAdapter owner, String adId, OptAdInfoInner adInfo) {
 this.owner = owner;
 this.adId = adId;
 this.adInfo = adInfo;
 }
 
 @Override // com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
 public final void onAdLoaded(PAGAppOpenAd ad) {
 AdUtils.appendAndLog(new StringBuilder("[Pangle] [开屏] 加载成功，adId："), this.adId, "third");
 if (ad != null && ad.getMediaExtraInfo() != null) {
 // Starts at 0.0, so a failed cast (for example an Integer price) keeps the ad on the non-bidding
 // path. A null from get() also becomes 0.0 on the next line.
 Double price = 0.0;
 try {
 price = (Double) ad.getMediaExtraInfo().get("price");
 } catch (Exception ignored) {
 }
 double value = price != null ? price.doubleValue() : 0.0;
 // A price of (almost) zero means the ad unit is not a bidding unit
 if (value < 1e-10) {
 AdLog.e("Pangle 开屏 非Bidding广告单元 ===========================");
 } else {
 this.owner.a(value);
 if (this.adInfo != null) {
 // Example: a price of 0.42 gives AdLoadParams(0.42, "USD", "", wrapper) flagged as bidding.
 AdLoadParams params = new AdLoadParams(value, "USD", "", new AdWrapper(ad, 5));
 params.isBidding = true;
 this.adInfo.setBidInfo(params);
 }
 }
 } else {
 AdLog.e("Pangle 开屏 非Bidding广告单元 ===========================");
 }
 this.owner.ad = ad;
 this.owner.i();
 }
 
 @Override // com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
 public final void onError(int errorCode, String errorMessage) {
 StringBuilder sb = new StringBuilder("[Pangle] [开屏] 加载失败，adId：");
 sb.append(this.adId);
 sb.append(" code：");
 sb.append(errorCode);
 sb.append(" message：");
 AdUtils.appendAndLog(sb, errorMessage, "third");
 this.owner.h(-1001, errorCode, errorMessage);
 }
}
