/*
 * Handles the load result of an app-open ad requested with an adString and reports success or
 * failure to the owning PangleAppOpenAdapter. Unlike the bidding listener, it reads no price and
 * writes no bid info.
 */
package ads.pangle.adapter;

import app.dispatch2.AdUtils;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;

/**
 * Pangle 开屏广告加载回调（通过 adString 加载）
 */
public final class PangleAppOpenAdStringListener implements PAGAppOpenAdLoadListener {
 public final PangleAppOpenAdapter owner;
 public final String adId;
 
 public PangleAppOpenAdStringListener(PangleAppOpenAdapter owner, String adId) {
 this.owner = owner;
 this.adId = adId;
 }
 
 @Override
 public final void onAdLoaded(PAGAppOpenAd ad) {
 AdUtils.appendAndLog(new StringBuilder("[Pangle] [开屏] 加载成功，adId："), this.adId, "third");
 // The ad is stored before i() runs, so owner.ad already holds it during that call.
 this.owner.ad = ad;
 this.owner.i();
 }
 
 @Override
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
