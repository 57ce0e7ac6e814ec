/*
 * Receives the result of a Pangle interstitial load for one placement id and passes it to the
 * owning PangleInterstitialAdapter, storing the loaded ad on success and reporting failures.
 */
package ads.pangle.adapter;

import app.dispatch2.AdUtils;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

public final class InterstitialLoadListener implements PAGInterstitialAdLoadListener {

    public final PangleInterstitialAdapter adapter;
    public final String adId;

    public InterstitialLoadListener(PangleInterstitialAdapter adapter, String adId) {
        this.adapter = adapter;
        this.adId = adId;
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
        AdUtils.appendAndLog(new StringBuilder("[Pangle] [插页] 加载成功，adId："), adId, "third");
        // The ad is stored before notifyLoaded, so anything reacting to the load already finds it
        // on the adapter.
        adapter.ad = pagInterstitialAd;
        adapter.notifyLoaded();
    }

    @Override
    public void onError(int code, String message) {
        StringBuilder builder = new StringBuilder("[Pangle] [插页] 加载失败，adId：");
        android.support.v4.media.session.a_2.i(builder, adId, " code：", code, " message：");
        AdUtils.appendAndLog(builder, message, "third");
        // Failures carry the fixed code -1001 next to Pangle's own code and message.
        adapter.notifyLoadFailed(-1001, code, message);
    }
}
