/*
 * Receives the result of a banner load requested with an adString and reports it to the owning
 * PangleBannerAdapter. Unlike PangleBannerBidListener, it reads no price and writes no bid info.
 */
package ads.pangle.adapter;

import app.dispatch2.AdUtils;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;

/**
 * Pangle Banner 广告加载回调（通过 adString 加载）
 */
public final class PangleBannerAdStringListener implements PAGBannerAdLoadListener {
 public final PangleBannerAdapter owner;
 public final String adId;
 
 public PangleBannerAdStringListener(PangleBannerAdapter owner, String adId) {
 this.owner = owner;
 this.adId = adId;
 }
 
 @Override
 public final void onAdLoaded(PAGBannerAd ad) {
 AdUtils.appendAndLog(new StringBuilder("[Pangle] [Banner] 加载成功，adId："), this.adId, "third");
 // Stored before i() runs, so the owner's ad field already holds the banner during that call and
 // w() can attach it afterwards.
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
