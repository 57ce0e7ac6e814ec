/*
 * Loads and shows Pangle interstitials for the base class e_2. u() loads by ad unit id with an
 * inline listener; it reads the price, reports a nonzero one and records bid info before storing
 * the ad. v() loads from an adString with InterstitialLoadListener. x() shows whatever ad the load
 * stored, and r() drops the reference.
 */
package ads.pangle.adapter;

import app.bidinfo.AdLoadParams;
import app.dispatch2.AdUtils;
import app.interstitial.InterstitialAdWrapper;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.optimobi.ads.ad.data.OptAdInfoInner;
import com.optimobi.ads.admanager.log.AdLog;
import com.optimobi.ads.optActualAd.impl.e_2;
import com.optimobi.ads.optActualAd.impl.k_2;

import java.util.Map;

/**
 * Pangle 插页广告 Adapter
 * 负责插页广告的加载和展示
 */
public final class PangleInterstitialAdapter extends e_2<PAGInterstitialAd> {
    public String adId;
    public PAGInterstitialAd ad;
    /**
     * Guards the show callback. It is set in x() and consumed by the first onAdShowed, so m() and
     * p() run once per x() call.
     */
    public boolean showRequested;

    public PangleInterstitialAdapter(k_2 manager) {
        super(manager);
    }

    @Override // com.optimobi.ads.optActualAd.impl.e_2
    public final void r() {
        // Only clears the reference; nothing is called on the SDK object itself.
        PAGInterstitialAd interstitialAd = this.ad;
        if (interstitialAd != null) {
            this.ad = null;
        }
    }

    @Override
    public final void u(String adId, Map<String, Object> map) {
        this.adId = adId;
        OptAdInfoInner optAdInfoInner = null;
        if (map != null) {
            try {
                // A ClassCastException or a missing key leaves this null, so no bid info is
                // recorded even when the ad carries a price.
                optAdInfoInner = (OptAdInfoInner) map.get("arg_ad_data_info");
            } catch (Exception ignored) {
            }
        }

        AdLog.d("third", "[Pangle] [插页] 开始加载，adId：" + adId);
        // The anonymous listener can only capture effectively final locals, and optAdInfoInner is
        // reassigned above, hence this copy. adId is a parameter that is never reassigned, so it
        // is captured directly.
        OptAdInfoInner finalOptAdInfoInner = optAdInfoInner;
        PAGInterstitialAd.loadAd(adId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {
                AdUtils.appendAndLog(new StringBuilder("[Pangle] [插页] 加载成功，adId："), adId, "third");
                if (ad != null && ad.getMediaExtraInfo() != null) {
                    // Starts at 0.0, so a failed cast keeps the ad on the non-bidding path. A null
                    // from get() also ends up as 0.0 on the next line.
                    Double price = 0.0;
                    try {
                        price = (Double) ad.getMediaExtraInfo().get("price");
                    } catch (Exception ignored) {
                    }
                    double value = price != null ? price.doubleValue() : 0.0;
                    // Example: a price of 0.0 or 5e-11 skips a() and the bid info. A price of 1.25
                    // calls a(1.25) and records AdLoadParams(1.25, "USD", ...) flagged as bidding.
                    // In either case the ad is stored next.
                    if (!(value < 1e-10)) {
                        PangleInterstitialAdapter.this.a(value);
                        if (finalOptAdInfoInner != null) {
                            AdLoadParams params = new AdLoadParams(value, "USD", "", new InterstitialAdWrapper(ad, 3));
                            params.isBidding = true;
                            finalOptAdInfoInner.setBidInfo(params);
                        }
                    }
                }
                // Stored before i(), so the field already holds the ad during that call.
                PangleInterstitialAdapter.this.ad = ad;
                PangleInterstitialAdapter.this.i();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                StringBuilder sb = new StringBuilder("[Pangle] [插页] 加载失败，adId：");
                sb.append(adId);
                sb.append(" code：");
                sb.append(errorCode);
                sb.append(" message：");
                AdUtils.appendAndLog(sb, errorMessage, "third");
                PangleInterstitialAdapter.this.h(-1001, errorCode, errorMessage);
            }
        });
    }

    @Override
    public final void v(String adId, AdLoadParams adLoadParams) {
        AdLog.d("third", "[Pangle] [插页] 开始加载，adId：" + adId);
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        request.setAdString(adLoadParams.adString);
        PAGInterstitialAd.loadAd(adId, request, new InterstitialLoadListener(this, adId));
    }

    @Override
    public final boolean x(Activity activity) {
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [插页] 开始调用show，adId："), adId, "third");
        PAGInterstitialAd interstitialAd = this.ad;
        // Returns false without showing when nothing is loaded or the activity is null.
        if (interstitialAd == null || activity == null) {
            return false;
        }

        showRequested = true;
        // The listener is set before show() is called, so it is in place for the events of this
        // show.
        interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
            @Override
            public void onAdShowed() {
                AdUtils.appendAndLog(new StringBuilder("[Pangle] [插页] show成功，adId："), PangleInterstitialAdapter.this.adId, "third");
                if (PangleInterstitialAdapter.this.showRequested) {
                    PangleInterstitialAdapter.this.showRequested = false;
                    PangleInterstitialAdapter.this.m();
                    PangleInterstitialAdapter.this.p();
                }
            }

            @Override
            public void onAdClicked() {
                AdLog.d("third", "[Pangle] [插页] 点击，adId：" + PangleInterstitialAdapter.this.adId);
                PangleInterstitialAdapter.this.d();
            }

            @Override
            public void onAdDismissed() {
                AdLog.d("third", "[Pangle] [插页] 关闭，adId：" + PangleInterstitialAdapter.this.adId);
                PangleInterstitialAdapter.this.f();
            }
        });
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [插页] 开始show，adId："), adId, "third");
        interstitialAd.show(activity);
        return true;
    }
}
