/*
 * Receives the result of one interstitial load. A failure is passed on as code -1001 with the SDK
 * code and the error text. A success enables immersive mode, stores the ad on the adapter,
 * attaches the paid-event and full-screen listeners, and then reports the load.
 */
package ads.admob;

import app.dispatch2.AdUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.optimobi.ads.admanager.log.AdLog;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final InterstitialAdapter adapter;
    public final String adId;

    public InterstitialLoadCallback(InterstitialAdapter adapter, String str) {
        this.adapter = adapter;
        this.adId = str;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdLog.d("third", "[A4G] [插页] 加载失败，adId：" + this.adId + " code：" + loadAdError.getCode() + " message：" + loadAdError.toString());
        // Unlike the banner and app-open paths, the message here is the error text alone, with no
        // prefix.
        this.adapter.notifyLoadFailed(-1001, loadAdError.getCode(), loadAdError.toString());
    }

    @Override
    public final void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
        super.onAdLoaded(adManagerInterstitialAd);
        adManagerInterstitialAd.setImmersiveMode(true);
        AdUtils.appendAndLog(new StringBuilder("[A4G] [插页] 加载成功，adId："), this.adId, "third");
        InterstitialAdapter interstitialAdapter = this.adapter;
        // Stored before notifyAdLoaded, so a show started from that notification finds the ad;
        // otherwise showAd returns false.
        interstitialAdapter.interstitialAd = adManagerInterstitialAd;
        adManagerInterstitialAd.setOnPaidEventListener(new com.amazon.aps.ads.b_2(this, adManagerInterstitialAd));
        // Passes this object, so full-screen events reach the same adapter and ad unit id.
        adManagerInterstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
        interstitialAdapter.notifyAdLoaded();
    }
}
